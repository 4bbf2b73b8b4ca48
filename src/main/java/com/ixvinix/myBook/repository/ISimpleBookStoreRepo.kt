/*
 * Declares simple book-store reads by id or by filters, a refresh of new and popular books, and a
 * housekeeping query by date.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.data.entity.SimpleBookStoreCase
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.mybook.api.bean.JsonNewAndPopularBook

interface ISimpleBookStoreRepo {
    /**
     * Returns the Book bean, while the next query returns a SimpleBookStoreCase for the same
     * bookId.
     */
    suspend fun queryBook(bookId: String): Book?

    suspend fun querySimpleBookStoreCase(bookId: String): SimpleBookStoreCase?

    suspend fun queryBooks(bookType: String, category: String, order: Int, isShowAdultContent: Boolean): List<SimpleBookStoreCase>

    /**
     * Returns the nullable JSON result as well as whatever the implementation stores.
     */
    suspend fun updateNewPopularBooks(timerCheck: Boolean): JsonNewAndPopularBook?

    suspend fun queryForHouseKeeping(limitedDate: String): List<SimpleBookStoreCase>
}
