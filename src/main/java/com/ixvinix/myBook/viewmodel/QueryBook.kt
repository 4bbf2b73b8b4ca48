/*
 * Looks up a stored book by deliver id, first mapping the id through changeFreeBookDeliverId for
 * trial books.
 */
package com.ixvinix.myBook.viewmodel

import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.greendao.bean.Book

suspend fun ExternalBookProfileActivityViewModel.queryBook(isTrialBook: Boolean, deliverId: String): Book? =
    if (isTrialBook) {
        // The !! throws if that mapping returns null.
        bookService.getBookByDeliverId(BookBodyType.changeFreeBookDeliverId(deliverId)!!)
    } else {
        bookService.getBookByDeliverId(deliverId)
    }
