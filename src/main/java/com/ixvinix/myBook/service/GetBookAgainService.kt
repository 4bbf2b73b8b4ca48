/*
 * Checks whether a downloaded book may still be read under a monthly service and reports the
 * result through BookUtils LiveData; it also deletes a book's files and stored info. The book's
 * profile data comes from the local repository, or is downloaded when no row exists, and its
 * happyReadings entries are matched against the service code. On a match the book is posted, with
 * a missing serviceCode filled in. On no match the service-to-book mapping is removed and the
 * salable status from the web API is posted. Database and network work runs on Dispatchers.IO.
 */
package com.ixvinix.myBook.service

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.util.CoreBookUtils
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.repository.BookProfileOthersRepo
import com.ixvinix.myBook.repository.IBookProfileOthersRepo
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonBookProfileOther
import com.ixvinix.mybook.api.bean.JsonSalableStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GetBookAgainService(val mContext: Context) : IGetBookAgainService {
    /**
     * Used here only to delete service-to-book mappings when the book no longer qualifies.
     */
    private val mIBookCaseService: IBookCaseService = BookCaseService(mContext, MonthlyServiceRepo(mContext))
    private val mBookProfileOthersRepo: IBookProfileOthersRepo = BookProfileOthersRepo()
    private val job = Job()
    /**
     * Cleanup coroutines start on the main dispatcher and belong to this job.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun isExistInMonthlyServiceByDeliverId(book: Book, serviceCode: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            // If no profile is cached and none can be downloaded, the check ends and nothing is
            // posted.
            getBookProfileOther(book.deliver_id)?.let {
                if (canDownloadFormalBookInThisMonthlyService(book, it, serviceCode)) {
                    // Only a missing serviceCode is filled; an existing one is kept even if it
                    // differs from the argument.
                    if (book.serviceCode == null && serviceCode != null) {
                        book.serviceCode = serviceCode
                    }
                    BookUtils.isBookInMonthlyServiceLiveData().postValue(book)

                } else {
                    // With a null serviceCode no mapping is deleted, but the salable check still
                    // runs.
                    GlobalScope.launch(Dispatchers.IO) {
                        serviceCode?.let { mIBookCaseService.deleteBookMapping(it, book.deliver_id) }
                        checkSalable(book.deliver_id)
                    }
                }
            }
        }
    }


    /**
     * 清理指定的整本書資料
     */
    override fun cleanDownloadBook(book: Book?) {
        scope.launch {
            book?.let {
                // The last three characters of deliver_id select the BookBodyType. An unknown
                // suffix skips the cleanup, so neither the files nor the stored info are
                // cleared.
                val bodyType = BookBodyType.getItemByCode(it.deliver_id.substring(it.deliver_id.length - 3, it.deliver_id.length)) ?: return@let
                FilePathUtils.deleteBookFile(mContext, it.deliver_id, bodyType.type)
                CoreBookUtils.clearBookAllInfo(it.deliver_id)
            }
        }
    }

    /**
     * A cached profile row is parsed from its JSON data; the profile is downloaded only when the
     * query returns null.
     */
    private suspend fun getBookProfileOther(deliverId: String) = withContext(Dispatchers.IO) {
        mBookProfileOthersRepo.queryBookProfileOthers(deliverId)?.let {
            Gson().fromJson<JsonBookProfileOther>(it.data, object : TypeToken<JsonBookProfileOther>() {}.type)
        } ?: mBookProfileOthersRepo.downloadBookProfileOthers(deliverId)
    }

    /**
     * Returns true at the first entry whose subscribeStatus allows formal books and whose
     * serviceId equals serviceCode. A null json throws at the !! and is logged with the book
     * title, giving false, as does a null happyReadings list.
     */
    private fun canDownloadFormalBookInThisMonthlyService(book: Book?, json: JsonBookProfileOther?, serviceCode: String?): Boolean {
        if (book == null) return false
        return try {
            json!!.happyReadings?.forEach {
                if (CoreMonthlyServiceUtil.canReadFormalBooksOfMonthlyService(it.subscribeStatus) && it.serviceId == serviceCode) {
                    return true
                }
            }
            false
        } catch (e: Exception) {
            book?.run { LogUtils.e(GetBookAgainService::class.java.name, this.title, e) }
            false
        }
    }

    /**
     * A status is posted only for a successful response with data; a null deliverId, a null
     * deliverWeb or any other response posts nothing.
     */
    suspend fun checkSalable(deliverId: String?) = withContext(Dispatchers.IO) {
        deliverId?.let {
            (Api.deliverWeb?.checkSalableStatus(deliverId) as? ApiResponse.Success<JsonSalableStatus>)?.data?.let { it ->
                withContext(Dispatchers.Main) {
                    // The posted status carries the requested deliverId, overwriting any value
                    // from the response.
                    it.deliverId = deliverId
                    BookUtils.isBookSalableStatusLiveData().postValue(it)
                }
            }
        }
    }
}
