/*
 * Holds one book's highlight list for a management screen. Loads and deletes both go through the
 * repository in viewModelScope, and loaded results are published to highlightsLiveData.
 */
package com.ixvinix.myBook.readingmode.epub.profile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.readingmode.epub.profile.bean.HighlightVO
import com.ixvinix.myBook.readingmode.epub.profile.repository.IHighlightRepo
import kotlinx.coroutines.launch

class EpubUnderlineManageFragmentViewModel(private val highlightRepo: IHighlightRepo) : ViewModel() {

    private val highlights = MutableLiveData<List<HighlightVO>>()
    val highlightsLiveData: LiveData<List<HighlightVO>>
        get() = highlights

    fun loadHighlight(bookId: String?) {
        viewModelScope.launch {
            // A null bookId skips the query and publishes null rather than an empty list.
            highlights.value = bookId?.run {
                highlightRepo.getHighlightByBookId(this)
            }
        }
    }

    /**
     * Observers keep the old list until loadHighlight is called again after this deletion.
     */
    fun deleteHighlight(id: Long) {
        viewModelScope.launch {
            highlightRepo.deleteHighlightById(id)
        }
    }

}
