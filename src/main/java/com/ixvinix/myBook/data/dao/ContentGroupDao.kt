/*
 * Room DAO for ContentGroup rows scoped by serviceCode and ordered by displayOrder. Reads come in
 * suspend and blocking pairs that share the same SQL. Writes differ by conflict policy:
 * insertOrUpdate replaces a row with a clashing key, insert ignores the new row and keeps the
 * stored one, and update rewrites an existing row by its key.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixvinix.myBook.data.entity.ContentGroup
import com.ixvinix.myBook.data.entity.ContentGroupAndBook

@Dao
interface ContentGroupDao {

    @Transaction
    @Query("SELECT * FROM ContentGroup WHERE serviceCode = :serviceCode ORDER BY displayOrder")
    fun queryContentGroupAndBook(serviceCode: String): List<ContentGroupAndBook>

    @Query("SELECT * FROM ContentGroup WHERE serviceCode = :serviceCode ORDER BY displayOrder")
    suspend fun query(serviceCode: String): List<ContentGroup>

    @Query("SELECT * FROM ContentGroup WHERE contentGroupId = :groupId AND serviceCode = :serviceCode")
    suspend fun queryContentGroup(serviceCode: String, groupId: String): ContentGroup?

    @Query("SELECT * FROM ContentGroup WHERE contentGroupId = :groupId AND serviceCode = :serviceCode")
    fun query(serviceCode: String, groupId: String): ContentGroup?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(contentGroup: List<ContentGroup>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(contentGroup: ContentGroup)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(contentGroup: ContentGroup)

    /**
     * With IGNORE, nothing is written when the key already exists, so the stored fields are kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(contentGroup: ContentGroup)

    @Delete
    suspend fun delete(contentGroup: ContentGroup)

    /**
     * Returns null when no group matches both values.
     */
    @Query("SELECT * FROM ContentGroup WHERE serviceCode = :serviceCode AND deliverId = :deliverId")
    fun queryByServiceCodeAndDeliverId(
        serviceCode: String,
        deliverId: String
    ): ContentGroup?

    companion object {
        const val prefix : String = "cg_"
    }
}
