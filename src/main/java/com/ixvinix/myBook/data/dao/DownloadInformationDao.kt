/*
 * Room DAO for DownloadInformation rows, read per deliverId with or without serviceCode, or all at
 * once.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixvinix.myBook.data.entity.DownloadInformation

@Dao
interface DownloadInformationDao {

    @Query("SELECT * FROM DownloadInformation WHERE deliverId = :deliverId AND serviceCode = :serviceCode")
    suspend fun query(deliverId: String, serviceCode: String) : List<DownloadInformation>

    @Query("SELECT * FROM DownloadInformation WHERE deliverId = :deliverId")
    suspend fun query(deliverId: String) : List<DownloadInformation>

    @Query("SELECT * FROM DownloadInformation")
    fun queryAll() : List<DownloadInformation>

    /**
     * Uses Room's default ABORT policy, so a row whose key already exists makes this insert throw;
     * insertOrUpdate replaces that row instead.
     */
    @Insert
    suspend fun insert(info: DownloadInformation)

    @Update
    suspend fun update(info: DownloadInformation)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(info: DownloadInformation)

    @Delete
    suspend fun delete(info: DownloadInformation)

    /**
     * Blocking call that empties the whole table.
     */
    @Query("DELETE FROM DownloadInformation")
    fun clear()
}
