package com.ixvinix.myBook.readingmode.pdf.repository

import com.beldarex.gsiebook.lib.GSiLastPage
import com.ixvinix.myBook.data.entity.PdfLastPage

interface IPdfLastPageRepo {
    /**
     * The result is non-null, unlike the page-mode and page-switch queries.
     */
    suspend fun query(deliverId: String): GSiLastPage
    suspend fun queryAll(): List<GSiLastPage>
    suspend fun insertOrUpdate(lastPage: GSiLastPage)
    suspend fun insertPdfLastPage(lastPage: PdfLastPage)
    suspend fun deleteAll()
}
