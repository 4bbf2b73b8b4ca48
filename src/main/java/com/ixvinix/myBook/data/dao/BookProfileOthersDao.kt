/*
 * Stores one BookProfileOthers row per deliverId and reads it either alone or together with its
 * related data through BookWithOthers.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixvinix.myBook.data.entity.BookProfileOthers
import com.ixvinix.myBook.data.entity.BookWithOthers

@Dao
interface BookProfileOthersDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(others: BookProfileOthers)

    @Transaction
    @Query("SELECT * FROM BookProfileOthers WHERE deliverId = :deliverId")
    fun queryBookWithOthers(deliverId: String): BookWithOthers?

    @Query("SELECT * FROM BookProfileOthers WHERE deliverId = :deliverId")
    fun query(deliverId: String): BookProfileOthers?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(others: BookProfileOthers)

    /**
     * Performs the same replace insert as insert: a row with a clashing key is deleted and the new
     * one is written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(others: BookProfileOthers)


    companion object {
        const val prefix: String = "others_"
    }
}
