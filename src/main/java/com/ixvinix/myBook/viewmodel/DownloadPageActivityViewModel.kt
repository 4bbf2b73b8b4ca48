/*
 * Fetches the download-zone books from the injected IBookCaseService and posts them, reordered, to
 * downloadZoneBooks. The sort runs on Dispatchers.Default inside the viewModelScope coroutine, and
 * postValue delivers the result.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.service.IBookCaseService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadPageActivityViewModel(private val bookcaseService: IBookCaseService): ViewModel() {
    val downloadZoneBooks = MutableLiveData<List<Book>>()

    fun queryDownloadZoneBooks() {
        viewModelScope.launch {
            // A null result ends the coroutine without posting, so observers keep the previous
            // list.
            val books = bookcaseService.getDownloadZoneBooks() ?: return@launch
            val sortedBooks = sortDownloadBooks(books)
            downloadZoneBooks.postValue(sortedBooks)
        }
    }

    // Unfinished downloads first, finished ones after them
    private suspend fun sortDownloadBooks(books: List<Book>): List<Book> = withContext(Dispatchers.Default) {
        val finishedList = ArrayList<Book>()
        val nonFinishedList = ArrayList<Book>()
        for (book in books) {
            // Only the exact status string FINISH counts as finished; any other value, including
            // null, goes in the first group.
            if (book.status == "FINISH") {
                finishedList.add(book)
            } else {
                nonFinishedList.add(book)
            }
        }
        // Each group keeps its input order, so [A finished, B pending, C finished] becomes [B, A,
        // C].
        nonFinishedList.addAll(finishedList)
        return@withContext nonFinishedList
    }
}
