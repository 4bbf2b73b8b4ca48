/*
 * Searches books and videos for the current user. It searches the online store through
 * Api.deliverWeb, searches local books with multi-keyword intersection, searches local videos with
 * a single keyword, and fetches hot keywords. Each public search runs on the IO dispatcher and
 * returns null when an exception is caught. Book results the user does not own (per the bookcase
 * or donation tables) and has not downloaded are turned into free-book variants. Online results
 * get their bodyType rewritten in place, while local results are cloned under a free-book
 * deliverId. That clone reuses the state of any stored row with the same id.
 */
package com.ixvinix.myBook.service

import android.content.Context
import android.net.Uri

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.util.VideoTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.DonationDao
import com.ixvinix.myBook.data.dao.MyBookCaseDao
import com.ixvinix.myBook.data.dao.VideoDao
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.Video
import com.ixvinix.myBook.util.AdultUtils
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.success
import com.ixvinix.mybook.api.bean.JsonHotKeyWordList
import com.ixvinix.mybook.api.bean.JsonSearchBookList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The DAOs default to the MyBookDB singleton's instances, and other DAOs can be passed in instead.
 */
class SearchBookService(
    private val mContext: Context,
    private val bookDao: BookDao = MyBookDB.get().bookDao(),
    private val myBookCaseDao: MyBookCaseDao = MyBookDB.get().myBookCaseDao(),
    private val donationDao: DonationDao = MyBookDB.get().donationDao(),
    private val videoDao: VideoDao = MyBookDB.get().videoDao(),
) : ISearchBookService {
    /**
     * 搜尋線上書籍
     * @param keyword 搜尋關鍵字
     * @param startIndex 起始索引
     * @param length 搜尋資料筆數
     * @return JsonSearchBookList
     */
    override suspend fun searchStoreBooks(keyword: String, startIndex: Int, length: Int): JsonSearchBookList? {
        return withContext(Dispatchers.IO) {
            try {
                // The adult-content setting is sent to the API as the string "true" or "false",
                // not as a Boolean.
                val isAdultBook: String = if (AdultUtils.isShowAdultContent(mContext)) "true" else "false"
                val encodedKeyword: String = Uri.encode(keyword)
                // A missing deliverWeb client, a non-Success response and a null body all yield
                // null rather than an empty list.
                val response = Api.deliverWeb?.searchBook(encodedKeyword, startIndex, length, isAdultBook)
                    ?: return@withContext null
                if (response !is ApiResponse.Success) return@withContext null
                val body = response.data ?: return@withContext null
                // The body is changed in place and returned as the result of withContext.
                changeTrialBooks(body)
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }
        }
    }

    /**
     * 搜尋本地書籍
     * @param keyword 搜尋關鍵字
     * @param isEmbeddedVideo 是否為附有互動內容的電子書
     * @return List<Book>
     */
    override suspend fun searchLocalBooks(keyword: String, isEmbeddedVideo: Boolean?): List<Book>? {
        return withContext(Dispatchers.IO) {
            try {
                // 確認是否顯示成人內容
                val isAdultContent = AdultUtils.isShowAdultContent(mContext)

                val keywords = keyword.trim()
                    .split(" ", "　")
                    .filter { it.isNotBlank() }

                // Returning early here means an empty keyword list never reaches reduce, which
                // throws on an empty collection.
                if (keywords.isEmpty()) return@withContext emptyList()

                // 多個關鍵字時，利用集合的交集對搜尋結果取交集
                val searchResults = keywords.map { kw ->
                    bookDao.search(kw, isAdultContent, isEmbeddedVideo)
                }
                // 取出每組的 ID，做交集運算
                // 例如 3 組資料的子集
                // set[0]  A    B    C
                // set[1]  B    C    D
                // set[2]  C    D    A
                // 取三者交集後只剩下 C
                val intersectSet = searchResults.map { result -> result.map { it.deliverId }.toSet() }
                    .reduce { acc, set -> acc.intersect(set) }   // 交集
                // Order and duplicates come from the first keyword's results, and the other
                // keywords only decide membership by deliverId.
                val searchBooks = searchResults[0].filter { set -> intersectSet.contains(set.deliverId) }

                // 將資料庫 Book 轉換為 Book
                val books: List<Book> = searchBooks.map { BookTransfer.poToVo(it) }
                // Owned and trial filtering happens before sorting, so the sort sees the converted
                // free-book entries.
                val filteredBooks = filterBooks(books)
                // 將搜尋結果排序
                BookUtils.sortBooksOnSearchResults(filteredBooks) ?: filteredBooks
            } catch (e: Exception) {
                // A caught exception gives null, so callers can tell a failure from an empty
                // result.
                LogUtils.e("SearchBookService", e.message, e)
                null
            }
        }
    }

    /**
     * 搜尋本地影片
     * @param keyword 搜尋關鍵字
     * @return List<Video>? 影片列表，若發生錯誤則回傳 null
     */
    override suspend fun searchLocalVideos(keyword: String): List<Video>? {
        return withContext(Dispatchers.IO) {
            try {
                // 確認是否顯示成人內容
                val isAdultContent = AdultUtils.isShowAdultContent(mContext)
                
                // 執行資料庫搜尋
                val videos = videoDao.search(keyword, isAdultContent)
                
                // 將資料庫 Entity 轉換為 VO
                videos.map { 
                    VideoTransfer.poToVo(it) 
                }
            } catch (e: Exception) {
                LogUtils.e("SearchBookService", e.message, e)
                null
            }
        }
    }

    override suspend fun getHotKeyWords(): JsonHotKeyWordList? {
        return withContext(Dispatchers.IO) {
            try {
                // The result is null when deliverWeb is null or when the response yields no
                // success value.
                val response = Api.deliverWeb?.getHotKeyWords("viewer")
                response?.success
            } catch (e: Exception) {
                LogUtils.e(this::class.java.simpleName, e.message, e)
                null
            }
        }
    }

    /**
     * 未擁有且尚未下載的書籍，將 bodyType 變更為免費書籍的類型
     * @param searchBooks 搜尋書籍結果
     * @return JsonSearchBookList
     */
    private suspend fun changeTrialBooks(searchBooks: JsonSearchBookList): JsonSearchBookList {
        // The account subId is read once and used for every ownership check in the loop.
        val subId = AccountDataManager.subid
        val books = searchBooks.data ?: return searchBooks
        for (book in books) {
            // A book without a deliverId counts as not owned.
            val isOwned = book.deliverId?.let { hasOwnThisBook(subId, it) } ?: false
            if (isOwned) continue
            val localBook = book.deliverId?.let { bookDao.query(it) }
            // 本地無資料或尚未下載時才變更
            if (localBook == null || localBook.status.isNullOrEmpty() || localBook.status == "UNDOWNLOADED") {
                val newDeliverId = BookBodyType.changeFreeBookDeliverId(book.deliverId)
                // The bodyType becomes the last three characters of the free-book deliverId, so
                // for a 10-character id this is substring(7, 10).
                book.contentType?.bodyType = newDeliverId!!.substring(newDeliverId.length - 3, newDeliverId.length)
            }
        }
        return searchBooks
    }

    /**
     * 是否擁有此書
     * @return true/false
     */
    override suspend fun hasOwnThisBook(subId: String, deliverId: String): Boolean {
        return withContext(Dispatchers.IO) {
            // Ownership means a bookcase row for this subId or a donation row. The donation table
            // is queried only when the bookcase lookup returns null.
            myBookCaseDao.getBySubIdAndDeliverId(subId, deliverId) != null ||
                    donationDao.query(deliverId) != null
        }
    }

    /**
     * 轉換成有ID的免費書籍
     * @param book 被轉換的書籍
     * @return Book
     */
    private suspend fun changeTrialBooks(book: Book): Book {
        // Local-search overload: returns a clone instead of changing the online JSON objects.
        val status: String? = book.status
        //尚未下載的書籍才轉換，已有狀態則保留原資料
        if (status.isNullOrEmpty() || book.status == "UNDOWNLOADED") {
            return withContext(Dispatchers.Default) {
                //轉換 deliverId 與 bookType
                val newDeliverId: String = BookBodyType.changeFreeBookDeliverId(book.deliver_id)
                val newBookType: String = BookBodyType.changeFreeBookBodyType(book.book_type)

                val newBook: Book = BookUtils.cloneBook(book, newDeliverId)
                // Looks up whether a free-book row already exists under the converted id.
                val copyBook = bookDao.query(newDeliverId)
                if (copyBook != null) {
                    //本地資料庫已有轉換後的書籍，沿用其狀態
                    val existedData = BookTransfer.poToVo(copyBook)
                    // An existing row supplies download, read and type state, so progress on the
                    // free copy is kept.
                    newBook.apply {
                        this.status = existedData.status
                        download_percent = existedData.download_percent
                        read_percent = existedData.read_percent
                        is_read = existedData.is_read
                        book_type = existedData.book_type
                    }
                } else {
                    // With no stored row, the clone starts as not downloaded and uses the
                    // converted book type.
                    newBook.apply {
                        this.status = "UNDOWNLOADED"
                        this.book_type = newBookType
                    }
                }
                newBook
            }
        } else {
            // A book that already has a non-empty status other than "UNDOWNLOADED" is returned
            // unchanged.
            return book
        }
    }

    /**
     * 過濾體驗書籍
     */
    private suspend fun filterBooks(searchBooks: List<Book>): List<Book> {
        return withContext(Dispatchers.Default) {
            val subId = AccountDataManager.subid
            mutableListOf<Book>().also {
                // Trial deliverIds are dropped first, and map is used only for its side effect of
                // adding to the list, which keeps the input order.
                searchBooks.filterNot { BookBodyType.isTrial(it.deliver_id) }
                    .map { book ->
                        if (hasOwnThisBook(subId, book.deliver_id)) {
                            it.add(book)
                        } else {
                            // Unowned books are replaced by their free-book clone, or kept as is
                            // if already downloaded.
                            it.add(changeTrialBooks(book))
                        }
                    }
            }

        }
    }
}
