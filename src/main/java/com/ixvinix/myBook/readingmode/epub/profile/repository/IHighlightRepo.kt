/*
 * Declares the highlight storage contract. Suspend calls read highlights by book, spine idref or
 * id, insert either the Highlight entity or a HighlightVO, and update and delete highlights. A
 * LiveData query lets callers observe one chapter, and a separate non-suspending query returns a
 * plain list.
 */
package com.ixvinix.myBook.readingmode.epub.profile.repository

import androidx.lifecycle.LiveData

import com.ixvinix.myBook.data.entity.Highlight
import com.ixvinix.myBook.readingmode.epub.profile.bean.HighlightVO

interface IHighlightRepo {
    suspend fun getHighlightByBookIdAndIdref(bookId: String, idref: String): List<HighlightVO>
    fun getHighlightByBookIdAndIdrefLive(
        bookId: String,
        idRef: String
    ): LiveData<List<HighlightVO>>

    suspend fun getAllHighlight(): List<HighlightVO>
    suspend fun getHighlightByBookId(bookId: String): List<HighlightVO>
    suspend fun insertHighlight(highlight: Highlight): Long
    suspend fun insertHighlight(highlight: HighlightVO): Long
    suspend fun updateHighlight(highlight: HighlightVO)
    /**
     * Takes the split serialized ranges together with the serialized value to remove, and reports
     * the outcome as a Boolean.
     */
    suspend fun updateOrRemoveHighlights(
        splitSerializes: MutableList<String>,
        toBeRemoved: String
    ): Boolean

    suspend fun deleteHighlightById(id: Long)
    suspend fun getHighlightById(id: Long): HighlightVO?

    suspend fun updateHighlight(
        newId: String,
        bookId: String,
        idRef: String,
        tocTitle: String,
        highlightText: String,
        newSerialize: String,
        spineItemPageIndex: Int,
        percentOfHtml: Double,
        percentOfBook: Double,
        isNote: Int
    ): HighlightVO

    suspend fun deleteAll()

    /**
     * Unlike getHighlightByBookIdAndIdref, this is not a suspend function and returns a
     * MutableList, so callers can use it outside a coroutine.
     */
    fun getHighlightByBookIdAndIdrefList(bookId: String, idref: String): MutableList<HighlightVO>
}
