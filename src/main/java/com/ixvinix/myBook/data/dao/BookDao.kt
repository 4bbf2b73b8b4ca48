/*
 * Room DAO for the Book table and for the joins that build a service's shelf. Plain lookups,
 * inserts and updates work on single books keyed by deliverId, while queryByListOfDeliverIds
 * splits a long id list into batches for the IN query. Download and reading queries filter by
 * downloadStatus, shelf and date ranges held as text. The default-bodied queryServiceBooks and
 * queryServiceGroupBooks turn a numeric sortType into a clause string through generateOrderBy and
 * pass it to the annotated queries that join serviceBookMapping with Book.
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

@Dao
interface BookDao {

    @Query("SELECT * FROM Book WHERE deliverId = :deliverId")
    suspend fun query(deliverId: String): Book?

    @Query("SELECT * FROM Book WHERE deliverId IN (:deliverIds)")
    suspend fun query(deliverIds: List<String>): List<Book>


    /**
     * 分批查詢，每批最多 500 個 deliverId
     */
    suspend fun queryByListOfDeliverIds(deliverIds: List<String>): List<Book> {

        // Copies the ids into a mutable list so batches can be removed without touching the
        // caller's list.
        val total = deliverIds.toMutableList()
        val list = ArrayList<Book>()
        // An empty input still runs one query with an empty list, because the loop condition is
        // checked after the body.
        do {
            // Takes at most 500 ids per batch; for 1200 ids the loop queries 500, then 500, then
            // 200, and stops after three passes.
            val deliverIdMax = if (total.size <= 500) total.size else 500 // 找出要拿出來查的範圍
            // subList is a view of total, so clearing it below also removes these ids from total,
            // and the loop shrinks toward empty.
            val fraction = total.subList(0, deliverIdMax)

            val result = query(fraction) // 開始查吧
            list.addAll(result) // 把這些查到的書收集起來
            fraction.clear() // 把拿出來種出的 deliverId 清掉
        } while (total.isNotEmpty()) // 如果 deliverId 都種完了，就結束惹

        return list
    }

    /**
     * Matches the keyword anywhere in title or author and keeps only rows whose adult flag equals
     * showAdult. It drops books with a null or empty price, which queryTrialBooks treats as trial
     * books.
     */
    @Query("SELECT * FROM Book WHERE (title LIKE '%' || :keyword || '%' OR author LIKE '%' || :keyword || '%') AND isAdult = :showAdult AND isEmbeddedVideo = :isEmbeddedVideo AND IFNULL(price, '') != '' ORDER BY title")
    fun search(keyword: String, showAdult: Boolean, isEmbeddedVideo: Boolean?): List<Book>

    /**
     * Download candidates are available text books that are not yet downloaded or are waiting to
     * download. Video books are excluded, and a book passes when it matches isAdult or has no
     * adult flag.
     */
    @Query("SELECT * FROM Book WHERE shelf = 'AVAILABLE' AND readerType = 'text' AND downloadStatus IN ('UNDOWNLOADED', 'WAIT_TO_DOWNLOAD') AND isVideoBook = 0 AND isEmbeddedVideo = 0 AND (isAdult = :isAdult OR isAdult IS NULL)")
    fun queryDownloadBooks(isAdult: String): List<Book>

    /**
     * Reads one book in any of the given statuses. With no ORDER BY, which matching row comes back
     * is not fixed, and the row itself is not changed.
     */
    @Query("SELECT * FROM Book WHERE downloadStatus IN (:status) LIMIT 1")
    suspend fun popWaitingDownloadBook(vararg status: String): Book?

    @Insert(onConflict=OnConflictStrategy.REPLACE)
    suspend fun insert(vararg book: Book)

    // 資料庫中沒有這本書才新增
    suspend fun insertIfNotExists(book: Book) {
        // The lookup by deliverId decides the outcome; an existing row is left untouched even when
        // the given book differs from it.
        if (query(book.deliverId) == null) {
            insert(book)
        }
    }

    // 已有這本書就更新，否則新增
    suspend fun insertOrUpdate(book: Book) {
        // An existing row is rewritten through @Update, which matches on the entity's primary key;
        // otherwise the replace insert adds the book.
        if (query(book.deliverId) != null) {
            update(book)
        } else {
            insert(book)
        }
    }

    @Update
    suspend fun update(vararg  book: Book)

    @Update
    suspend fun update(books: List<Book>)

    @Delete
    fun delete(book: Book)

    @Query("DELETE FROM Book")
    fun clear()

    /**
     * Exact match on a single downloadStatus value.
     */
    @Query("SELECT * FROM Book WHERE downloadStatus = :downloadStatus")
    fun queryEverDownloadedBook(downloadStatus: String): List<Book>

    /**
     * By default returns every book whose status is anything other than UNDOWNLOADED.
     */
    @Query("SELECT * FROM Book WHERE downloadStatus != :status")
    fun queryNotUnDownloadBooks(status: String = "UNDOWNLOADED"): List<Book>

    /**
     * Returns books in the given status (FINISH by default) together with those still ONGOING.
     */
    @Query("SELECT * FROM Book WHERE downloadStatus = :status OR downloadStatus = 'ONGOING'")
    fun queryDownloadedBooks(status: String = "FINISH"): List<Book>

    /**
     * Same status rule, narrowed to a finishDownloadDate from startDate to endDate inclusive. The
     * dates are compared as text, so the bounds must use the stored format.
     */
    @Query("SELECT * FROM Book WHERE (downloadStatus = :status OR downloadStatus = 'ONGOING') AND finishDownloadDate >= :startDate AND finishDownloadDate <= :endDate")
    fun queryDownloadedBooks(status: String = "FINISH", startDate: String, endDate: String): List<Book>

    /**
     * Books with a non-empty lastReadTime inside the inclusive range, compared as text like the
     * download dates.
     */
    @Query("SELECT * FROM Book WHERE lastReadTime != '' AND lastReadTime >= :startDate AND lastReadTime <= :endDate")
    fun queryReadingBooks(startDate: String, endDate: String): List<Book>

    /**
     * Same range rule, limited to books with no isbn (null or empty).
     */
    @Query("SELECT * FROM Book WHERE (isbn IS NULL OR isbn = '') AND lastReadTime != '' AND lastReadTime >= :startDate AND lastReadTime <= :endDate")
    fun queryReadingTrialBooks(startDate: String, endDate: String): List<Book>

    /**
     * Writes only the progress column of one book and leaves the rest of the row as it is.
     */
    @Query("UPDATE Book SET downloadProgress = :downloadProgress WHERE deliverId = :deliverId")
    suspend fun updateDownloadProgress(deliverId: String, downloadProgress: String)

    /**
     * NOT LIKE makes the argument a pattern, so % and _ in it act as wildcards.
     */
    @Query("SELECT * FROM Book WHERE downloadStatus NOT LIKE :downloadStatus")
    fun queryNotEqDownloadStatus(downloadStatus: String) : List<Book>

    /**
     * Counts with the same shelf, status and adult rules as queryDownloadBooks but without its
     * reader-type and video filters. As LiveData, the count is re-evaluated whenever Room sees the
     * Book table change.
     */
    @Query("SELECT COUNT(*) FROM Book WHERE shelf = 'AVAILABLE' AND downloadStatus IN ('UNDOWNLOADED', 'WAIT_TO_DOWNLOAD') AND(isAdult = :isAdult OR isAdult IS NULL)")
    fun queryLiveDownloadBooksCount(isAdult: String) : LiveData<Int>

    /**
     * Maps sortType to an ORDER BY clause string: 1 ranks on dpo, 2 on hotDownload, 3 on
     * publishDate, and 4 on delivery date only. Any other value, such as 0, falls back to last
     * read time, then download start. The dpo column exists only in the queryServiceBooks join.
     */
    private fun generateOrderBy(sortType: Int) : String {
        return when(sortType) {
            1 -> "dpo ASC, deliverDate DESC, title ASC" // 依 dpo ASC > 依上架 DESC > 書名 ASC
            2 -> "hotDownload DESC, ServiceBookMapping.deliverDate DESC, Title ASC" // 依熱門度 DESC > 依上架 DESC
            3 -> "publishDate DESC, ServiceBookMapping.deliverDate DESC, title ASC"// 出版日期 DESC > 依上架 DESC
            4 -> "ServiceBookMapping.deliverDate DESC" // 依上架 DESC
            else -> "lastReadTime DESC, startDownloadDate DESC, ServiceBookMapping.deliverDate DESC" // 最近閱讀 DESC > 最近下載 DESC > 依上架 DESC
        }
    }


    /**
     * Joins the service mapping with available, non-embedded-video books for serviceCode, dropping
     * mapping rows whose category matches the category pattern. dpo is '1' when the book's profile
     * has a non-empty title and '' otherwise. Adult books pass only when showAdult is true; other
     * books pass when isAdult is 0 or null. isTrial is a LIKE pattern on the price, with null read
     * as '', so '%' keeps every book and '' keeps only books without a price.
     */
    @Query( "SELECT b.* From serviceBookMapping \n" +
            "                 LEFT JOIN (\n" +
            "                     select deliverId, \n" +
            "                            IIF(IFNULL(title, '') = '', '', '1') as dpo\n" +
            "                     from bookProfileOthers\n" +
            "                 ) as bo on bo.deliverId = serviceBookMapping.deliverId\n" +
            "             JOIN (SELECT * From book where isEmbeddedVideo = 0 AND shelf = 'AVAILABLE' ) as b on b.deliverId = serviceBookMapping.deliverId\n" +
            "                         AND serviceBookMapping.serviceCode = :serviceCode \n" +
            "                         AND serviceBookMapping.category NOT LIKE :category\n" +
            "                         AND CASE WHEN b.isAdult = 1 THEN b.isAdult = :showAdult ELSE isAdult = 0 OR isAdult IS NULL END\n" +
            "                         AND IFNULL(price, '') LIKE :isTrial\n" +
            " ORDER BY :orderBy")
    fun queryServiceBooks(serviceCode: String, category: String?, showAdult: Boolean, isTrial: String, orderBy: String): List<Book>


    /**
     * Builds the clause string from sortType and hands it to the annotated overload as orderBy.
     */
    fun queryServiceBooks(serviceCode: String, category: String?, sortType: Int, showAdult: Boolean, isTrial: String): List<Book> {
        val orderBy = generateOrderBy(sortType)
        return queryServiceBooks(serviceCode, category, showAdult, isTrial, orderBy)
    }

    /**
     * Uses the same filters as queryServiceBooks, further limited to deliverIds that
     * GroupBookMapping maps to contentGroupId within the same serviceCode; this query has no dpo
     * join.
     */
    @Query( "SELECT b.* From serviceBookMapping \n" +
            "             JOIN (SELECT * From book where isEmbeddedVideo = 0 AND shelf = 'AVAILABLE' ) as b on b.deliverId = serviceBookMapping.deliverId\n" +
            "                         AND serviceBookMapping.serviceCode = :serviceCode \n" +
            "                         AND serviceBookMapping.deliverId IN (SELECT deliverId FROM GroupBookMapping WHERE serviceCode = :serviceCode AND contentGroupId = :contentGroupId)\n" +
            "                         AND serviceBookMapping.category NOT LIKE :category\n" +
            "                         AND CASE WHEN b.isAdult = 1 THEN b.isAdult = :showAdult ELSE isAdult = 0 OR isAdult IS NULL END\n" +
            "                         AND IFNULL(price, '') LIKE :isTrial\n" +
            " ORDER BY :orderBy")
    fun queryServiceGroupBooks(serviceCode: String, contentGroupId: String, category: String?, showAdult: Boolean, isTrial: String?, orderBy: String): List<Book>

    /**
     * Identical to queryServiceGroupBooks, with LIMIT limitSize applied to the result.
     */
    @Query( "SELECT b.* From serviceBookMapping \n" +
            "             JOIN (SELECT * From book where isEmbeddedVideo = 0 AND shelf = 'AVAILABLE' ) as b on b.deliverId = serviceBookMapping.deliverId\n" +
            "                         AND serviceBookMapping.serviceCode = :serviceCode \n" +
            "                         AND serviceBookMapping.deliverId IN (SELECT deliverId FROM GroupBookMapping WHERE serviceCode = :serviceCode AND contentGroupId = :contentGroupId)\n" +
            "                         AND serviceBookMapping.category NOT LIKE :category\n" +
            "                         AND CASE WHEN b.isAdult = 1 THEN b.isAdult = :showAdult ELSE isAdult = 0 OR isAdult IS NULL END\n" +
            "                         AND IFNULL(price, '') LIKE :isTrial\n" +
            " ORDER BY :orderBy LIMIT :limitSize")
    fun queryServiceGroupBooksWithLimitSize(serviceCode: String, contentGroupId: String, category: String?, showAdult: Boolean, isTrial: String?, orderBy: String, limitSize: Int): List<Book>


    /**
     * A null limitSize selects the unlimited query; any other value goes to the limited one, so a
     * limitSize of 0 yields an empty list.
     */
    fun queryServiceGroupBooks(serviceCode: String, contentGroupId: String, category: String?, showAdult: Boolean, isTrial: String?, sortType: Int, limitSize: Int? = null): List<Book> {
        val orderBy = generateOrderBy(sortType)

        return when (limitSize) {
            null -> queryServiceGroupBooks(serviceCode, contentGroupId, category, showAdult, isTrial, orderBy) // query 不限制回傳數量
            else -> queryServiceGroupBooksWithLimitSize(serviceCode, contentGroupId, category, showAdult, isTrial, orderBy, limitSize) // query 限制回傳數量
        }
    }

    /**
     * Here, trial books are those whose price is null or empty.
     */
    @Query("SELECT * FROM Book WHERE IFNULL(price, '') = ''")
    suspend fun queryTrialBooks(): List<Book>

    companion object
}
