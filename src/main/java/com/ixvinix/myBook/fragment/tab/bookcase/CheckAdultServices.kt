package com.ixvinix.myBook.fragment.tab.bookcase

import com.ixvinix.myBook.greendao.bean.MonthlyService

/*
 *   Runs the view's adult content check over the given services.
 * */

suspend fun checkAdultServices(view: MonthlyServiceView, monthlyServices: MutableList<MonthlyService>): MutableList<MonthlyService> {
    // The result comes straight from the view; no filtering happens here.
    return view.checkAdultContent(monthlyServices)!!.toMutableList()
}
