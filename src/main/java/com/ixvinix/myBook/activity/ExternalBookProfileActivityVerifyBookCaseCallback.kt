/*
 * Implements the monthly-service books download callback with empty bodies, so both the per-book
 * finish and the completion notifications are ignored.
 */
package com.ixvinix.myBook.activity

import com.ixvinix.myBook.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.greendao.bean.MonthlyService

class ExternalBookProfileActivityVerifyBookCaseCallback : IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi {
    override fun finishDownloadMonthlyServiceBook(service: MonthlyService) {
    }

    override fun finishGetMonthlyServiceComplete() {
    }
}
