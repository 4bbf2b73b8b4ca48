/*
 * Room DAO for Category rows, looked up by serviceCode or by contentGroupId. Inserts replace any
 * row with a clashing key, and delete removes the given rows by primary key.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvinix.myBook.data.entity.Category

@Dao
interface CategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(category: Category)

    @Query("SELECT * FROM Category WHERE serviceCode = :serviceCode")
    fun queryByServiceCode(serviceCode: String): List<Category>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(categories: List<Category>)

    @Delete
    suspend fun delete(categories: List<Category>)

    /**
     * This lookup suspends, while the serviceCode query blocks its calling thread, so that one
     * must be called off the main thread.
     */
    @Query(value = "SELECT * FROM Category WHERE contentGroupId = :contentGroupId")
    suspend fun queryByGroupId(contentGroupId: String): List<Category>
}
