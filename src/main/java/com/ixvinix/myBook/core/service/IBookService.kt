/*
 * Declares suspend operations to look up, insert or update, and delete books by deliver id, and to
 * clean book files.
 */
package com.ixvinix.myBook.core.service

import android.content.Context
import com.ixvinix.myBook.greendao.bean.Book

interface IBookService {
    suspend fun queryBook(deliverId: String): Book?
    suspend fun deleteBook(context: Context, deliverId: String, serviceCode: String): Unit?
    suspend fun cleanBookFiles(context: Context)
    suspend fun insertOrUpdateBook(book: Book)
}
