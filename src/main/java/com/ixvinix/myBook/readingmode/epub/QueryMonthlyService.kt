/*
 * Looks up the monthly service record for the given sc in the local database and converts it to
 * its view object, or returns null when no record exists.
 */
package com.ixvinix.myBook.readingmode.epub

import com.ixvinix.myBook.core.util.MonthlyServiceTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.greendao.bean.MonthlyService

suspend fun queryMonthlyService(sc: String): MonthlyService? {
    return MyBookDB.get().monthlyServiceDao().query(sc)?.let { MonthlyServiceTransfer.poToVo((it)) }
}
