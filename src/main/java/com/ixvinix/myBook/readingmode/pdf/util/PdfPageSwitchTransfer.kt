/*
 * Converts a book's saved page-turn direction between the PdfPageSwitch entity and
 * PdfPageSwitchVO, running each conversion inside withContext on Dispatchers.Default.
 */
package com.ixvinix.myBook.readingmode.pdf.util

import com.ixvinix.myBook.core.util.PoVoTransfer
import com.ixvinix.myBook.data.entity.PdfPageSwitch
import com.ixvinix.myBook.readingmode.pdf.bean.PdfPageSwitchVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * PDF 閱讀左右翻頁記憶
 *
 */
object PdfPageSwitchTransfer: PoVoTransfer<PdfPageSwitch, PdfPageSwitchVO> {
	override suspend fun poToVo(po: PdfPageSwitch): PdfPageSwitchVO {
		return withContext( Dispatchers.Default ){
			return@withContext PdfPageSwitchVO().apply {
				bookID = po.deliverId
				direction = po.direction
			}
		}
	}

	override suspend fun voToPo(vo: PdfPageSwitchVO): PdfPageSwitch? {
		return withContext( Dispatchers.Default ) {
			// let builds an entity only when bookID is non-null; a VO with no bookID yields null,
			// so callers must handle a missing result.
			return@withContext vo.bookID?.let { PdfPageSwitch(it, vo.direction) }
		}
	}
}
