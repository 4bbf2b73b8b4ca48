/*
 * Stores and reads PDF bookmarks through a DAO, converting stored PdfBookmark rows to and from
 * GSiBookmark objects with PdfBookmarkTransfer. A LiveData built at construction follows the DAO's
 * live query for the constructor's deliverId and re-maps each list it emits. Adding a GSiBookmark
 * or deleting by page first records the change in the pending-upload annotation table, then writes
 * the bookmark table. Most reads and writes switch to the IO dispatcher.
 */
package com.ixvinix.myBook.readingmode.pdf.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.beldarex.gsiebook.lib.GSiBookmark
import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.core.util.ConvertUtils
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.PdfBookmarkDao
import com.ixvinix.myBook.data.dao.PendingUploadAnnotationInfoDao
import com.ixvinix.myBook.data.entity.AnnotationAction
import com.ixvinix.myBook.data.entity.AnnotationType
import com.ixvinix.myBook.data.entity.PdfBookmark
import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfo
import com.ixvinix.myBook.readingmode.pdf.util.PdfBookmarkTransfer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfBookmarkRepo(
    val deliverId: String = "",
    private val pdfBookmarkDao: PdfBookmarkDao = MyBookDB.get().pdfBookmarkDao(),
    private val pendingUploadAnnotationInfoDao: PendingUploadAnnotationInfoDao = MyBookDB.get().pendingUploadAnnotationInfoDao()
): IPdfBookmarkRepo {

    /**
     * switchMap drops the previous liveData block when a new list arrives; a null result from the
     * DAO is passed on as null, not as an empty list.
     */
    private val bookmarkLiveData: LiveData<List<GSiBookmark>?> = pdfBookmarkDao.queryLiveData(deliverId).switchMap { vos ->
        liveData {
            when {
                vos == null -> emit(null)
                else -> emit(PdfBookmarkTransfer.poToVos(vos))
            }
        }
    }

    override fun getBookmarkLiveData(): LiveData<List<GSiBookmark>?> {
        return bookmarkLiveData
    }

    override suspend fun query(deliverId: String, title: String?): List<GSiBookmark>? = withContext(Dispatchers.IO) {
        pdfBookmarkDao.query(deliverId)?.run { PdfBookmarkTransfer.poToVos(this, title) }
    }

    /**
     * A null count counts as 0, so this is true only when at least one row matches the page.
     */
    override suspend fun hasBookmark(deliverId: String, page: Int): Boolean = withContext(Dispatchers.IO) {
        (pdfBookmarkDao.count(deliverId, page) ?: 0) > 0
    }

    override suspend fun insert(bookmark: GSiBookmark) = withContext(Dispatchers.IO) {
        PdfBookmarkTransfer.voToPo(bookmark)?.let { pdfBookmark ->
            setPdfBookmarkIntoDao(AnnotationAction.ADD, pdfBookmark.deliverId, pdfBookmark)
            pdfBookmarkDao.insertOrUpdate(pdfBookmark)
        }
        // The function returns Unit whether or not voToPo produced a row; on null nothing is
        // written to either table.
        Unit
    }

    /**
     * Unlike the other insert, this writes no pending-upload record and does not switch
     * dispatcher.
     */
    override suspend fun insert(deliverId: String, page: Int) {
        pdfBookmarkDao.insert(PdfBookmark(deliverId, page))
    }

    override suspend fun delete(deliverId: String, page: Int) = withContext(Dispatchers.IO) {
        pdfBookmarkDao.query(deliverId, page)?.let { bookmark ->
            setPdfBookmarkIntoDao(AnnotationAction.DELETE, bookmark.deliverId, bookmark)
            pdfBookmarkDao.delete(bookmark)
        }
        Unit
    }

    // Records the bookmark change as a pending annotation upload
    private fun setPdfBookmarkIntoDao(
        action: AnnotationAction,
        deliverId: String,
        pdfBookmark: PdfBookmark
    ) {
        // The upload JSON is built from a copy with an emptied deliverId, so the row the caller
        // still writes keeps its own deliverId.
        val bookmark = pdfBookmark.copy().apply { this.deliverId = "" }
        val info = PendingUploadAnnotationInfo().also {
            it.deliverId = StringUtils.subStringFromDot(deliverId)
            it.action = action.value
            it.type = AnnotationType.PDF_BOOKMARK.value
            it.value = ConvertUtils.formatJsonForUploadModify(bookmark)
            it.updateTime = System.currentTimeMillis().toString()
        }
        // ADD upserts the pending row; every other action goes to deleteInPendingUploadMode.
        if(action == AnnotationAction.ADD){
            pendingUploadAnnotationInfoDao.insertOrUpdate(info)
        }else{
            pendingUploadAnnotationInfoDao.deleteInPendingUploadMode(info)
        }

    }

    /**
     * Only the bookmark table is cleared; pending upload records stay.
     */
    override suspend fun deleteAll() {
        pdfBookmarkDao.clear()
    }

    override suspend fun queryAll(): List<GSiBookmark>? = withContext(Dispatchers.IO) {
        pdfBookmarkDao.queryAll()?.run { PdfBookmarkTransfer.poToVos(this) }
    }
}
