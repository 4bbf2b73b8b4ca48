/*
 * Reads and writes the page switch record for one deliverId through the DAO, converting between
 * database and view objects with PdfPageSwitchTransfer and running each DAO call on the IO
 * dispatcher.
 */
package com.ixvinix.myBook.readingmode.pdf.repository

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.PdfPageSwitchDao
import com.ixvinix.myBook.readingmode.pdf.bean.PdfPageSwitchVO
import com.ixvinix.myBook.readingmode.pdf.util.PdfPageSwitchTransfer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 閱讀模式 pdf 頁面開關 Repository
 */
class PdfPageSwitchRepo(
    private val pdfPageSwitchDao: PdfPageSwitchDao =
        MyBookDB.get().pdfPageSwitchDao(),
) : IPdfPageSwitchRepo {
    /**
     * 查詢 pdf 頁面開關
     */
    override suspend fun queryPageSwitch(deliverId: String): PdfPageSwitchVO? =
        withContext(Dispatchers.IO) {
            // No stored row gives null, not a default value.
            pdfPageSwitchDao.query(deliverId)?.let { PdfPageSwitchTransfer.poToVo(it) }
        }

    /**
     * 插入或更新 pdf 頁面開關
     */
    override suspend fun insertOrUpdatePageSwitch(pageSwitch: PdfPageSwitchVO) {
        withContext(Dispatchers.IO) {
            // If the conversion yields null, nothing is written and no error is raised.
            PdfPageSwitchTransfer.voToPo(pageSwitch)?.let(pdfPageSwitchDao::insertOrUpdate)
        }
    }
}
