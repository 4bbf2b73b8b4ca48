/*
 * Holds per-book CMS settings keyed by deliverId: it reads one, writes with replace, and deletes
 * one or all. Every call blocks its thread.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvinix.myBook.data.entity.CmsBookSetting

@Dao
interface CmsBookSettingDao {
    /**
     * Returns null when the book has no setting.
     */
    @Query("SELECT * FROM CmsBookSetting WHERE deliverId = :deliverId")
    fun queryByDeliverId(deliverId: String): CmsBookSetting?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(setting: CmsBookSetting)

    @Query("DELETE FROM CmsBookSetting WHERE deliverId = :deliverId")
    fun deleteByDeliverId(deliverId: String)

    @Query("DELETE FROM CmsBookSetting")
    fun deleteAll()
}
