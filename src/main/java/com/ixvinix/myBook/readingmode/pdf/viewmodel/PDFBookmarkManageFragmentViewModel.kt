/*
 * Holds a bookmark list that callers fill on demand through queryBookmarks, and sends page
 * deletions to the repository, both inside viewModelScope.
 */
package com.ixvinix.myBook.readingmode.pdf.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.beldarex.gsiebook.lib.GSiBookmark
import com.ixvinix.myBook.readingmode.pdf.repository.IPdfBookmarkRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfBookmarkRepo
import kotlinx.coroutines.launch

class PDFBookmarkManageFragmentViewModel(
    val deliverId: String,
    private val pdfBookmarkRepo: IPdfBookmarkRepo = PdfBookmarkRepo(deliverId)
) : ViewModel() {

    val bookmarks = MutableLiveData<List<GSiBookmark>>()

    fun queryBookmarks(deliverId: String, title: String?) {
        viewModelScope.launch {
            // Setting value directly inside the launched coroutine relies on viewModelScope
            // running on the main thread; each later query replaces the whole list.
            bookmarks.value = pdfBookmarkRepo.query(deliverId, title)
        }
    }

    /**
     * Deletes through the bookmark repository only; bookmarks is not re-queried, so the shown list
     * keeps the old entry until queryBookmarks runs again.
     */
    fun deleteAnnotation(deliverId: String, page: Int) {
        viewModelScope.launch {
            pdfBookmarkRepo.delete(deliverId, page)
        }
    }
}
