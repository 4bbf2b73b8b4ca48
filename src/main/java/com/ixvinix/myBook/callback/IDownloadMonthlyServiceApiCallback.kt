/*
 * Callback hooks for monthly-service downloads; every method has an empty default body, so
 * implementers override only the events they handle.
 */
package com.ixvinix.myBook.callback

import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.MonthlyService

interface IDownloadMonthlyServiceApiCallback {

    fun finishDownloadMonthlyService(monthlyServices: MutableList<MonthlyService>){

    }

    /**
     * Extends the outer callback with book-level and database-read events, so one implementer can
     * receive both the service-list and per-service results.
     */
    interface IDownloadMonthlyServiceBooksApi : IDownloadMonthlyServiceApiCallback {

        fun finishDownloadMonthlyServiceBook(monthlyService: MonthlyService){

        }

        fun finishGetMonthlyServiceComplete(){

        }

        fun finishGetContentGroupBooksFromDB(contentGroup: ContentGroup){

        }

        fun finishGetMonthlyServiceBooksFromDB(monthlyService: MonthlyService){

        }
    }
}
