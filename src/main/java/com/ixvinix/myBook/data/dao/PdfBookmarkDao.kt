/*
 * Stores PDF bookmarks in the bookmark table by deliverId and page, read as a count, a single row,
 * a list or LiveData.
 */
package com.ixvinix.myBook.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixvinix.myBook.data.entity.PdfBookmark

@Dao
interface PdfBookmarkDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bookmark: PdfBookmark)

    @Delete
    fun delete(bookmark: PdfBookmark)

    @Query("select count(id) from bookmark where deliverId = :deliverId and pageNo = :page")
    fun count(deliverId: String, page: Int): Int?

    @Query("select * from bookmark where deliverId = :deliverId and pageNo = :page")
    fun query(deliverId: String, page: Int): PdfBookmark?

    @Query("select * from bookmark where deliverId = :deliverId")
    fun query(deliverId: String): List<PdfBookmark>

    /**
     * Emits the book's bookmarks again after any change to the bookmark table.
     */
    @Query("select * from bookmark where deliverId = :deliverId")
    fun queryLiveData(deliverId: String): LiveData<List<PdfBookmark>>

    @Query("select * from bookmark")
    fun queryAll(): List<PdfBookmark>

    /**
     * In one transaction, inserts the argument when that deliverId and page have no bookmark. When
     * one exists, a copy of the stored row is written back instead, so the stored values stay and
     * the argument's fields are not used.
     */
    @Transaction
    fun insertOrUpdate(bookmark: PdfBookmark) {
        val bookmarkInDB = query(bookmark.deliverId, bookmark.page)
        if (bookmarkInDB == null) {
            insert(bookmark)
        } else {
            insert(bookmarkInDB.copy())
        }
    }

    @Query("delete from bookmark")
    fun clear()
}
