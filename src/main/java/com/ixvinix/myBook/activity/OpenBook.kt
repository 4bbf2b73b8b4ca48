/*
 * Opens a book: it swaps a trial id for the production id when the book type is formal, reloads
 * the stored record off the main thread, copies caller-side fields onto a clone, sets expiry
 * flags, then runs the expiry handling or hands the clone to BookUtils.openBook.
 */
package com.ixvinix.myBook.activity

import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.util.BookUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BaseActivity.openBook(book: Book) {
    if (BookBodyType.isTrial(book.deliver_id) && BookBodyType.isFormalBodyType(book.book_type)) {
        book.deliver_id = BookBodyType.changeProductionBookDeliverId(book.deliver_id)
    }

    // A missing record ends the call with nothing opened.
    val bookFromDB = withContext(Dispatchers.IO) { fetchBook(book) } ?: return
    bookFromDB.isSubscribed = book.isSubscribed
    // The clone, not the stored record, receives the caller's fields below.
    var bookSpOut = BookUtils.cloneBook(bookFromDB, bookFromDB.deliver_id)
    bookSpOut.serviceCode = book.serviceCode

    // 記錄開啟書目來源小標
    bookSpOut.openBookSourceTitle = book.openBookSourceTitle

    bookSpOut.isExpExpired = checkIsExpExpired(bookSpOut)
    bookSpOut.isIapExp = checkIsIapExpExpired(bookSpOut)

    // This uses the possibly rewritten id, and a trial id opens even when expired.
    if (bookSpOut.isExpExpired && !BookBodyType.isTrial(book.deliver_id)) {
        doExpExpired(bookSpOut)
    } else {
        BookUtils.openBook(this, bookSpOut)
    }
}
