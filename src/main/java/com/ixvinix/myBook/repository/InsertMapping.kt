/*
 * Converts a mapping bean with ServiceBookMappingTransfer and inserts it; a null conversion skips
 * the insert without error.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.core.util.ServiceBookMappingTransfer
import com.ixvinix.myBook.greendao.bean.ServiceBookMapping

// 封裝兩個模型間的轉換與 Dao 呼叫
suspend fun MonthlyServiceRepo.insertMapping(mapping: ServiceBookMapping) {
    val po = ServiceBookMappingTransfer.voToPo(mapping) ?: return
    serviceBookMappingDao.insert(po)
}
