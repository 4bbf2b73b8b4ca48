/*
 * Wraps book storage operations in suspend functions that move DAO and file work onto the IO
 * dispatcher. Queries and saves convert between stored records and the Book model through
 * BookTransfer. Deletion removes the file and then, only if CoreBookUtils returns the cleared
 * book, resets its sync-time properties and epub flag, drops its download info and broadcasts a
 * CANCEL.
 */
package com.ixvinix.myBook.core.service

import android.content.Context
import android.content.Intent
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.util.CoreBookUtils
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.greendao.bean.Book
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookService(
    private val bookDao: BookDao = MyBookDB.get().bookDao()
) : IBookService {
    override suspend fun cleanBookFiles(context: Context) {
        withContext(Dispatchers.IO) {
            FilePathUtils.deleteBookFolder(context)
        }
    }

    override suspend fun queryBook(deliverId: String): Book? {
        return withContext(Dispatchers.IO) {
            // Returns null when no record matches; otherwise the stored record is converted to the
            // model.
            bookDao.query(deliverId)?.let { BookTransfer.poToVo(it) }
        }
    }

    override suspend fun insertOrUpdateBook(book: Book) {
        withContext(Dispatchers.IO) {
            BookTransfer.voToPo(book).also {
                bookDao.insertOrUpdate(it)
            }
        }
    }

    override suspend fun deleteBook(context: Context, deliverId: String, serviceCode: String): Unit? =
        withContext(Dispatchers.IO) {
            // An empty id returns null without touching files or storage; otherwise the result is
            // Unit when a book was cleared and null when it was not.
            if (deliverId.isEmpty()) {
                return@withContext null
            }
            // Takes the last three characters as a body-type code, e.g. an id ending in "pdf"
            // gives "pdf"; the id needs at least three characters.
            val subId = deliverId.substring(deliverId.length - 3, deliverId.length)
            val item: BookBodyType = BookBodyType.getItemByCode(subId)
            // delete the book file
            FilePathUtils.deleteBookFile(context, deliverId, item.type)
            // delete book all info
            CoreBookUtils.clearBookAllInfo(deliverId)?.let { book ->
                PropertiesModel.setPropertiesValue("KEY_OF_PDF_TEXT_SYNC_TIME_" + book.deliverId, "")
                PropertiesModel.setPropertiesValue("KEY_OF_PDF_META_SYNC_TIME_" + book.deliverId, "")
                clearEpubSetting(book.deliverId)
                // delete the book download info
                val downloadRepo = DownloadRepo(context)
                downloadRepo.deleteDownloadInformation(deliverId, serviceCode)
                // Percentage "0" goes with the CANCEL action to receivers of this broadcast.
                broadcastMsg(context, "CANCEL", book.deliverId, "0")
            }
        }

    private fun clearEpubSetting(deliverId: String) {
        // apply() saves the flag in the background without waiting.
        MyBookCoreSharedPreferences.sharedPreferences.edit().putBoolean("epubSettingIsCalled_$deliverId", false).apply()
    }

    private fun broadcastMsg(context: Context, actionMsg: String, deliverId: String, percentage: String) {
        val intent = Intent()
        intent.action = actionMsg
        intent.putExtra("DOWNLOAD_ITEM_DELIVER_ID", deliverId)
        intent.putExtra("DOWNLOAD_PERCENTAGE", percentage)
        context.sendBroadcast(intent)
    }
}
