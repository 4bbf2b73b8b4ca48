/*
 * Declares suspend save and lookup of a book's landscape page mode, keyed by delivery id.
 */
package com.ixvinix.myBook.readingmode.pdf.repository

import com.ixvinix.myBook.readingmode.pdf.bean.PdfLandscapePageModeVO

interface IPdfLandscapePageModeRepo {
    suspend fun insertOrUpdate(mode: PdfLandscapePageModeVO)
    suspend fun query(deliverId: String): PdfLandscapePageModeVO?
}
