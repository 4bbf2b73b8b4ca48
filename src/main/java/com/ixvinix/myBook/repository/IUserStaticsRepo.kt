/*
 * Declares user checks on book ownership by subId and deliverId, and a Book lookup by deliverId.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.greendao.bean.Book

interface IUserStaticsRepo {
    /**
     * Answers with a non-null Boolean rather than the book itself.
     */
    suspend fun hasOwnThisBook(subId: String, deliverId: String): Boolean

    // query
    suspend fun getBookByDeliverId(deliverId: String): Book?
}
