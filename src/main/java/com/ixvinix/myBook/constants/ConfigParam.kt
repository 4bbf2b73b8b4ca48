/*
 * Holds the bookcase display-mode values and an observable current mode that starts in cover view.
 */
package com.ixvinix.myBook.constants

import androidx.lifecycle.MutableLiveData

object ConfigParam {
    const val BOOK_NAME_VIEW_MODE = 1
    const val BOOK_COVER_VIEW_MODE = 0

    var CURRENT_BOOK_CASE_VIEW_MODE = MutableLiveData<Int>().apply { value = BOOK_COVER_VIEW_MODE }
}
