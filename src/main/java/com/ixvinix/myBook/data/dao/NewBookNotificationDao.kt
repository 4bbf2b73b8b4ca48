/*
 * Stores new-book notifications per serviceCode and reads them with their groups through
 * NewBookNotificationAndGroups. Each read runs in a transaction, so the notification and its group
 * rows come from one consistent state. One query gives the oldest notification for a service, and
 * the others give all notifications newest first, as plain values or LiveData.
 */
package com.ixvinix.myBook.data.dao

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixvinix.myBook.data.entity.NewBookNotification
import com.ixvinix.myBook.data.entity.NewBookNotificationAndGroups

@Dao
abstract class NewBookNotificationDao {
    companion object {
        const val groupPrefix = "nt_group_"

        /**
         * Expands to grp.serviceCode AS nt_group_serviceCode, and likewise for contentGroupId and
         * contentGroupName, so group columns get names distinct from the notification's own.
         */
        const val groupColumns = "grp.serviceCode AS ${groupPrefix}serviceCode," +
                "grp.contentGroupId AS ${groupPrefix}contentGroupId," +
                "grp.contentGroupName AS ${groupPrefix}contentGroupName"
    }

    @Query("delete from newBookNotification")
    abstract suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(newBookNotification: NewBookNotification): Long

    /**
     * Ascending dateTime with limit 1 picks the oldest notification; the LiveData holds null when
     * the service has none.
     */
    @Transaction
    @Query("select * from newBookNotification where serviceCode = :serviceCode order by dateTime limit 1")
    abstract fun queryNewBookNotificationAndGroupsLive(serviceCode: String): LiveData<NewBookNotificationAndGroups>

    /**
     * Room re-emits on every change to the table, and distinctUntilChanged drops values equal to
     * the previous one.
     */
    fun queryDistinctNewBookNotificationAndGroups(serviceCode: String):
            LiveData<NewBookNotificationAndGroups> {
        return queryNewBookNotificationAndGroupsLive(serviceCode)
                .distinctUntilChanged()
    }

    @Transaction
    @Query("select * from newBookNotification where serviceCode = :serviceCode order by dateTime limit 1")
    abstract fun queryNewBookNotificationAndGroups(serviceCode: String): NewBookNotificationAndGroups?

    @Transaction
    @Query("select * from newBookNotification order by dateTime desc")
    abstract fun queryAllNotificationAndGroups(): List<NewBookNotificationAndGroups>

    @Transaction
    @Query("select * from newBookNotification order by dateTime desc")
    abstract fun queryAllNotificationAndGroupsLive(): LiveData<List<NewBookNotificationAndGroups>>
}
