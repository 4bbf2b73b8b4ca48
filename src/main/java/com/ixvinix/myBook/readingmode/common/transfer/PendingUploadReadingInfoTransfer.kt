/*
 * Builds the value-object form of a pending-upload reading record by copying seven fields one to
 * one, including percentage, page, lastIdRef and lastIndex.
 */
package com.ixvinix.myBook.readingmode.common.transfer

import com.ixvinix.myBook.core.util.PoVoTransfer
import com.ixvinix.myBook.data.entity.PendingUploadReadingInfo
import com.ixvinix.myBook.data.entity.PendingUploadReadingInfoVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PendingUploadReadingInfoTransfer: PoVoTransfer<PendingUploadReadingInfo, PendingUploadReadingInfoVO> {
    override suspend fun poToVo(po: PendingUploadReadingInfo): PendingUploadReadingInfoVO {
        // The copy runs on the Default dispatcher inside a suspend call, so the caller suspends
        // rather than blocking its thread. Each call constructs a fresh value object.
        return withContext(Dispatchers.Default) {
            PendingUploadReadingInfoVO().also {
                it.deliverId = po.deliverId
                it.type = po.type
                it.updateTime = po.updateTime
                it.percentage = po.percentage
                it.page = po.page
                it.lastIdRef = po.lastIdRef
                it.lastIndex = po.lastIndex
            }
        }
    }
}
