/*
 * Holds annotation changes in pendingUploadAnnotation, one row per deliverId and value, and stamps
 * each write with the current time. The LiveData count follows the number of rows, and deleteAll
 * empties the table.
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
import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfo

@Dao
interface PendingUploadAnnotationInfoDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(pendingUploadAnnotationInfo: PendingUploadAnnotationInfo)

    @Delete
    fun delete(pendingUploadAnnotationInfo: PendingUploadAnnotationInfo)

    @Update
    fun update(pendingUploadAnnotationInfo: PendingUploadAnnotationInfo)

    /**
     * Both arguments are compared with =, so a null deliverId or value never matches and the
     * result is null.
     */
    @Query("select * from pendingUploadAnnotation where deliverId = :deliverId and value = :value limit 1")
    fun query(
            deliverId: String?,
            value: String?
    ): PendingUploadAnnotationInfo?


    @Query("select * from pendingUploadAnnotation")
    fun queryAll(): List<PendingUploadAnnotationInfo>

    @Transaction
    fun insertOrUpdate(info: PendingUploadAnnotationInfo) {
        val infoInDB = query(
                info.deliverId,
                info.value)
        if (infoInDB == null) {
            // apply sets updateTime on the caller's own object, as System.currentTimeMillis() in
            // text form.
            insert(info.apply {
                updateTime = System.currentTimeMillis().toString()
            })
        } else {
            // Only updateTime changes on the stored row; the argument's other fields are not
            // copied in.
            update(infoInDB.copy(
                    updateTime = System.currentTimeMillis().toString()
            ))
        }
    }

    @Transaction
    fun deleteInPendingUploadMode(info: PendingUploadAnnotationInfo) {
        val infoInDB = query(
                info.deliverId,
                info.value)
        // Deletes the stored match, not the argument, and does nothing when no match exists.
        infoInDB?.let {
            delete(infoInDB)
        }
    }

    @Query("select count(id) from pendingUploadAnnotation")
    fun getItemCount(): LiveData<Int>

    @Query("delete from pendingUploadAnnotation")
    fun deleteAll()

}
