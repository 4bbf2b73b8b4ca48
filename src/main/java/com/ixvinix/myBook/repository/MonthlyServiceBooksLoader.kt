/*
 * Reads a monthly service from the database, fills in deliver dates on its content groups and
 * books, and hands it to the callback. It then starts the sorted download for the same service
 * code. Log lines with timestamps from the repository's formatter mark the database read. A null
 * service ends the call with no callback.
 */
package com.ixvinix.myBook.repository

import android.util.Log
import com.ixvinix.myBook.callback.IDownloadMonthlyServiceApiCallback
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

suspend fun loadMonthlyServiceBooks(
    scope: CoroutineScope,
    repo: MonthlyServiceRepo,
    code: String,
    category: String,
    sort: Int,
    callback: IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi,
    timerCheck: Boolean
) {

    Log.d(scope.javaClass.simpleName, "$code getMonthlyServiceBooksFromDB start === ${repo.sdf.format(Date())}")
    val monthlyService = repo.getMonthlyServiceBooksFromDB(code, category, sort)
    Log.d(scope.javaClass.simpleName, "$code getMonthlyServiceBooksFromDB part1 end === ${repo.sdf.format(Date())}")
    if (monthlyService == null) return
    // The database read sits outside this try, so its exceptions reach the caller.
    try {
        monthlyService.contentGroupList?.let { monthlyService.contentGroupList = repo.setDeliverDateByGroup(it) }
        monthlyService.bookList?.let { monthlyService.bookList = repo.setDeliverDateByBook(it, monthlyService.service_code) }
        callback.finishGetMonthlyServiceBooksFromDB(monthlyService)
        Log.d(scope.javaClass.simpleName, "$code getMonthlyServiceBooksFromDB end === ${repo.sdf.format(Date())}")
        // The download starts only after the callback has received the database copy.
        repo.downloadMonthlyServiceBooksWithSorting(monthlyService.service_code, callback, timerCheck, category, sort)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
