/*
 * Fetches the book-selection history for the current actionCode and publishes it as title and
 * purchase-date pairs.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.repository.BookSelectRepo
import kotlinx.coroutines.launch

class BookSelectionRecordViewModel : ViewModel() {

    private val _bookList = MutableLiveData<List<Pair<String, String>>>()
    val bookList: LiveData<List<Pair<String, String>>> = _bookList
    /**
     * Set this before calling getHistory; it is passed unchanged to the repository.
     */
    var actionCode = ""

    fun getHistory() {
        viewModelScope.launch {

            val data = BookSelectRepo.getInstance().getBookSelectedHistory(actionCode)

            data?.run {
                // Each record keeps only its title and purchaseDate, in repository order.
                _bookList.value = this.map {
                    it.title to it.purchaseDate
                }
            }
        }
    }
}
