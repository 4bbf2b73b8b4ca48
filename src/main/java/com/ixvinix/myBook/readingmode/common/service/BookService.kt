/*
 * Loads and saves books through a BookDao on the IO dispatcher. BookTransfer converts the DAO's
 * records to the Book model on reads and back on writes, while progress saving goes to a shared
 * EPUB helper instead of the DAO.
 */
package com.ixvinix.myBook.readingmode.common.service

import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.readingmode.epub.saveReadingProgressToDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The default DAO comes from the MyBookDB singleton, and callers may pass another one.
 */
class BookService(private val bookDao: BookDao = MyBookDB.get().bookDao()) :
    IBookService {
    override suspend fun getBookByDeliverId(deliverId: String): Book? =
        withContext(Dispatchers.IO) {
            // Yields null when no row matches deliverId, because let is then skipped.
            bookDao.query(deliverId)?.let { BookTransfer.poToVo(it) }
        }

    override suspend fun insertOrUpdateBook(book: Book, onInsertComplete: () -> Unit) =
        withContext(Dispatchers.IO) {
            bookDao.insertOrUpdate(BookTransfer.voToPo(book))
            // Runs only if insertOrUpdate returns without throwing, and still on the IO
            // dispatcher, so UI work here needs its own dispatcher switch.
            onInsertComplete()
        }

    /**
     * Saves where the reader stopped: the EPUB setting row, the book's read percent and time, the
     * reading progress and the pending reading-record upload (see saveReadingProgressToDB).
     */
    suspend fun saveReadingProgress(
        stagingEpubPath: String,
        lastIdref: String?,
        lastIndex: Int,
        locatorJson: String?,
        percentage: Int,
        deliverId: String,
        timestamp: Long
    ) = saveReadingProgressToDB(
        bookId = stagingEpubPath,
        legacyLastIdRef = lastIdref,
        lastIndex = lastIndex,
        locatorJson = locatorJson,
        currentProgress = percentage,
        deliverId = deliverId,
        lastReadTime = timestamp
    )
}
