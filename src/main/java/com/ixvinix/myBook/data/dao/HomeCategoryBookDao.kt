/*
 * Stores home-page category books: it inserts a list with replace, reads either all rows or one
 * category, and clears the table.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvinix.myBook.data.entity.HomeCategoryBook

@Dao
interface HomeCategoryBookDao {
    /**
     * Rows come back sorted by displayOrder, while queryAll applies no order.
     */
    @Query("SELECT * FROM HomeCategoryBook WHERE categoryCode = :categoryCode ORDER BY displayOrder")
    suspend fun queryByCategory(categoryCode: String): List<HomeCategoryBook>

    @Query("SELECT * FROM HomeCategoryBook")
    suspend fun queryAll(): List<HomeCategoryBook>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(items: List<HomeCategoryBook>)

    @Query("DELETE FROM HomeCategoryBook")
    suspend fun clear()
}
