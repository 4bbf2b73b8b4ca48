/*
 * Keeps NewBookNotificationGroup rows per serviceCode, written with REPLACE and read sorted by
 * contentGroupName, either once, as LiveData, or across all services.
 */
package com.ixvinix.myBook.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvinix.myBook.data.entity.NewBookNotificationGroup

@Dao
interface NewBookNotificationGroupDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(newBookNotificationContentGroups: NewBookNotificationGroup)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(newBookNotificationContentGroups: List<NewBookNotificationGroup>)

    /**
     * Removes one service's groups and leaves every other service's rows in place.
     */
    @Query("DELETE FROM NewBookNotificationGroup WHERE serviceCode = :serviceCode")
    suspend fun deleteByServiceCode(serviceCode: String)

    @Query("delete from newBookNotificationGroup")
    suspend fun deleteAll()

    /**
     * Emits again after any write to the table, including writes for other service codes.
     */
    @Query("select * from newBookNotificationGroup where serviceCode = :serviceCode order by contentGroupName")
    fun queryAsLive(serviceCode: String): LiveData<List<NewBookNotificationGroup>>

    @Query("select * from newBookNotificationGroup where serviceCode = :serviceCode order by contentGroupName")
    fun query(serviceCode: String): List<NewBookNotificationGroup>

    @Query("select * from newBookNotificationGroup order by contentGroupName")
    fun queryAll(): List<NewBookNotificationGroup>
}
