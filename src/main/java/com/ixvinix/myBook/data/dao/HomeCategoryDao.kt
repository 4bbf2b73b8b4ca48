/*
 * Stores home categories through a list insert that replaces rows with a clashing key, an
 * unordered read of all rows, and a clear.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvinix.myBook.data.entity.HomeCategory

@Dao
interface HomeCategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(homeCategory: List<HomeCategory>)

    @Query("SELECT * FROM HomeCategory")
    suspend fun query(): List<HomeCategory>

    @Query("DELETE FROM HomeCategory")
    suspend fun clear()
}
