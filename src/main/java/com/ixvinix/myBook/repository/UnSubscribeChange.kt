/*
 * Reports whether the server list and the local database disagree on which service codes are
 * unsubscribed.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.data.entity.MonthlyService
import com.ixvinix.mybook.api.bean.JsonMonthlyService

suspend fun MonthlyServiceRepo.checkUnSubscribeChanged(jsonMonthlyServices: List<JsonMonthlyService>?): Boolean {

    // A null server list reports no change, skipping the DAO query.
    if (jsonMonthlyServices == null) return false
    val localUnSubscribeIDList: MutableList<String> = mutableListOf()
    val serverUnSubscribeIDList: MutableList<String> = mutableListOf()

    jsonMonthlyServices.forEach {
        if (CoreMonthlyServiceUtil.isUnSubscribed(it.subscribed)) serverUnSubscribeIDList.add(it.serviceCode)
    }


    val monthlyServices: List<MonthlyService> = monthlyServiceDao.queryAll()

    monthlyServices.forEach {
        val subscribe = it.subscribed
        // Rows with a null subscribed value are skipped.
        if (subscribe != null && CoreMonthlyServiceUtil.isUnSubscribed(subscribe)) localUnSubscribeIDList.add(it.serviceCode)
    }

    // 排序 sort
    localUnSubscribeIDList.sort()
    serverUnSubscribeIDList.sort()
    // Sorting makes this element-wise comparison order-free, so server [B, A] equals local [A, B];
    // duplicate codes still count.
    return localUnSubscribeIDList != serverUnSubscribeIDList
}
