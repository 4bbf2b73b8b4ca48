/*
 * Turns search requests into observable search states. Each SearchInfo posted via changeSearchInfo
 * or refresh restarts a liveData block that emits Loading and then Finish or Error. The search
 * runs the local book and video queries concurrently on the IO dispatcher and merges their
 * results.
 */
package com.ixvinix.myBook.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.ixvinix.myBook.R
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.service.ISearchBookService
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class SearchLocalViewModel(private val searchBookService: ISearchBookService) : ViewModel() {
    sealed class SearchState {
        data class Finish(val books: List<Book>?) : SearchState()
        object Loading : SearchState()
        data class Error(val message: String?) : SearchState()
    }

    data class SearchInfo(val keyword: String, val filter: Int = R.id.search_filter_all)

    private val searchInfo = MutableLiveData<SearchInfo>()
    private val result = MutableLiveData<List<Book>>()
    /**
     * switchMap swaps to a fresh block for each request, so observers see only the states produced
     * for the latest SearchInfo.
     */
    val resultLiveData: LiveData<SearchState> = searchInfo.switchMap {
        return@switchMap liveData {
            emit(SearchState.Loading)
            try {
                val list = searchLocalBooks(it)
                emit(SearchState.Finish(list))
            } catch (e: Exception) {
                // Any exception from either query, rethrown by awaitAll, ends up here as an Error
                // carrying its message.
                emit(SearchState.Error(e.message))
            }
        }
    }


    fun changeSearchInfo(info: SearchInfo) {
        this.searchInfo.postValue(info)
    }

    fun refresh() {
        // Re-posting the same value still triggers switchMap and reruns the search. Before any
        // request has been made, this posts null.
        this.searchInfo.postValue(this.searchInfo.value)
    }

    // Books are always searched; videos too unless the filter is restricted to books.
    private suspend fun searchLocalBooks(searchInfo: SearchInfo?) = withContext(Dispatchers.IO) {
        // A null request yields null, so the state becomes Finish(null) rather than Error.
        return@withContext if (null != searchInfo) {
            val onlyBook: Boolean = searchInfo.filter == R.id.search_filter_book
            // The book query matches isEmbeddedVideo exactly (a null matches no row): true for the
            // video filter, false otherwise.
            val onlyVideo: Boolean = searchInfo.filter == R.id.search_filter_video
            val deferreds = mutableListOf<Deferred<List<Book>?>>()
            deferreds.add(async(Dispatchers.IO) {
                searchBookService.searchLocalBooks(searchInfo.keyword, onlyVideo)
            })
            if (!onlyBook) {
                deferreds.add(async(Dispatchers.IO) {
                    searchBookService.searchLocalVideos(searchInfo.keyword)?.map { Book.fromVideo(it) }
                })
            }
            // Null lists are dropped. Book matches come before converted videos because awaitAll
            // keeps the order of the deferreds.
            deferreds.awaitAll().filterNotNull().flatten()
        } else null
    }

}
