/*
 * Sums readRecords rows into per-book reading totals for a date range. clearAndInsert swaps the
 * whole table in one transaction.
 */
package com.ixvinix.myBook.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixvinix.myBook.data.entity.ReadingRecord

@Dao
interface ReadingRecordDao {

    /**
     * Rows are grouped by bookId and isGroup, and readCounts is summed per group. The group with
     * the latest readTime comes first, with at most 100 groups. isShowAdult '1' keeps all rows,
     * '0' keeps only rows with adult = '0', and any other text keeps none.
     */
    @Query(
        "SELECT bookName as name, bookId, deliverId, isGroup, advisDate, adult, bsLastMark, coverUrl, bookType, SUM(readCounts) as readCounts, @startDate as startDate " +
                "from readRecords WHERE " +
                "readDate between @startDate AND @endDate AND " +
                "(:isShowAdult = '1' OR (:isShowAdult = '0' AND adult = '0')) " +
                "group by bookId, isGroup " +
                "ORDER BY MAX(readTime) DESC limit 100"
    )
    fun query(
        startDate: String,
        endDate: String,
        isShowAdult: String
    ): List<ReadingRecord>

    /**
     * Uses the same grouping and filter as query without the 100-row cap, re-emitted on each
     * change to readRecords.
     */
    @Query(
        "SELECT bookName as name, bookId, deliverId, isGroup, advisDate, adult, bsLastMark, coverUrl, bookType, SUM(readCounts) as readCounts, @startDate as startDate " +
                "from readRecords WHERE " +
                "readDate between @startDate AND @endDate AND " +
                "(:isShowAdult = '1' OR (:isShowAdult = '0' AND adult = '0')) " +
                "group by bookId, isGroup " +
                "ORDER BY MAX(readTime) DESC"
    )
    fun queryLive(
        startDate: String,
        endDate: String,
        isShowAdult: String
    ): LiveData<List<ReadingRecord>>

    /**
     * Has no adult filter; the sum covers only that deliverId's rows within the date range.
     */
    @Query(
        "SELECT bookName as name, bookId, deliverId, isGroup, advisDate, adult, bsLastMark, coverUrl, bookType, SUM(readCounts) as readCounts, @startDate as startDate " +
                "from readRecords where " +
                "readDate between @startDate AND @endDate AND " +
                "deliverId = :deliverId " +
                "group by bookId, isGroup"
    )
    fun queryByDeliverId(
        deliverId: String,
        startDate: String,
        endDate: String
    ): List<ReadingRecord>

    /**
     * clear and insert run in one transaction, so a failing insert rolls the clear back and other
     * readers do not see the empty table in between.
     */
    @Transaction
    fun clearAndInsert(records: List<ReadingRecord>) {
        clear()
        insert(records)
    }

    @Query("delete from readRecords")
    fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(records: List<ReadingRecord>)
}
