/*
 * Converts a ServiceBookMapping entity to and from its greenDAO bean, copying service code,
 * deliver id and deliver date one-to-one on the Default dispatcher.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.ServiceBookMapping
import com.ixvinix.myBook.greendao.bean.ServiceBookMapping as SbmVO

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ServiceBookMappingTransfer : PoVoTransfer<ServiceBookMapping, SbmVO> {

    override suspend fun poToVo(po: ServiceBookMapping): SbmVO {
        return withContext(Dispatchers.Default) {
            SbmVO(service_code = po.serviceCode, deliver_id = po.deliverId, deliver_date = po.deliverDate)
        }
    }

    override suspend fun voToPo(vo: SbmVO): ServiceBookMapping {
        return withContext(Dispatchers.Default) {
            ServiceBookMapping(vo.service_code, vo.deliver_id, vo.deliver_date)
        }
    }
}
