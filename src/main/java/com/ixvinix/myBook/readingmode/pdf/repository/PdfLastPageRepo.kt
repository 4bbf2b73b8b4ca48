/*
 * Saves and reads the last PDF page a reader reached, running every DAO call on Dispatchers.IO and
 * converting between GSiLastPage and the PdfLastPage entity with PdfLastPageTransfer. Saving
 * through insertOrUpdate(GSiLastPage) also queues a PendingUploadReadingInfo row that holds the
 * page and the book's read percentage from BookDao. insertPdfLastPage stores an entity directly
 * and queues nothing.
 */
package com.ixvinix.myBook.readingmode.pdf.repository

import com.beldarex.gsiebook.lib.GSiLastPage
import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.PdfLastPageDao
import com.ixvinix.myBook.data.dao.PendingUploadReadingInfoDao
import com.ixvinix.myBook.data.entity.PdfLastPage
import com.ixvinix.myBook.data.entity.PendingUploadReadingInfo
import com.ixvinix.myBook.data.entity.ReadingType
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.readingmode.pdf.util.PdfLastPageTransfer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfLastPageRepo(internal val pdfLastPageDao: PdfLastPageDao = MyBookDB.get().pdfLastPageDao(),
                      private val pendingUploadReadingInfoDao: PendingUploadReadingInfoDao = MyBookDB.get().pendingUploadReadingInfoDao(),
                      private var bookDao: BookDao = MyBookDB.get().bookDao()) : IPdfLastPageRepo {

    override suspend fun insertOrUpdate(lastPage: GSiLastPage) {
        withContext(Dispatchers.IO) {
            // If the conversion gives null, nothing is saved and no error is raised.
            val pdfLastPage = PdfLastPageTransfer.voToPo(lastPage) ?: return@withContext
            // Errors are logged and swallowed, so the last-page row can be saved while the pending
            // upload row is not.
            try {
                pdfLastPageDao.insertOrUpdate(pdfLastPage)
                setPdfReadingInfoIntoDao(pdfLastPage)
            } catch (ex: Exception) {
                LogUtils.e(this::class.java.simpleName, ex.message, ex)
            }
        }
    }

    override suspend fun insertPdfLastPage(lastPage: PdfLastPage) {
        withContext(Dispatchers.IO) {
            pdfLastPageDao.insertOrUpdate(lastPage)
        }
    }

    override suspend fun query(deliverId: String): GSiLastPage? = withContext(Dispatchers.IO) {
        val pdfLastPage = pdfLastPageDao.query(deliverId)
        pdfLastPage?.let {
            PdfLastPageTransfer.poToVo(it)
        }
    }

    private suspend fun setPdfReadingInfoIntoDao(pdfReadingInfo: PdfLastPage) {
        val pendingUploadReadingInfo = PendingUploadReadingInfo().apply {
            // The pending row is keyed by the id as returned by subStringFromDot, falling back to
            // "" when that is null.
            deliverId = StringUtils.subStringFromDot(pdfReadingInfo.deliverId) ?: ""
            type = ReadingType.PDF.value
            page = pdfReadingInfo.page
            updateTime = System.currentTimeMillis().toString()
        }
        // The book is looked up by the full deliverId, not the shortened one; with no matching
        // book the percentage stays null.
        pendingUploadReadingInfo.percentage = bookDao.query(pdfReadingInfo.deliverId)?.readPercent
        pendingUploadReadingInfoDao.insertOrUpdate(pendingUploadReadingInfo)
    }

    override suspend fun deleteAll() {
        withContext(Dispatchers.IO) {
            // Only the last-page table is cleared; queued pending uploads are kept.
            pdfLastPageDao.clear()
        }
    }

    override suspend fun queryAll(): List<GSiLastPage> =
        withContext(Dispatchers.IO) {
            pdfLastPageDao.queryAll().map {
                PdfLastPageTransfer.poToVo(it)
            }
        }
}
