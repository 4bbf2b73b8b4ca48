/*
 * Extends MonthlyServiceRepo to check the monthly sync time, convert entity services to GreenDao
 * beans, keep only those AdultUtils.showMonthlyService allows, and emit the result into a LiveData
 * scope.
 */
package com.ixvinix.myBook.repository

import androidx.lifecycle.LiveDataScope
import com.ixvinix.myBook.core.util.MonthlyServiceTransfer
import com.ixvinix.myBook.data.entity.MonthlyService
import com.ixvinix.myBook.util.AdultUtils

suspend fun MonthlyServiceRepo.filterMonthlyServices(
    scope: LiveDataScope<List<com.ixvinix.myBook.greendao.bean.MonthlyService>>,
    list: List<MonthlyService>,
) {
    // 1. 檢查月租同步時間
    checkCleanMonthlySynTime(list)

    // 2. 將 entity 的 MonthlyService 轉為 GreenDao 的 MonthlyService 物件
    val serviceList = list.map { MonthlyServiceTransfer.poToVo(it) }

    // 3. 根據訂閱狀態與成人資格過濾
    val filteredList = serviceList.filter { AdultUtils.showMonthlyService(mContext, it.subscribed, it.is_adult ?: false) }
    // Emits once per call, even when filtering leaves an empty list, so observers receive an empty
    // list.
    scope.emit(filteredList)
}
