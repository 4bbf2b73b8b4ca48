package com.ixvinix.myBook.readingmode.pdf.repository

import com.beldarex.gsiebook.lib.GSiLastPage
import com.ixvinix.myBook.data.entity.PdfLastPage

interface IPdfLastPageRepo {
    /**
     * Null when the book has no saved last page.
     */
    suspend fun query(deliverId: String): GSiLastPage?
    suspend fun queryAll(): List<GSiLastPage>
    suspend fun insertOrUpdate(lastPage: GSiLastPage)
    suspend fun insertPdfLastPage(lastPage: PdfLastPage)
    suspend fun deleteAll()
}
