/*
 * Stores a book's PDF annotations through the database DAOs and converts stored PdfAnnotation rows
 * into GSiAnnotation objects for the reader. Each suspend call moves its DAO work onto
 * Dispatchers.IO, while annotationLiveData follows the DAO's LiveData. Adding a GSiAnnotation or
 * deleting a page's annotation first writes a pending-upload record so the change can be sent
 * later. The direct PdfAnnotation insert, queryAll and deleteAll write no such record.
 */
package com.ixvinix.myBook.readingmode.pdf.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.beldarex.gsiebook.lib.GSiAnnotation
import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.core.util.ConvertUtils
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.PdfAnnotationDao
import com.ixvinix.myBook.data.dao.PendingUploadAnnotationInfoDao
import com.ixvinix.myBook.data.entity.AnnotationAction
import com.ixvinix.myBook.data.entity.AnnotationType
import com.ixvinix.myBook.data.entity.PdfAnnotation
import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfo
import com.ixvinix.myBook.readingmode.pdf.util.PdfAnnotationTransfer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfAnnotationRepo(
    val deliverId: String = "", private val pdfAnnotationDao: PdfAnnotationDao = MyBookDB.get().pdfAnnotationDao(),
    private val pendingUploadAnnotationInfoDao: PendingUploadAnnotationInfoDao = MyBookDB.get().pendingUploadAnnotationInfoDao()

) :
    IPdfAnnotationRepo {

    /**
     * Bound to the constructor's deliverId, not to the argument later passed to query. Each DAO
     * emission is converted in a new liveData block, and a null list is passed on as null.
     */
    override val annotationLiveData: LiveData<List<GSiAnnotation>?> =
        pdfAnnotationDao.queryLiveData(deliverId).switchMap {
            liveData {
                if (it == null) {
                    emit(null)
                } else {
                    emit(PdfAnnotationTransfer.poToVos(it))
                }
            }
        }

    override suspend fun query(deliverId: String): List<GSiAnnotation>? {
        return withContext(Dispatchers.IO) {
            pdfAnnotationDao.query(deliverId)?.let { PdfAnnotationTransfer.poToVos(it) }
        }
    }

    override suspend fun hasAnnotation(deliverId: String, page: Int): Boolean {
        // A null count from the DAO is read as zero, so a page with no stored rows gives false.
        return withContext(Dispatchers.IO) {
            (pdfAnnotationDao.count(deliverId, page) ?: 0) > 0
        }
    }

    override suspend fun insert(annotation: GSiAnnotation): Unit? {
        return withContext(Dispatchers.IO) {
            // If conversion gives null, nothing is recorded or stored and the call returns null;
            // otherwise it returns Unit.
            PdfAnnotationTransfer.voToPo(annotation)?.let {

                // The pending record takes its delivery id from annotation.bookId, not from a
                // separate parameter.
                setPdfAnnotationIntoDao(AnnotationAction.ADD, annotation.bookId, it)

                pdfAnnotationDao.insertOrUpdate(it)
            }
        }
    }

    override suspend fun delete(deliverId: String, page: Int): Unit? {
        return withContext(Dispatchers.IO) {
            // With no stored annotation on that page, the let block is skipped: no pending record,
            // no delete, and null is returned.
            pdfAnnotationDao.query(deliverId, page)?.let {

                setPdfAnnotationIntoDao(AnnotationAction.DELETE, deliverId, it)

                pdfAnnotationDao.delete(it)
            }
        }
    }

    // Records the change as pending upload; ADD is upserted, any other action is removed from the pending list
    private fun setPdfAnnotationIntoDao(
        annotationAction: AnnotationAction,
        deliverId: String,
        pdfAnnotation: PdfAnnotation
    ) {

        // The copy is changed instead of pdfAnnotation itself, so the row that insert or delete
        // then passes to the DAO keeps its deliverId.
        val localinfo = pdfAnnotation.copy()
        localinfo.deliverId = ""

        var pendingUploadAnnotationInfo = PendingUploadAnnotationInfo()
        pendingUploadAnnotationInfo.deliverId = StringUtils.subStringFromDot(deliverId)
        pendingUploadAnnotationInfo.action = annotationAction.value
        pendingUploadAnnotationInfo.type = AnnotationType.PDF_ANNOTATION.value
        pendingUploadAnnotationInfo.value = ConvertUtils.formatJsonForUploadModify(localinfo)
        pendingUploadAnnotationInfo.updateTime = System.currentTimeMillis().toString()

        if (annotationAction == AnnotationAction.ADD) {
            pendingUploadAnnotationInfoDao.insertOrUpdate(pendingUploadAnnotationInfo)
        } else {
            pendingUploadAnnotationInfoDao.deleteInPendingUploadMode(pendingUploadAnnotationInfo)
        }
    }

    override suspend fun deleteAll() {
        withContext(Dispatchers.IO) {
            // Removes every stored annotation without touching the pending-upload records.
            pdfAnnotationDao.clear()
        }
    }

    // 手動資料轉換
    override suspend fun insert(annotation: PdfAnnotation) {
        withContext(Dispatchers.IO) {
            pdfAnnotationDao.insert(annotation)
        }
    }

    override suspend fun queryAll(): List<GSiAnnotation>? {
        return withContext(Dispatchers.IO) {
            // A null result from the DAO stays null instead of becoming an empty list.
            pdfAnnotationDao.queryAll()?.let { PdfAnnotationTransfer.poToVos(it) }
        }
    }
}
