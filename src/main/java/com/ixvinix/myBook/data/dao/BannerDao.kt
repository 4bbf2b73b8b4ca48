/*
 * Stores banners and reads them back by type, sorted by their index column; an insert replaces any
 * row with a clashing key, and clear empties the table.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvinix.myBook.data.entity.Banner

@Dao
interface BannerDao {

    @Query("SELECT `index`, title, imageUrl, url, type, deepLink FROM Banner WHERE type = :type ORDER BY `index`")
    suspend fun query(type: String): List<Banner>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(banners: List<Banner>)

    @Query("DELETE FROM Banner")
    suspend fun clear()

}
