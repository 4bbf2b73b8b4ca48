/*
 * Stores and reads donation records in the local Room database, converting between persisted
 * objects and DonationBook view objects through DonationBookTransfer. Each DAO call is wrapped in
 * a switch to Dispatchers.IO. A list of JsonBook items is saved in three steps: all donation rows
 * are cleared, then each item becomes a donation keyed by its deliverId plus a Book built with any
 * stored row, and the two are written inside one database transaction.
 */
package com.ixvinix.myBook.repository

import androidx.room.withTransaction
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.util.DonationBookTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.DonationDao
import com.ixvinix.myBook.data.entity.Book
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.DonationBook
import com.ixvinix.mybook.api.bean.JsonBook
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DonationRepo(
    private val donationDao: DonationDao = MyBookDB.get().donationDao(),
    private val bookDao: BookDao = MyBookDB.get().bookDao(),
) : IDonationRepo {
    private val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.TAIWAN)
    private val tag = javaClass.simpleName

    override suspend fun query(deliverId: String): DonationBook? {
        return withContext(Dispatchers.IO) {
            // Returns null when no donation row matches deliverId; otherwise the row is converted
            // to a view object.
            donationDao.queryDonationBook(deliverId)?.run {
                DonationBookTransfer.poToVo(this)
            }
        }
    }

    override suspend fun queryAll(): List<DonationBook> {
        return withContext(Dispatchers.IO) {
            donationDao.queryAllDonationBook().map { po -> DonationBookTransfer.poToVo(po) }
        }
    }

    override suspend fun delete(deliverId: String) {
        return withContext(Dispatchers.IO) {
            donationDao.delete(deliverId)
        }
    }

    override suspend fun deleteAll() {
        withContext(Dispatchers.IO) {
            donationDao.deleteAll()
        }
    }

    private fun updateSyncTime(key: String, syncTime: String?) {
        // A null, empty or "0" sync time leaves the stored value untouched, so passing "0" keeps
        // the previous time.
        if (!syncTime.isNullOrEmpty() && syncTime != "0")
            PropertiesModel.setPropertiesValue(key, syncTime)
    }

    private fun cleanSyncTime(key: String) {
        PropertiesModel.setPropertiesValue(key, "")
    }

    private suspend fun clearAndUpdateDonationBook(books: List<JsonBook>) {
        withContext(Dispatchers.IO) {
            // Old rows are removed first so only the given books remain. Each insert then runs in
            // its own transaction, so a failure midway leaves the earlier inserts stored.
            deleteAll()
            books.forEach { updateDonationBook(it) }
        }
    }

    private suspend fun updateDonationBook(json: JsonBook) {
        withContext(Dispatchers.IO) {
            // Items without a deliverId are skipped without any log.
            val deliverId = json.deliverId ?: return@withContext

            val donationBook = DonationBook().apply {
                deliver_id = deliverId
            }

            val existBook = bookDao.query(deliverId)
            // Any stored Book with the same deliverId is passed to BookTransfer together with the
            // JSON when building the Book to save.
            val book = BookTransfer.jsonToBookPO(json, existBook)
            insertDonationBook(donationBook, book)
        }
    }

    private suspend fun insertDonationBook(donationBook: DonationBook, book: Book?) {
        withContext(Dispatchers.IO) {
            val po = DonationBookTransfer.voToPo(donationBook)

            MyBookDB.get().withTransaction {
                try {
                    po.donation?.also { donationDao.insert(it) }
                } catch (e: Exception) {
                    // The error is logged and the lambda returns early, which skips the book
                    // write. Because the exception is caught, the transaction still completes and
                    // commits.
                    return@withTransaction LogUtils.e(tag, e.message, e)
                }

                try {
                    book?.also { bookDao.insertOrUpdate(it) }
                } catch (e: Exception) {
                    return@withTransaction LogUtils.e(tag, e.message, e)
                }
            }
        }
    }
}
