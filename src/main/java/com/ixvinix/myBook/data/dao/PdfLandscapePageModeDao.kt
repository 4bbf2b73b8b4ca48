/*
 * Keeps one PdfLandscapePageMode per deliverId. insertOrUpdate checks for a stored row inside a
 * transaction, then inserts or updates.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixvinix.myBook.data.entity.PdfLandscapePageMode

@Dao
interface PdfLandscapePageModeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(lastPage: PdfLandscapePageMode)

    @Update
    fun update(lastPage: PdfLandscapePageMode)

    @Delete
    fun delete(lastPage: PdfLandscapePageMode)

    @Query("select * from landscapePageMode where deliverId = :deliverId limit 1")
    fun query(deliverId: String): PdfLandscapePageMode?

    @Transaction
    fun insertOrUpdate(mode: PdfLandscapePageMode) {
        if (query(mode.deliverId) == null) {
            insert(mode)
        } else {
            update(mode)
        }
    }

    @Query("delete from landscapePageMode")
    fun clear()
}
