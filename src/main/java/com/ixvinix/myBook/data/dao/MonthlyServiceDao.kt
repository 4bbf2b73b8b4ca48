/*
 * Reads and writes monthly_service rows looked up by serviceCode. It also builds Book lists for
 * one account by joining delivers, subs, book_info and logBook. Single-row lookups return a
 * nullable value or LiveData. Bulk writes use REPLACE, while single inserts abort on a conflict.
 * The two house-keeping queries share one column list and one lastPageNo rule. They differ only in
 * the contents join and in the account column they filter on.
 */
package com.ixvinix.myBook.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixvinix.myBook.data.entity.Book
import com.ixvinix.myBook.data.entity.MonthlyService

@Dao
interface MonthlyServiceDao {

    /**
     * ABORT makes a key conflict throw and leaves the stored row untouched; insertOrUpdate
     * replaces instead.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(monthlyService: MonthlyService)

    /**
     * REPLACE deletes any row with a clashing key and writes the new one, so every column comes
     * from the argument.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(monthlyServices: List<MonthlyService>)

    @Update
    fun update(monthlyService: MonthlyService)

    @Delete
    fun deleteMonthlyService(monthlyService: MonthlyService)

    @Delete
    fun deleteMonthlyServices(monthlyServices: List<MonthlyService>)

    @Query("delete from monthly_service")
    fun clearAll()

    @Query("select * from monthly_service where serviceCode = :serviceCode limit 1")
    fun query(serviceCode: String): MonthlyService?

    fun getByCode(serviceCode: String): MonthlyService? = query(serviceCode)

    /**
     * The LiveData holds null while no row has that serviceCode, and it emits again on each change
     * to monthly_service.
     */
    @Query("select * from monthly_service where serviceCode = :serviceCode limit 1")
    fun queryLive(serviceCode: String): LiveData<MonthlyService>

    @Query("select * from monthly_service")
    fun queryAll(): List<MonthlyService>

    @Query("select * from monthly_service")
    fun queryAllLiveData(): LiveData<List<MonthlyService>>

    /**
     * lastPageNo takes the first usable source: readPage - 1 when readPage > 0, else lastPage - 1
     * when lastPage > 0, else publisher_count / 8 with a null count read as 0. A null readPage
     * from the left join fails the first test. So readPage 12 gives 11, no log with lastPage 5
     * gives 4, and neither with an integer publisher_count of 42 gives 5. Rows with subs.nledFlag
     * set are left out, and the newest DownLastTime comes first, capped by the count bound to
     * limitedDate.
     */
    @Query(
        "select " +
                "delivers.scBookStoreId as bsId, " +
                "delivers.scOrderNumber as od_id, " +
                "delivers.BookId as bnId, " +
                "delivers.BookName as bnName, " +
                "delivers.BookAuthor as baId, " +
                "delivers.DownLastTime as DownLastTime, " +
                "delivers.DownFirstTime as DownFirstTime, " +
                "book_info.finalVersion as finalVersion, " +
                "book_info.publisher_count as publisher_count, " +
                "logBook.readPage as readPage, " +
                "(CASE WHEN logBook.readPage > 0 THEN logBook.readPage - 1 ELSE " +
                "CASE WHEN book_info.lastPage > 0 THEN book_info.lastPage - 1 ELSE " +
                "IFNULL(book_info.publisher_count, 0) / 8 END END) as lastPageNo, " +
                "logBook.updateTime as updateTime, " +
                "delivers.DownFirstTime as bsLastMark, " +
                "delivers.scCanDelete, " +
                "delivers.bsInfoContentType as bsInfoContentType, " +
                "subs.account as account, " +
                "subs.isCharged as isCharged, " +
                "subs.cycDate as cycDate " +
                "from delivers join subs on delivers.account = subs.account " +
                "join book_info on delivers.BookId = book_info.bnId " +
                "left join logBook on logBook.account = subs.account and logBook.bnId = delivers.BookId " +
                "where delivers.Account = :serviceCode and subs.nledFlag is null " +
                "order by DownLastTime desc limit :limitedDate"
    )
    fun queryHouseKeepingBooks(serviceCode: String, limitedDate: String): List<Book>

    /**
     * Uses the same columns and lastPageNo rule as queryHouseKeepingBooks, but a contents row with
     * isLead = 1 is required. A book with no contents row gets NULL from the left join, fails that
     * test and is dropped. The filter is on subs.account, which the join ties to delivers.Account.
     */
    @Query(
        "select " +
                "delivers.scBookStoreId as bsId, " +
                "delivers.scOrderNumber as od_id, " +
                "delivers.BookId as bnId, " +
                "delivers.BookName as bnName, " +
                "delivers.BookAuthor as baId, " +
                "delivers.DownLastTime as DownLastTime, " +
                "delivers.DownFirstTime as DownFirstTime, " +
                "book_info.finalVersion as finalVersion, " +
                "book_info.publisher_count as publisher_count, " +
                "logBook.readPage as readPage, " +
                "(CASE WHEN logBook.readPage > 0 THEN logBook.readPage - 1 ELSE " +
                "CASE WHEN book_info.lastPage > 0 THEN book_info.lastPage - 1 ELSE " +
                "IFNULL(book_info.publisher_count, 0) / 8 END END) as lastPageNo, " +
                "logBook.updateTime as updateTime, " +
                "delivers.DownFirstTime as bsLastMark, " +
                "delivers.scCanDelete, " +
                "delivers.bsInfoContentType as bsInfoContentType, " +
                "subs.account as account, " +
                "subs.isCharged as isCharged, " +
                "subs.cycDate as cycDate " +
                "from delivers join book_info on delivers.BookId = book_info.bnId " +
                "join subs on delivers.Account = subs.account " +
                "left join contents on book_info.bnId = contents.bnId " +
                "left join logBook on logBook.account = subs.account and logBook.bnId = delivers.BookId " +
                "where subs.account = :serviceCode and contents.isLead = 1 and subs.nledFlag is null " +
                "order by DownLastTime desc limit :limitedDate"
    )
    fun queryHouseKeepingGroupBooks(serviceCode: String, limitedDate: String): List<Book>

    /**
     * Reads only the iapExpDays column for that service code.
     */
    @Query("select iapExpDays from monthly_service where serviceCode = :serviceCode")
    fun queryMonthlyServiceIapExpDays(serviceCode: String): Int
}
