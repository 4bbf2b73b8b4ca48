/*
 * Records OpenBookLog rows, found by id or deliverId and removed by entity or by id.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvinix.myBook.data.entity.OpenBookLog

@Dao
interface OpenBookLogDao {
    /**
     * REPLACE overwrites a row with a clashing key rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(log: OpenBookLog)

    @Delete
    fun delete(log: OpenBookLog)

    /**
     * Returns null when no row has that id.
     */
    @Query("select * from openBookLog where id = :id")
    fun queryById(id: Long): OpenBookLog?

    @Query("select * from openBookLog where deliverId = :deliverId")
    fun queryByDeliverId(deliverId: String): OpenBookLog?

    @Query("select * from openBookLog limit 1")
    fun queryOne(): OpenBookLog?

    @Query("delete from openBookLog where id = :id")
    fun deleteById(id: Long)
}
