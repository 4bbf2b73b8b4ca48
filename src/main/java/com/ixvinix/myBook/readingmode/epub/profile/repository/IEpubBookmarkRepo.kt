/*
 * Declares the bookmark storage contract for EPUB reading. Suspend calls read, insert, update and
 * delete BookmarkVO records, keyed by book id, spine idref, CFI or row id. One non-suspending call
 * returns a LiveData list so a chapter's bookmarks can be observed.
 */
package com.ixvinix.myBook.readingmode.epub.profile.repository

import androidx.lifecycle.LiveData

import com.ixvinix.myBook.readingmode.epub.profile.bean.BookmarkVO

interface IEpubBookmarkRepo {
    suspend fun getAllBookmark(): List<BookmarkVO>
    suspend fun getBookmarkByBookId(bookId: String): List<BookmarkVO>
    suspend fun getBookmarkByBookIdAndIdref(bookId: String, idref: String): List<BookmarkVO>
    fun getBookmarkByBookIdAndIdrefLive(bookId: String, idref: String): LiveData<List<BookmarkVO>>
    suspend fun insertBookmark(bookmark: BookmarkVO): Long
    /**
     * Field-based overload that returns a Long, as the BookmarkVO overload does; isBySyanck
     * defaults to false, so callers can omit it.
     */
    suspend fun insertBookmark(
        bookId: String,
        idRef: String,
        title: String,
        cfi: String?,
        text: String,
        isVertical: Boolean,
        percentOfHtml: Double?,
        percentOfBook: Double?,
        isBySyanck: Boolean = false
    ): Long

    suspend fun updateBookmark(bookmark: BookmarkVO)

    /**
     * The return type is nullable, so callers must handle the case where no bookmark matches.
     */
    suspend fun getBookmarkByBookIdAndIdrefAndCfi(
        bookId: String,
        idref: String,
        cfi: String?
    ): BookmarkVO?

    suspend fun getBookmarkById(id: Long): BookmarkVO?
    suspend fun deleteBookmarkById(id: Long)
    suspend fun deleteAll()
}
