/*
 * Calls checkAdultContent on the view and asserts its result is non-null.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import com.ixvinix.myBook.greendao.bean.MonthlyService

suspend fun MonthlyServiceView.checkAdultContentFor(monthlyServices: List<MonthlyService>): List<MonthlyService> {
    return checkAdultContent(monthlyServices)!!
}
