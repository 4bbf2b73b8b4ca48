/*
 * Maintains monthly_service_video_mapping rows that pair a serviceCode with a videoId, with bulk
 * replace, a checked single insert, and lookups by video, by service or by both.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixvinix.myBook.data.entity.MonthlyServiceVideoMapping

@Dao
interface MonthlyServiceVideoMappingDao {
    @Query("delete from monthly_service_video_mapping")
    fun clearAll()

    /**
     * REPLACE overwrites any mapping with a clashing key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(mappings: Iterable<MonthlyServiceVideoMapping>)

    /**
     * Returns the new row id; ABORT throws on a key clash instead.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertMapping(mapping: MonthlyServiceVideoMapping): Long

    @Update
    fun updateMapping(mapping: MonthlyServiceVideoMapping)

    @Delete
    fun deleteMappings(mappings: List<MonthlyServiceVideoMapping>)

    /**
     * Returns at most one row even when several services map the same videoId, and with no ORDER
     * BY which one is unspecified.
     */
    @Query("select * from monthly_service_video_mapping where videoId = :videoId limit 1")
    fun getMappingsByVideoId(videoId: String): MonthlyServiceVideoMapping?

    @Query("select * from monthly_service_video_mapping where serviceCode = :serviceCode and videoId = :videoId limit 1")
    fun getMappingsByServiceCodeAndVideoId(serviceCode: String, videoId: String): MonthlyServiceVideoMapping?

    @Query("select * from monthly_service_video_mapping where serviceCode = :serviceCode")
    fun getMappingsByServiceCode(serviceCode: String): List<MonthlyServiceVideoMapping>
}
