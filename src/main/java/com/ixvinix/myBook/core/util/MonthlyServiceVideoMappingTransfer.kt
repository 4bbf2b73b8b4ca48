/*
 * Converts a monthly service to video mapping between the data entity and the greendao bean,
 * copying the id, service code and video id on Dispatchers.Default.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.MonthlyServiceVideoMapping
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ixvinix.myBook.greendao.bean.MonthlyServiceVideoMapping as BookcaseMonthlyServiceVideoMapping

object MonthlyServiceVideoMappingTransfer : PoVoTransfer<MonthlyServiceVideoMapping, BookcaseMonthlyServiceVideoMapping> {

    override suspend fun poToVo(po: MonthlyServiceVideoMapping) = withContext(Dispatchers.Default) {
        BookcaseMonthlyServiceVideoMapping().apply {
            id = po.id
            service_code = po.serviceCode
            video_id = po.videoId
        }
    }

    /**
     * The entity is built from positional arguments, so its constructor must keep the order id,
     * service code, video id.
     */
    override suspend fun voToPo(vo: BookcaseMonthlyServiceVideoMapping) = withContext(Dispatchers.Default) {
        MonthlyServiceVideoMapping(
            vo.id,
            vo.service_code,
            vo.video_id
        )
    }
}
