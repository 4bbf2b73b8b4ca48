/*
 * Shares a selected page index between screens through LiveData; selectPage sets value directly,
 * so it must run on the main thread.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BuyBookSharedViewModel : ViewModel() {
    private val _selectedPage =
        MutableLiveData<Int>()
    val selectedPage: LiveData<Int>
        get() = _selectedPage

    fun selectPage(page: Int) {
        _selectedPage.value = page
    }

}
