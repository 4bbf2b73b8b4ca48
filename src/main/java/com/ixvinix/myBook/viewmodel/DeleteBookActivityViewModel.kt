/*
 * Loads downloaded books for a delete screen, chosen by a day-offset mode, and publishes them
 * through two LiveData fields. Both methods run the same mode switch in viewModelScope.
 * setBookCaseData drops books that UtilTools flags by deliver_id, while getSelectAllBookList posts
 * the list without filtering.
 */
package com.ixvinix.myBook.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.service.BookCaseService
import com.ixvinix.myBook.service.IBookCaseService
import kotlinx.coroutines.launch

class DeleteBookActivityViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Lower bound for every date-range query; the upper bound comes from
     * UtilTools.getDeleteBookEndDate.
     */
    private val mStartDate = "00000000000000"
    /**
     * Built from the application context on first use, so no service exists until one of the
     * loaders runs.
     */
    private val mIBookCaseService: IBookCaseService by lazy { BookCaseService(application.applicationContext) }

    val downloadBooks = MutableLiveData<List<Book>>()
    val selectAllDownloadBooks = MutableLiveData<List<Book>>()

    fun setBookCaseData(date: Int) {
        viewModelScope.launch {
            val tempList = ArrayList<Book>()
            // Computed for every mode, though only -60, -30 and -14 use it; for example, mode -30
            // queries from mStartDate to the end date derived from -30.
            val endDate = UtilTools.getDeleteBookEndDate(date)
            // 0 takes every downloaded book, the other options take books up to the end date
            val downloadBooks = when (date) {
                -60 -> mIBookCaseService.getDownloadBookBetweenDate(mStartDate, endDate)
                -30 -> mIBookCaseService.getDownloadBookBetweenDate(mStartDate, endDate)
                -14 -> mIBookCaseService.getDownloadBookBetweenDate(mStartDate, endDate)
                0 -> mIBookCaseService.getDownloadedBooks()
                else -> ArrayList()
            }
            // If the service returns null, an empty list is still posted rather than the update
            // being skipped.
            downloadBooks?.forEach {
                if (!UtilTools.containHouseKeepingBook(it.deliver_id)) {
                    tempList.add(it)
                }
            }
            // The class qualifier is needed because the local downloadBooks shadows the LiveData
            // field.
            this@DeleteBookActivityViewModel.downloadBooks.postValue(tempList)
        }
    }

    fun getSelectAllBookList(mode: Int) {
        viewModelScope.launch {
            val endDate = UtilTools.getDeleteBookEndDate(mode)
            // Uses the same mode switch as setBookCaseData but without the deliver_id filter, so
            // this list can include books that the displayed list hides.
            val tempList = when (mode) {
                -60 -> mIBookCaseService.getDownloadBookBetweenDate(mStartDate, endDate)
                -30 -> mIBookCaseService.getDownloadBookBetweenDate(mStartDate, endDate)
                -14 -> mIBookCaseService.getDownloadBookBetweenDate(mStartDate, endDate)
                0 -> mIBookCaseService.getDownloadedBooks()
                else -> ArrayList()
            }
            selectAllDownloadBooks.postValue(tempList)
        }
    }
}
