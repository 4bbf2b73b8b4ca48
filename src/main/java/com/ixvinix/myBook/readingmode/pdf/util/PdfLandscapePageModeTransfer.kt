/*
 * Converts a book's landscape page-mode setting between the stored PdfLandscapePageMode entity and
 * PdfLandscapePageModeVO through the PoVoTransfer contract. Each direction copies the book id and
 * page mode inside withContext on Dispatchers.Default.
 */
package com.ixvinix.myBook.readingmode.pdf.util

import com.ixvinix.myBook.core.util.PoVoTransfer
import com.ixvinix.myBook.data.entity.PdfLandscapePageMode
import com.ixvinix.myBook.readingmode.pdf.bean.PdfLandscapePageModeVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PdfLandscapePageModeTransfer :
	PoVoTransfer<PdfLandscapePageMode, PdfLandscapePageModeVO> {

	override suspend fun poToVo(po: PdfLandscapePageMode): PdfLandscapePageModeVO {
		return withContext( Dispatchers.Default ) {
			return@withContext PdfLandscapePageModeVO().apply {
				bookID = po.deliverId
				pageMode = po.pageMode
			}
		}
	}

	override suspend fun voToPo(vo: PdfLandscapePageModeVO): PdfLandscapePageMode? {
		return withContext( Dispatchers.Default ) {
			// A view object without a bookID cannot produce an entity keyed by deliverId, so
			// voToPo returns null instead.
			val bookId = vo.bookID ?: return@withContext null

			return@withContext PdfLandscapePageMode(
				bookId,
				vo.pageMode
			)
		}
	}
}
