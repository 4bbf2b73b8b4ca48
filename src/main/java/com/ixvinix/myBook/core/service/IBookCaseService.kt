/*
 * Declares bookcase operations: downloading monthly services and the user's bookcase with results
 * sent to callbacks, clearing or listing downloaded books, and local lookups of monthly services
 * and their books by service code.
 */
package com.ixvinix.myBook.core.service

import com.ixvinix.myBook.core.callback.ICoreGetMyBookCaseCallback
import com.ixvinix.myBook.core.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.MonthlyService

interface IBookCaseService {
    suspend fun downloadMonthlyServices(callback: IDownloadMonthlyServiceApiCallback?)

    /**
     * Unlike the other members this is not a suspend function, and its result arrives only through
     * the optional callback.
     */
    fun downloadMyBookCase(callback: ICoreGetMyBookCaseCallback?)
    suspend fun clearDownloadBooks()
    suspend fun getMonthlyServiceBooksByServiceCodeWithoutAPI(serviceCode: String?, isTrial: String?): List<Book>
    suspend fun getMonthlyServiceByServiceCodeWithoutAPI(serviceCode: String?): MonthlyService?
    suspend fun getAllDownloadBooks(): List<Book>?
}
