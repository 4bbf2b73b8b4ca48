/*
 * Declares suspend storage for PDF bookmarks, looked up by delivery id with a page or a title, and
 * exposes them as LiveData.
 */
package com.ixvinix.myBook.readingmode.pdf.repository

import androidx.lifecycle.LiveData
import com.beldarex.gsiebook.lib.GSiBookmark

/**
 *  PDF模式時書籤清單的Repository
 */
interface IPdfBookmarkRepo {
    fun getBookmarkLiveData(): LiveData<List<GSiBookmark>?>
    suspend fun query(deliverId: String, title: String?): List<GSiBookmark>?
    suspend fun queryAll(): List<GSiBookmark>?
    suspend fun insert(bookmark: GSiBookmark)
    /**
     * Adds a bookmark from just a delivery id and page number, with no GSiBookmark object.
     */
    suspend fun insert(deliverId: String, page: Int)
    suspend fun hasBookmark(deliverId: String, page: Int): Boolean
    suspend fun delete(deliverId: String, page: Int)
    suspend fun deleteAll()
}
