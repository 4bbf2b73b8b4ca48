/*
 * Keeps service_book_mapping rows that link a serviceCode to a deliverId, with lookups and deletes
 * by either value or by both.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixvinix.myBook.data.entity.ServiceBookMapping

@Dao
interface ServiceBookMappingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(mapping: ServiceBookMapping)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(mapping: List<ServiceBookMapping>)

    @Update
    suspend fun insertOrUpdateMapping(mapping: ServiceBookMapping)

    @Update
    suspend fun update(mapping: ServiceBookMapping)

    @Delete
    suspend fun delete(serviceBookMappings: List<ServiceBookMapping>)

    /**
     * Deletes by the serviceCode and deliverId pair rather than by the entity key.
     */
    @Query("delete from service_book_mapping where serviceCode = :serviceCode and deliverId = :deliverId")
    fun delete(serviceCode: String, deliverId: String)

    /**
     * Returns null when the pair has no row.
     */
    @Query("select * from service_book_mapping where serviceCode = :serviceCode and deliverId = :deliverId")
    fun query(serviceCode: String, deliverId: String): ServiceBookMapping?

    @Query("select * from service_book_mapping where deliverId = :deliverId")
    suspend fun queryByDeliverId(deliverId: String): List<ServiceBookMapping>

    @Query("select * from service_book_mapping where serviceCode = :serviceCode")
    fun queryByServiceCode(serviceCode: String): List<ServiceBookMapping>
}
