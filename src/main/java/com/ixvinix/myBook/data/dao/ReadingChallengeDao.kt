/*
 * Stores reading challenges and reads them with their details through ReadingChallengeWithDetails,
 * sorted by sortId then actSDate, as a list or LiveData. @Transaction keeps each challenge and its
 * details read together.
 */
package com.ixvinix.myBook.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixvinix.myBook.data.entity.ReadingChallenge
import com.ixvinix.myBook.data.entity.ReadingChallengeWithDetails

@Dao
interface ReadingChallengeDao {

    @Transaction
    @Query("select * from readingChallenge order by sortId, actSDate")
    fun getActivitiesLiveData(): LiveData<List<ReadingChallengeWithDetails>>

    @Transaction
    @Query("select * from readingChallenge order by sortId, actSDate")
    fun getActivities(): List<ReadingChallengeWithDetails>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg readingChallenge: ReadingChallenge)

    /**
     * Updates rows by primary key; REPLACE settles a unique clash by removing the other row.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg readingChallenge: ReadingChallenge)

    @Query("select * from readingChallenge where caRid = :caRid")
    fun query(caRid: Int): ReadingChallenge

    @Query("delete from readingChallenge")
    suspend fun clear()

    /**
     * Changes only isPassToActivity for that caRid, and Room stores the Boolean as 1 or 0.
     */
    @Query("update readingChallenge set isPassToActivity = :isPass where caRid = :caRid")
    fun setIsPassToActivity(caRid: Int, isPass: Boolean)
}
