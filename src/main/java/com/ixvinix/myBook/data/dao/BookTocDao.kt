/*
 * Keeps table-of-contents entries per book: it reads and deletes them by deliverId and writes a
 * list that replaces rows on key conflict.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvinix.myBook.data.entity.BookToc

@Dao
interface BookTocDao {

    @Query("SELECT * FROM BookToc WHERE deliverId = :deliverId")
    fun query(deliverId: String) : List<BookToc>

    /**
     * Forwards toc to the list insert; entries already stored for the book remain unless
     * delete(deliverId) runs first.
     */
    suspend fun insert(deliverId: String, toc: List<BookToc>) {
        insert(toc)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(toc: List<BookToc>)

    @Query("DELETE FROM BookToc WHERE deliverId = :deliverId")
    suspend fun delete(deliverId: String)

    @Delete
    fun delete(toc: BookToc)
}
