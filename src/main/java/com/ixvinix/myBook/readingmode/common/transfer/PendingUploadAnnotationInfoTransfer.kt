/*
 * Builds the value-object form of a pending-upload annotation record by copying its fields one to
 * one, through the single suspending poToVo that this object implements.
 */
package com.ixvinix.myBook.readingmode.common.transfer

import com.ixvinix.myBook.core.util.PoVoTransfer
import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfo
import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfoVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PendingUploadAnnotationInfoTransfer: PoVoTransfer<PendingUploadAnnotationInfo, PendingUploadAnnotationInfoVO> {
    override suspend fun poToVo(po: PendingUploadAnnotationInfo): PendingUploadAnnotationInfoVO {
        // The copy runs on the Default dispatcher, so the caller suspends until it finishes, and
        // each call returns a newly built object.
        return withContext(Dispatchers.Default) {
            PendingUploadAnnotationInfoVO().also {
                it.deliverId = po.deliverId
                it.type = po.type
                it.action = po.action
                it.value = po.value
                it.updateTime = po.updateTime
            }
        }
    }
}
