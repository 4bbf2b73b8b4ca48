/*
 * Maps a stored PdfLastPage record to GSiLastPage and back, copying book id, page and timestamp
 * field for field on Dispatchers.Default.
 */
package com.ixvinix.myBook.readingmode.pdf.util

import com.beldarex.gsiebook.lib.GSiLastPage
import com.ixvinix.myBook.core.util.PoVoTransfer
import com.ixvinix.myBook.data.entity.PdfLastPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PdfLastPageTransfer : PoVoTransfer<PdfLastPage, GSiLastPage> {
	override suspend fun poToVo(po: PdfLastPage): GSiLastPage {
		return withContext(Dispatchers.Default) {
			return@withContext GSiLastPage().apply {
				bookId = po.deliverId
				page = po.page
				time = po.timeStamp
			}
		}
	}

	/**
	 * Unlike the other two transfers, this direction is declared non-null and passes vo.bookId
	 * through without checking it.
	 */
	override suspend fun voToPo(vo: GSiLastPage): PdfLastPage {
		return withContext(Dispatchers.Default) {
			return@withContext PdfLastPage(
				vo.bookId,
				vo.page,
				vo.time
			)
		}
	}
}
