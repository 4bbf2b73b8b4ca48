/*
 * Writes a user's bookcase entries into myBookCase_book and reads them back as MyBookCaseBook
 * lists from myBookCase, joined with GridUpG_group and myBookCase_lastPage. A row with isGroup = 1
 * joins its group on contentGroupId, and any other row joins on deliverId. A myBookCase_lastPage
 * row, when present, supplies the time used for ordering. Deletes work per user, per user and
 * deliver id, or on the whole table.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixvinix.myBook.data.entity.MyBookCase
import com.ixvinix.myBook.data.entity.MyBookCaseBook

@Dao
interface MyBookCaseDao {

    companion object {
        const val prefix = "myBookCase_"
    }

    /**
     * REPLACE overwrites any entry with a clashing key and returns the written row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMyBookCase(myBookCase: MyBookCase): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMyBookCase(books: List<MyBookCase>)

    @Delete
    fun deleteMyBookCase(myBookCase: MyBookCase)

    /**
     * Removes only that user's rows whose deliverId is in the list; an empty list deletes nothing.
     */
    @Query("delete from myBookCase_book where userId = :subId and deliverId in (:deliverIds)")
    suspend fun deleteBySubIdAndDeliverIds(subId: String, deliverIds: List<String>)

    @Query("delete from myBookCase_book where userId = :subId")
    fun deleteBySubId(subId: String)

    @Query("delete from myBookCase_book")
    fun deleteAll()

    @Query("SELECT * FROM myBookCase_book WHERE userId = :subId and deliverId = :deliverId")
    fun getBySubIdAndDeliverId(subId: String, deliverId: String): MyBookCase?

    @Transaction
    @Query(
        "SELECT * FROM myBookCase LEFT JOIN GridUpG_group ON myBookCase.isGroup = GridUpG_group.isGroup and (CASE WHEN myBookCase.isGroup = 1 THEN myBookCase.deliverId = GridUpG_group.contentGroupId ELSE " +
                "myBookCase.deliverId = GridUpG_group.deliverId END) LEFT JOIN myBookCase_lastPage ON myBookCase.deliverId = myBookCase_lastPage.deliverId " +
                "WHERE myBookCase.userId = :subId and (CASE WHEN myBookCase.isGroup = 0 THEN myBookCase.bsLastMark = 1 ELSE myBookCase.bsLastMark = 1 " +
                "or GridUpG_group.bsLastMark = 1 END) and (CASE WHEN myBookCase.isGroup = 0 THEN ((CAST(:adult AS INTEGER) = 0 and adult = 0) or CAST(:adult AS INTEGER) = 1) ELSE (CAST(:adult AS INTEGER) = 0 and GridUpG_group.adult_filter = 0) or CAST(:adult AS INTEGER) = 1 END) " +
                "and myBookCase.bookType in (:bookType) ORDER BY case when myBookCase_lastPage.updateTime is null then myBookCase.downloadTime else myBookCase_lastPage.updateTime END DESC LIMIT :limit OFFSET :offset"
    )
    /**
     * A non-group row needs bsLastMark = 1, while a group row passes when its own or its group's
     * bsLastMark is 1. adult is cast to an integer: 0 keeps rows with adult = 0 (adult_filter = 0
     * for groups), 1 keeps everything, and 2 keeps nothing. Non-numeric text casts to 0. bookType
     * is bound as one value, so null matches nothing. Newest lastPage updateTime, else
     * downloadTime, comes first; limit 20 with offset 40 gives rows 41 to 60.
     */
    fun getBooksBySubIdAndType(
        subId: String, bookType: String?, adult: String, limit: Int, offset: Int
    ): List<MyBookCaseBook>


    @Transaction
    @Query(
        "SELECT * FROM myBookCase LEFT JOIN GridUpG_group ON myBookCase.isGroup = GridUpG_group.isGroup and (CASE WHEN myBookCase.isGroup = 1 THEN myBookCase.deliverId = GridUpG_group.contentGroupId ELSE " +
                "myBookCase.deliverId = GridUpG_group.deliverId END) LEFT JOIN myBookCase_lastPage ON myBookCase.deliverId = myBookCase_lastPage.deliverId " +
                "WHERE myBookCase.userId = :subId and (CASE WHEN myBookCase.isGroup = 0 THEN myBookCase.bsLastMark = 1 ELSE myBookCase.bsLastMark = 1 " +
                "or GridUpG_group.bsLastMark = 1 END) and (CASE WHEN myBookCase.isGroup = 0 THEN ((CAST(:adult AS INTEGER) = 0 and adult = 0) or CAST(:adult AS INTEGER) = 1) ELSE (CAST(:adult AS INTEGER) = 0 and GridUpG_group.adult_filter = 0) or CAST(:adult AS INTEGER) = 1 END) " +
                "and myBookCase.bookType in (:bookType) ORDER BY case when myBookCase_lastPage.updateTime is null then myBookCase.downloadTime else myBookCase_lastPage.updateTime END DESC"
    )
    /**
     * Applies the same filters and order as getBooksBySubIdAndType without LIMIT and OFFSET, so
     * every match comes back at once.
     */
    fun getAllBooksBySubIdAndType(
        subId: String, bookType: String?, adult: String
    ): List<MyBookCaseBook>

    @Transaction
    @Query(
        "SELECT * FROM myBookCase " +
                "LEFT JOIN GridUpG_group ON myBookCase.isGroup = GridUpG_group.isGroup and " +
                "(CASE WHEN myBookCase.isGroup = 1 THEN myBookCase.deliverId = GridUpG_group.contentGroupId ELSE " +
                "myBookCase.deliverId = GridUpG_group.deliverId END) " +
                "LEFT JOIN myBookCase_lastPage ON myBookCase.deliverId = myBookCase_lastPage.deliverId " +
                "WHERE myBookCase.userId = :subId and ((CASE WHEN myBookCase.isGroup = 0 THEN myBookCase.bsLastMark = 1 " +
                "ELSE myBookCase.bsLastMark = 1 or GridUpG_group.bsLastMark = 1 END) or myBookCase.bsLastMark = 0) " +
                "and ifnull(GridUpG_group.contentGroupName, myBookCase.bookName) like :groupName and ((CAST(:adult AS INTEGER) = 0 and GridUpG_group.adult_filter = 0) or CAST(:adult AS INTEGER) = 1) " +
                "ORDER BY myBookCase.bsLastMark desc, case when myBookCase_lastPage.updateTime is null then (case when myBookCase.isGroup = 0 then myBookCase.downloadTime else GridUpG_group.contentGroupId end) else myBookCase_lastPage.updateTime END DESC"
    )
    /**
     * Also keeps rows with bsLastMark = 0, which sort after those with 1. groupName is matched
     * with LIKE against contentGroupName, or bookName when that is null, so the caller supplies
     * wildcards such as %term%. The adult test reads GridUpG_group.adult_filter for every row, so
     * with adult 0 a row with no joined group row is dropped. Without a lastPage time, single
     * books fall back to downloadTime and groups to contentGroupId.
     */
    fun getGroupBooksByGroupName(
        subId: String,
        groupName: String,
        adult: String
    ): List<MyBookCaseBook>
}
