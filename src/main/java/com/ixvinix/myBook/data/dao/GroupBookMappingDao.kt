/*
 * Links books to content groups within a service through GroupBookMapping rows, which BookDao's
 * group queries read to pick a group's books. Lookups go by deliverId, or by serviceCode together
 * with contentGroupId, and writes replace any row with a clashing key.
 */
package com.ixvinix.myBook.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixvinix.myBook.data.entity.GroupBookMapping

@Dao
interface GroupBookMappingDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(mapping: GroupBookMapping)

    /**
     * Covers every service and group the book is mapped into.
     */
    @Query("SELECT * FROM GroupBookMapping WHERE deliverId = :deliverId")
    fun queryByDeliverId(deliverId: String) : List<GroupBookMapping>

    /**
     * Returns null when that exact combination of service, group and book is not mapped.
     */
    @Query("SELECT * FROM GroupBookMapping WHERE serviceCode = :serviceCode AND contentGroupId = :contentGroupId AND deliverId = :deliverId")
    suspend fun query(serviceCode: String, contentGroupId: String, deliverId: String): GroupBookMapping?

    @Query("SELECT * FROM GroupBookMapping WHERE serviceCode = :serviceCode AND contentGroupId = :contentGroupId")
    suspend fun query(serviceCode: String, contentGroupId: String): List<GroupBookMapping>

    /**
     * LiveData variant of the suspend list query, re-run whenever Room sees the table change.
     */
    @Query("SELECT * FROM GroupBookMapping WHERE serviceCode = :serviceCode AND contentGroupId = :contentGroupId")
    fun queryLiveMapping(serviceCode: String, contentGroupId: String): LiveData<List<GroupBookMapping>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(mappings: List<GroupBookMapping>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(mapping: GroupBookMapping)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(mapping: GroupBookMapping)

    @Delete
    suspend fun delete(mappings: List<GroupBookMapping>)

    @Delete
    fun delete(mapping: GroupBookMapping)

    /**
     * Removes the book from every content group of that service in a single statement.
     */
    @Query("DELETE FROM GroupBookMapping WHERE serviceCode = :serviceCode AND deliverId = :deliverId")
    fun delete(serviceCode: String, deliverId: String)


}
