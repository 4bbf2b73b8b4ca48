/*
 * Reads the monthly service row for a service code from the local database and converts it to a
 * view object, or returns null when none is stored.
 */
package com.ixvinix.myBook.viewmodel

import com.ixvinix.myBook.core.util.MonthlyServiceTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.greendao.bean.MonthlyService

suspend fun ExternalBookProfileActivityViewModel.queryMonthlyService(serviceCode: String): MonthlyService? {
    val po = MyBookDB.get().monthlyServiceDao().query(serviceCode)

    return po?.let { MonthlyServiceTransfer.poToVo(it) }
}
