/*
 * Bulk-writes ReadingChallengeDetail rows and empties the readingChallengeDetail table on clear.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvinix.myBook.data.entity.ReadingChallengeDetail

@Dao
interface ReadingChallengeDetailDao {

    /**
     * A row with a clashing key is replaced rather than kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(details: List<ReadingChallengeDetail>)

    @Query("delete from readingChallengeDetail")
    suspend fun clear()
}
