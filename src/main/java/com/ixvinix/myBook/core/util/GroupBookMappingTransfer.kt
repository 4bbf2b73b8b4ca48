/*
 * Maps a data-layer GroupBookMapping to the greenDAO bean on the Default dispatcher, copying
 * service code, content group id, deliver id and deliver date into a bean built with its
 * no-argument constructor.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.GroupBookMapping
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GroupBookMappingTransfer :
    PoVoTransfer<GroupBookMapping, com.ixvinix.myBook.greendao.bean.GroupBookMapping> {
    override suspend fun poToVo(po: GroupBookMapping) = withContext(Dispatchers.Default) {
        return@withContext com.ixvinix.myBook.greendao.bean.GroupBookMapping().apply {
            service_code = po.serviceCode
            content_group_id = po.contentGroupId
            deliver_id = po.deliverId
            deliver_date = po.deliverDate
        }
    }
}
