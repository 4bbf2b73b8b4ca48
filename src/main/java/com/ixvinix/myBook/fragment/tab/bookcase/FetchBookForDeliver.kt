/*
 * Looks up a book by delivery id and marks it paused for a PAUSE action.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import com.ixvinix.myBook.greendao.bean.Book

suspend fun MonthlyServiceView.fetchBookForDeliver(deliverId: String, action: String): Book? {
    val book = mIBookService.getBookByDeliverId(deliverId)
    if (book != null) {
        // Other actions return the book unchanged, and an unknown id returns null.
        if (action == "PAUSE") {
            book.status = "PAUSE"
        }
        return book
    }
    return null
}
