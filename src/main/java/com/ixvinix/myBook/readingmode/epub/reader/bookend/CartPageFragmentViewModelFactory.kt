/*
 * Lets ViewModelProvider build a CartPageFragmentViewModel, which needs the book case service
 * passed to its constructor.
 */
package com.ixvinix.myBook.readingmode.epub.reader.bookend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.myBook.core.service.IBookCaseService
import com.ixvinix.myBook.readingmode.common.viewmodel.CartPageFragmentViewModel

/**
 * 建立CartPageFragmentViewModel
 */
class CartPageFragmentViewModelFactory(private val bookCaseService: IBookCaseService) : ViewModelProvider.Factory {
    /**
     * Builds CartPageFragmentViewModel whatever modelClass asks for; the cast to T is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CartPageFragmentViewModel(bookCaseService) as T
    }
}
