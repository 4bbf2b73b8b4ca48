/*
 * Stores and loads a PDF landscape page-mode setting keyed by deliverId, converting between VO and
 * PO with PdfLandscapePageModeTransfer and running each DAO call on the IO dispatcher. The DAO
 * defaults to the one from MyBookDB.get().
 */
package com.ixvinix.myBook.readingmode.pdf.repository

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.PdfLandscapePageModeDao
import com.ixvinix.myBook.readingmode.pdf.bean.PdfLandscapePageModeVO
import com.ixvinix.myBook.readingmode.pdf.util.PdfLandscapePageModeTransfer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfLandscapePageModeRepo(
    private val pdfLandscapePageModeDao: PdfLandscapePageModeDao = MyBookDB.get().pdfLandscapePageModeDao()
) : IPdfLandscapePageModeRepo {
    override suspend fun insertOrUpdate(mode: PdfLandscapePageModeVO) {
        withContext(Dispatchers.IO) {
            // A null conversion result skips the write, so the call returns without error.
            val po = PdfLandscapePageModeTransfer.voToPo(mode) ?: return@withContext
            pdfLandscapePageModeDao.insertOrUpdate(po)
        }
    }

    override suspend fun query(deliverId: String): PdfLandscapePageModeVO? {
        return withContext(Dispatchers.IO) {
            val po = pdfLandscapePageModeDao.query(deliverId)
            // When no row exists, null is returned without calling the transfer.
            val mode = po ?: return@withContext null
            PdfLandscapePageModeTransfer.poToVo(mode)
        }
    }
}
