/*
 * Declares suspend save and lookup of a book's page-switch setting, keyed by delivery id.
 */
package com.ixvinix.myBook.readingmode.pdf.repository

import com.ixvinix.myBook.readingmode.pdf.bean.PdfPageSwitchVO

interface IPdfPageSwitchRepo {
    suspend fun queryPageSwitch(deliverId: String): PdfPageSwitchVO?
    suspend fun insertOrUpdatePageSwitch(pageSwitch: PdfPageSwitchVO)
}
