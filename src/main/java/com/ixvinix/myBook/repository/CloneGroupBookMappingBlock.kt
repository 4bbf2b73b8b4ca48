/*
 * Copies service-book mappings to a target deliver id, replacing its existing ones.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.data.entity.ServiceBookMapping

private suspend fun MonthlyServiceRepo.cloneGroupBookMappingBlock(tDeliverId: String, sbMappings: List<ServiceBookMapping>) {
    serviceBookMappingDao.delete(serviceBookMappingDao.queryByDeliverId(tDeliverId))
    for (bm in sbMappings) {
        // Each copy keeps the source service code and deliver date.
        serviceBookMappingDao.insert(ServiceBookMapping(bm.serviceCode, tDeliverId, bm.deliverDate))
    }
}
