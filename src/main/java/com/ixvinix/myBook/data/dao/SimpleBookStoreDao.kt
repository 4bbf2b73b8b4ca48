/*
 * Writes bookstore entries into simple_bookstore and reads listings as SimpleBookStoreCase rows
 * from simple_bookstore_book. The list queries filter by bookStoreType and adult setting and sort
 * by publish date, last read date or download count. These three queries and the single-book
 * lookup share one column list and derive isLocalBook from lastModify. queryForHouseKeeping
 * instead reads every column within a read-date window.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvinix.myBook.data.entity.SimpleBookStore
import com.ixvinix.myBook.data.entity.SimpleBookStoreCase

@Dao
interface SimpleBookStoreDao {

    /**
     * Empties simple_bookstore only; the list queries read simple_bookstore_book.
     */
    @Query("delete from simple_bookstore")
    suspend fun clear()

    /**
     * REPLACE overwrites any entry with a clashing key, so writing the same entries again does not
     * fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg simpleBookStore: SimpleBookStore)

    /**
     * isLocalBook is -1 when lastModify is null and 1 for any other value. isAdult in (0,
     * :isAdult) always keeps rows with isAdult 0 and adds rows whose isAdult equals the argument.
     * So passing the non-adult value yields only those rows, while another value widens the list.
     * Newest publishDate comes first. The same column list is repeated in the other list queries
     * and in query(bookId), so a field added to SimpleBookStoreCase has to be added to each of
     * them.
     */
    @Query(
        "select " +
                "simple_bookstore_book.bnId as bnId, " +
                "case when simple_bookstore_book.lastModify is null then -1 else 1 end as isLocalBook, " +
                "simple_bookstore_book.bnName as bnName, " +
                "simple_bookstore_book.isNestedGroup as isNestedGroup, " +
                "simple_bookstore_book.aaId as aaId, " +
                "simple_bookstore_book.advisDate as advisDate, " +
                "simple_bookstore_book.baId as baId, " +
                "simple_bookstore_book.haId as haId, " +
                "simple_bookstore_book.isCharged as isCharged, " +
                "simple_bookstore_book.isAdult as isAdult, " +
                "simple_bookstore_book.bookStoreType as bookStoreType, " +
                "simple_bookstore_book.bookType as bookType, " +
                "simple_bookstore_book.price as price, " +
                "simple_bookstore_book.bookEpubVersion as bookEpubVersion, " +
                "simple_bookstore_book.contentType as contentType, " +
                "simple_bookstore_book.grp_contentGroupId as grp_contentGroupId, " +
                "simple_bookstore_book.coverTitle as coverTitle, " +
                "simple_bookstore_book.coverUrl as coverUrl, " +
                "simple_bookstore_book.lastReadDate as lastReadDate, " +
                "simple_bookstore_book.containingBookCount as containingBookCount, " +
                "simple_bookstore_book.downloadCount as downloadCount, " +
                "simple_bookstore_book.isInPohai as isInPohai, " +
                "simple_bookstore_book.expiredDate as expiredDate from simple_bookstore_book " +
                "where bookStoreType = :bookStoreType and (isAdult in (0, :isAdult)) " +
                "order by publishDate DESC"
    )
    fun queryOrderByPublishDate(
        bookStoreType: String,
        isAdult: String
    ): List<SimpleBookStoreCase>

    /**
     * Uses the same columns and filter, ordered by lastReadDate descending with publishDate
     * breaking ties. SQLite sorts NULL lowest, so books with a null lastReadDate fall to the end.
     */
    @Query(
        "select " +
                "simple_bookstore_book.bnId as bnId, " +
                "case when simple_bookstore_book.lastModify is null then -1 else 1 end as isLocalBook, " +
                "simple_bookstore_book.bnName as bnName, " +
                "simple_bookstore_book.isNestedGroup as isNestedGroup, " +
                "simple_bookstore_book.aaId as aaId, " +
                "simple_bookstore_book.advisDate as advisDate, " +
                "simple_bookstore_book.baId as baId, " +
                "simple_bookstore_book.haId as haId, " +
                "simple_bookstore_book.isCharged as isCharged, " +
                "simple_bookstore_book.isAdult as isAdult, " +
                "simple_bookstore_book.bookStoreType as bookStoreType, " +
                "simple_bookstore_book.bookType as bookType, " +
                "simple_bookstore_book.price as price, " +
                "simple_bookstore_book.bookEpubVersion as bookEpubVersion, " +
                "simple_bookstore_book.contentType as contentType, " +
                "simple_bookstore_book.grp_contentGroupId as grp_contentGroupId, " +
                "simple_bookstore_book.coverTitle as coverTitle, " +
                "simple_bookstore_book.coverUrl as coverUrl, " +
                "simple_bookstore_book.lastReadDate as lastReadDate, " +
                "simple_bookstore_book.containingBookCount as containingBookCount, " +
                "simple_bookstore_book.downloadCount as downloadCount, " +
                "simple_bookstore_book.isInPohai as isInPohai, " +
                "simple_bookstore_book.expiredDate as expiredDate from simple_bookstore_book " +
                "where bookStoreType = :bookStoreType and (isAdult in (0, :isAdult)) " +
                "order by lastReadDate desc, publishDate desc"
    )
    fun queryOrderByLastReadDate(
        bookStoreType: String,
        isAdult: String
    ): List<SimpleBookStoreCase>

    /**
     * Uses the same columns and filter, with the highest downloadCount first. Books with equal
     * counts, say two with 50 each, are ordered by newest publishDate.
     */
    @Query(
        "select " +
                "simple_bookstore_book.bnId as bnId, " +
                "case when simple_bookstore_book.lastModify is null then -1 else 1 end as isLocalBook, " +
                "simple_bookstore_book.bnName as bnName, " +
                "simple_bookstore_book.isNestedGroup as isNestedGroup, " +
                "simple_bookstore_book.aaId as aaId, " +
                "simple_bookstore_book.advisDate as advisDate, " +
                "simple_bookstore_book.baId as baId, " +
                "simple_bookstore_book.haId as haId, " +
                "simple_bookstore_book.isCharged as isCharged, " +
                "simple_bookstore_book.isAdult as isAdult, " +
                "simple_bookstore_book.bookStoreType as bookStoreType, " +
                "simple_bookstore_book.bookType as bookType, " +
                "simple_bookstore_book.price as price, " +
                "simple_bookstore_book.bookEpubVersion as bookEpubVersion, " +
                "simple_bookstore_book.contentType as contentType, " +
                "simple_bookstore_book.grp_contentGroupId as grp_contentGroupId, " +
                "simple_bookstore_book.coverTitle as coverTitle, " +
                "simple_bookstore_book.coverUrl as coverUrl, " +
                "simple_bookstore_book.lastReadDate as lastReadDate, " +
                "simple_bookstore_book.containingBookCount as containingBookCount, " +
                "simple_bookstore_book.downloadCount as downloadCount, " +
                "simple_bookstore_book.isInPohai as isInPohai, " +
                "simple_bookstore_book.expiredDate as expiredDate from simple_bookstore_book " +
                "where bookStoreType = :bookStoreType and (isAdult in (0, :isAdult)) " +
                "order by downloadCount desc, publishDate desc"
    )
    fun queryOrderByHotDownload(
        bookStoreType: String,
        isAdult: String
    ): List<SimpleBookStoreCase>

    /**
     * Reads every column with no store-type or adult filter. CURRENT_TIMESTAMP is UTC text in
     * YYYY-MM-DD HH:MM:SS form, so with text values the window only holds when limitDate and
     * lastReadDate use that same form. Rows whose lastReadDate is later than the current UTC time
     * are excluded. Results are ordered by isLocalBook, then by latest lastReadDate.
     */
    @Query(
        "select * from simple_bookstore_book where lastReadDate between :limitDate and CURRENT_TIMESTAMP " +
                "order by isLocalBook desc, lastReadDate desc"
    )
    fun queryForHouseKeeping(limitDate: String): List<SimpleBookStoreCase>

    /**
     * Looks up one book by bnId with the shared column list and returns null when absent.
     */
    @Query(
        "select " +
                "simple_bookstore_book.bnId as bnId, " +
                "case when simple_bookstore_book.lastModify is null then -1 else 1 end as isLocalBook, " +
                "simple_bookstore_book.bnName as bnName, " +
                "simple_bookstore_book.isNestedGroup as isNestedGroup, " +
                "simple_bookstore_book.aaId as aaId, " +
                "simple_bookstore_book.advisDate as advisDate, " +
                "simple_bookstore_book.baId as baId, " +
                "simple_bookstore_book.haId as haId, " +
                "simple_bookstore_book.isCharged as isCharged, " +
                "simple_bookstore_book.isAdult as isAdult, " +
                "simple_bookstore_book.bookStoreType as bookStoreType, " +
                "simple_bookstore_book.bookType as bookType, " +
                "simple_bookstore_book.price as price, " +
                "simple_bookstore_book.bookEpubVersion as bookEpubVersion, " +
                "simple_bookstore_book.contentType as contentType, " +
                "simple_bookstore_book.grp_contentGroupId as grp_contentGroupId, " +
                "simple_bookstore_book.coverTitle as coverTitle, " +
                "simple_bookstore_book.coverUrl as coverUrl, " +
                "simple_bookstore_book.lastReadDate as lastReadDate, " +
                "simple_bookstore_book.containingBookCount as containingBookCount, " +
                "simple_bookstore_book.downloadCount as downloadCount, " +
                "simple_bookstore_book.isInPohai as isInPohai, " +
                "simple_bookstore_book.expiredDate as expiredDate from simple_bookstore_book " +
                "where bnId = :bookId"
    )
    fun query(bookId: String): SimpleBookStoreCase?
}
