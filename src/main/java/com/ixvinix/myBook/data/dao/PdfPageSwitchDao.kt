/*
 * Keeps one PdfPageSwitch setting per deliverId in pageSwitch, read by deliverId and written
 * through insertOrUpdate in a transaction.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixvinix.myBook.data.entity.PdfPageSwitch

@Dao
interface PdfPageSwitchDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pageSwitch: PdfPageSwitch)

    @Update
    fun update(pageSwitch: PdfPageSwitch)

    @Delete
    fun delete(pageSwitch: PdfPageSwitch)

    @Query("select * from pageSwitch where deliverId = :deliverId limit 1")
    fun query(deliverId: String): PdfPageSwitch?

    @Transaction
    fun insertOrUpdate(pageSwitch: PdfPageSwitch) {
        // An existing row is updated by primary key with every field taken from the argument;
        // otherwise the argument is inserted.
        if (query(pageSwitch.deliverId) == null) {
            insert(pageSwitch)
        } else {
            update(pageSwitch)
        }
    }

    @Query("delete from pageSwitch")
    fun clear()
}
