/*
 * Deletes service-book mappings on the IO dispatcher after converting them to stored entities.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.core.util.ServiceBookMappingTransfer
import com.ixvinix.myBook.greendao.bean.ServiceBookMapping
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 刪除「包月服務」與「書」兩個資料的關聯
 */
private suspend fun MonthlyServiceRepo.deleteServiceBookMappings(mappings: List<ServiceBookMapping>) = withContext(Dispatchers.IO) {
    // Entries whose conversion gives null are dropped rather than passed to delete.
    mappings.mapNotNull {
        ServiceBookMappingTransfer.voToPo(it)
    }.let {
        serviceBookMappingDao.delete(it)
    }
}
