/*
 * Holds one book's bookmark list for a management screen. Loads and deletes both go through the
 * repository in viewModelScope, and loaded results are published to bookmarksLiveData.
 */
package com.ixvinix.myBook.readingmode.epub.profile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.readingmode.epub.profile.bean.BookmarkVO
import com.ixvinix.myBook.readingmode.epub.profile.repository.IEpubBookmarkRepo
import kotlinx.coroutines.launch

class EpubBookmarkManageFragmentViewModel(private val bookmarkRepo: IEpubBookmarkRepo) : ViewModel() {

    private val bookmarks = MutableLiveData<List<BookmarkVO>>()
    val bookmarksLiveData: LiveData<List<BookmarkVO>>
        get() = bookmarks

    fun loadBookmarks(bookId: String?) {
        viewModelScope.launch {
            // A null bookId skips the query and publishes null, so observers must handle a null
            // list.
            bookmarks.value = bookId?.run {
                bookmarkRepo.getBookmarkByBookId(this)
            }
        }
    }

    /**
     * The published list is not refreshed here, so loadBookmarks must be called again to reflect
     * the removal.
     */
    fun deleteBookmarkById(id: Long) {
        viewModelScope.launch {
            bookmarkRepo.deleteBookmarkById(id)
        }
    }

}
