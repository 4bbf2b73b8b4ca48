/*
 * Suspending lookup of a Book by deliverId, and insert-or-update with an optional onInsertComplete
 * callback.
 */
package com.ixvinix.myBook.readingmode.common.service

import com.ixvinix.myBook.greendao.bean.Book

interface IBookService {

    suspend fun getBookByDeliverId(deliverId: String): Book?

    suspend fun insertOrUpdateBook(
        book: Book,
        onInsertComplete: () -> Unit = {}
    )
}
