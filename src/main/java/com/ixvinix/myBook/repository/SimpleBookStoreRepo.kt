/*
 * Serves a simple book-store listing from Room, with reads run on the IO dispatcher and queryBooks
 * choosing one of several sorted DAO queries. updateNewPopularBooks fetches the new-and-popular
 * list from the API, gated by a stored sync time. It passes a successful result to
 * clearAllAndInsert, which in one Room transaction replaces the store entries, inserts unseen
 * books and updates stored ones. Sync-time properties are stamped before the fetch, rewritten on
 * success, and emptied when the fetch fails or yields no usable result.
 */
package com.ixvinix.myBook.repository

import androidx.room.withTransaction
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.SimpleBookStoreDao
import com.ixvinix.myBook.data.entity.Banner
import com.ixvinix.myBook.data.entity.SimpleBookStore
import com.ixvinix.myBook.data.entity.SimpleBookStoreCase
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.mybook.api.bean.JsonBannerInfo
import com.ixvinix.mybook.api.bean.JsonBook
import com.ixvinix.mybook.api.bean.JsonNewAndPopularBook
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both DAOs default to those of the shared MyBookDB instance, so a caller may pass others in
 * instead.
 */
class SimpleBookStoreRepo(
    private val bookDao: BookDao = MyBookDB.get().bookDao(),
    private val simpleBookStoreDao: SimpleBookStoreDao = MyBookDB.get().simpleBookStoreDao()
) : ISimpleBookStoreRepo {

    private val tagName = javaClass.simpleName

    /**
     * Produces 14-digit timestamps, year first down to seconds, which are stored as sync times.
     */
    private val sdf: SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.TAIWAN)

    override suspend fun queryBook(bookId: String): Book? {
        return withContext(Dispatchers.IO) {
            // Yields null when no row has this id; otherwise the stored record is converted to the
            // Book view object.
            bookDao.query(bookId)?.let { bookPO ->
                BookTransfer.poToVo(bookPO)
            }
        }
    }

    override suspend fun querySimpleBookStoreCase(bookId: String): SimpleBookStoreCase? {
        return withContext(Dispatchers.IO) {
            simpleBookStoreDao.query(bookId)
        }
    }

    override suspend fun queryBooks(
        bookType: String,
        category: String,
        order: Int,
        isShowAdultContent: Boolean
    ): List<SimpleBookStoreCase> {
        return withContext(Dispatchers.IO) {
            // Order 2 sorts by hot downloads, 3 by publish date and 4 by last read date, and any
            // other value, such as 0 or 1, falls back to publish date. Each branch passes "-1"
            // when adult content is shown and "1" otherwise.
            when (order) {
                2 -> {
                    simpleBookStoreDao.queryOrderByHotDownload(
                        bookType, if (isShowAdultContent) "-1" else "1"
                    )
                }
                3 -> {
                    simpleBookStoreDao.queryOrderByPublishDate(
                        bookType, if (isShowAdultContent) "-1" else "1"
                    )
                }
                4 -> {
                    simpleBookStoreDao.queryOrderByLastReadDate(
                        bookType, if (isShowAdultContent) "-1" else "1"
                    )
                }
                else -> {
                    simpleBookStoreDao.queryOrderByPublishDate(
                        bookType, if (isShowAdultContent) "-1" else "1"
                    )
                }
            }
        }
    }

    override suspend fun queryForHouseKeeping(limitedDate: String): List<SimpleBookStoreCase> {
        return withContext(Dispatchers.IO) {
            // limitedDate is handed to the DAO unchanged, and the DAO alone decides which cases
            // match it.
            simpleBookStoreDao.queryForHouseKeeping(limitedDate)
        }
    }

    override suspend fun updateNewPopularBooks(timerCheck: Boolean): JsonNewAndPopularBook? {
        return withContext(Dispatchers.IO) {
            var book: JsonNewAndPopularBook? = null
            try {
                val syncTime = PropertiesModel.getPropertiesValue("KEY_GET_NEW_AND_POPULAR_BOOK_SYNC_TIME")
                val needUpdate = UtilTools.checkOverTime(syncTime)
                // With timerCheck true and the stored time not yet over time, the method returns
                // null without calling the API. With timerCheck false the fetch always goes ahead.
                if (!needUpdate && timerCheck) {
                    return@withContext null
                }

                updateSyncTime("KEY_GET_NEW_AND_POPULAR_BOOK_SYNC_TIME", sdf.format(Date()))

                if (timerCheck) {
                    val apiSyncTime = PropertiesModel.getPropertiesValue("KEY_GET_NEW_AND_POPULAR_BOOK_API_SYNC_TIME")
                    if (apiSyncTime.isNullOrEmpty()) {
                        // nothing to do
                    }
                } else if (timerCheck) {
                    throw NoWhenBranchMatchedException()
                }

                DisplayUtil.getBookCoverWidthIndex()
                val data = Api.getApis()?.getNewBookAndPopularBookList("0", "0")

                // Only a success payload whose result code is "00" counts. A null API, a null
                // response or any other code leaves book null.
                book = data?.success?.takeIf { result -> result.result == "00" }
                if (book != null) {
                    updateSyncTime("KEY_GET_NEW_AND_POPULAR_BOOK_API_SYNC_TIME", book.syncTime)
                    book.newAndPopularBook?.let {
                        // Books are deduplicated by the deliverId and ebookType pair, so one id
                        // listed under two types survives here. The later inserts keep only the
                        // first row per deliverId.
                        clearAllAndInsert(it.distinctBy { jb -> jb.deliverId to jb.ebookType })
                    }
                    updateSyncTime("KEY_GET_NEW_AND_POPULAR_BOOK_SYNC_TIME", sdf.format(Date()))
                } else {
                    cleanSyncTime("KEY_GET_NEW_AND_POPULAR_BOOK_SYNC_TIME")
                }
            } catch (e : Exception) {
                e.printStackTrace()
                cleanSyncTime("KEY_GET_NEW_AND_POPULAR_BOOK_SYNC_TIME")
                return@withContext null
            }
            return@withContext book
        }
    }

    private suspend fun clearAllAndInsert(books: List<JsonBook>) {
        MyBookDB.get().withTransaction {
            // An empty list keeps the existing store entries, and the steps below then write
            // nothing.
            if (books.isNotEmpty()) {
                simpleBookStoreDao.clear()
            }

            // books already stored locally
            val bookPOs = bookDao.query(books.mapNotNull { it.deliverId })

            // A book whose deliverId has no stored row is converted from JSON alone. A book with a
            // stored row is handled by the update pass below instead.
            val newBooks = books.mapNotNull { jsonBook ->
                val deliverId = jsonBook.deliverId
                if (bookPOs.none { it.deliverId == deliverId }) {
                    BookTransfer.jsonToBookPO(jsonBook, null)
                } else null
            }.toTypedArray()

            bookDao.insert(*newBooks.distinctBy { it.deliverId }.toTypedArray())

            val updatedBooks = books.mapNotNull { jsonBook ->
                val deliverId = jsonBook.deliverId
                val storedBook = bookPOs.firstOrNull { it.deliverId == deliverId }
                storedBook?.let {
                    // The stored record is passed in so the conversion builds on it rather than
                    // starting from nothing.
                    BookTransfer.jsonToBookPO(jsonBook, it)
                }
            }.toTypedArray()
            bookDao.update(*updatedBooks.distinctBy { it.deliverId }.toTypedArray())

            // The `!!` operators throw when ebookType or deliverId is null. That exception aborts
            // the transaction and is caught in updateNewPopularBooks.
            val storeEntries = books.map {
                SimpleBookStore(
                    BookUtils.getSimpleBookStoreTypeByName(it.ebookType!!),
                    it.deliverId!!
                )
            }.toTypedArray()
            simpleBookStoreDao.insert(*storeEntries.distinctBy { it.bookId }.toTypedArray())
        }
    }

    /**
     * Returns null for a null list and an empty list for an empty one. Each info becomes a Banner
     * tagged with bookStoreType.
     */
    private fun transBanners(list: List<JsonBannerInfo>?, bookStoreType: String): List<Banner>? {
        var banners: MutableList<Banner>? = null
        if (list != null) {
            banners = ArrayList<Banner>()
            for (info in list) {
                val banner = Banner()
                banner.activiytName = info.activityName
                banner.activityUrl = info.activityUrl
                banner.imgUrl = info.imgUrl
                banner.useEmbeddedBrowser = info.isUseEmbeddedBrowser
                banner.simpleBookStoreType = bookStoreType
                banners.add(banner)
            }
        }
        return banners
    }

    private fun updateSyncTime(propKey: String, syncTime: String?) {
        // Null, empty and "0" values are ignored, so a server sync time of "0" keeps the previous
        // stored value.
        if (syncTime != null && syncTime.isNotEmpty() && syncTime != "0") {
            PropertiesModel.setPropertiesValue(propKey, syncTime)
        }
    }

    private fun cleanSyncTime(propKey: String) {
        // The key is emptied by storing an empty string rather than being removed.
        PropertiesModel.setPropertiesValue(propKey, "")
    }
}
