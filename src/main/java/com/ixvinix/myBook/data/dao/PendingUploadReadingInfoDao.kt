/*
 * Holds one pending reading-progress row per deliverId in pendingUploadReading, merged by
 * insertOrUpdate, counted through LiveData and removed in bulk.
 */
package com.ixvinix.myBook.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixvinix.myBook.data.entity.PendingUploadReadingInfo

@Dao
interface PendingUploadReadingInfoDao {
    /**
     * ABORT throws on a key clash; insertOrUpdate avoids that by looking the row up first.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(pendingUploadReadingInfo: PendingUploadReadingInfo)

    @Delete
    fun delete(pendingUploadReadingInfo: PendingUploadReadingInfo)

    @Update
    fun update(pendingUploadReadingInfo: PendingUploadReadingInfo)

    @Query("select * from pendingUploadReading where deliverId = :deliverId limit 1")
    fun query(deliverId: String): PendingUploadReadingInfo?


    @Query("select * from pendingUploadReading")
    fun queryAll(): List<PendingUploadReadingInfo>

    @Transaction
    fun insertOrUpdate(info: PendingUploadReadingInfo) {
        val infoInDB = query(info.deliverId)
        if (infoInDB == null) {
            // A new row gets updateTime set on the caller's object, as System.currentTimeMillis()
            // in text form.
            insert(info.apply {
                updateTime = System.currentTimeMillis().toString()
            })
        } else {
            // The stored row keeps its other fields, such as its id, while type, percentage, page,
            // lastIndex, lastIdRef and the new time come from the argument.
            update(infoInDB.copy(
                    type = info.type,
                    percentage = info.percentage,
                    page = info.page,
                    lastIndex = info.lastIndex,
                    lastIdRef = info.lastIdRef,
                    updateTime = System.currentTimeMillis().toString()
            ))
        }
    }

    @Query("select count(id) from pendingUploadReading")
    fun getItemCount(): LiveData<Int>

    @Query("delete from pendingUploadReading")
    fun deleteAll()
}
