package com.ixvinix.myBook.core.callback

import com.ixvinix.myBook.greendao.bean.MonthlyService

/**
 * A callback will be invoked after downloading monthly service
 */
interface IDownloadMonthlyServiceApiCallback {
    /**
     * The list is typed non-null, but implementers should still expect it empty.
     */
    fun finishDownloadMonthlyService(monthlyServices: List<MonthlyService>?)
}
