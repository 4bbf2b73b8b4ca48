/*
 * Declares the suspending bookcase operations: initialising all books, listing downloaded and
 * download-zone books, a LiveData count of the zone, a date-range query, and per-deliver-ID
 * service-code lookups and mapping removal.
 */
package com.ixvinix.myBook.service

import androidx.lifecycle.LiveData

import com.ixvinix.myBook.greendao.bean.Book

interface IBookCaseService {
    suspend fun initAllBooks()

    suspend fun getDownloadedBooks(): List<Book>?

    suspend fun getDownloadZoneBooks(): List<Book>?

    suspend fun getDownloadZoneBooksCount(): LiveData<Int>

    suspend fun getDownloadBookBetweenDate(start: String, end: String): List<Book>?

    suspend fun getServiceCodeByDeliverId(deliverId: String): String?

    suspend fun getServiceCodesByDeliverId(deliverId: String): List<String>?

    suspend fun deleteBookMapping(serviceCode: String, deliverId: String)
}
