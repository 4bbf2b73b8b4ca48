/*
 * Keeps the last page read per deliverId in lastPage. insertOrUpdate checks for a stored row and
 * then inserts or updates within one transaction, so the check and the write are not split.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixvinix.myBook.data.entity.PdfLastPage

@Dao
interface PdfLastPageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(lastPage: PdfLastPage)

    @Update
    fun update(lastPage: PdfLastPage)

    @Delete
    fun delete(lastPage: PdfLastPage)

    /**
     * limit 1 returns a single row even if several rows share the deliverId.
     */
    @Query("select * from lastPage where deliverId = :deliverId limit 1")
    fun query(deliverId: String): PdfLastPage?

    @Query("select * from lastPage")
    fun queryAll(): List<PdfLastPage>

    @Transaction
    fun insertOrUpdate(lastPage: PdfLastPage) {
        if (query(lastPage.deliverId) == null) {
            insert(lastPage)
        } else {
            update(lastPage)
        }
    }

    @Query("delete from lastPage")
    fun clear()
}
