/*
 * Stores banner rows in momo_banner, read back per bmType and emptied all at once by clear.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvinix.myBook.data.entity.MomoBanner

@Dao
interface MomoBannerDao {

    @Query("select * from momo_banner where bmType = :type")
    suspend fun query(type: String): List<MomoBanner>

    /**
     * IGNORE skips any row whose key is already stored, so the stored copy is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(banners: List<MomoBanner>)

    @Query("delete from momo_banner")
    suspend fun clear()
}
