/*
 * Holds a book's page-switch direction, keyed by bookID and an optional id.
 */
package com.ixvinix.myBook.readingmode.pdf.bean

class PdfPageSwitchVO {
    var id: Long? = null
    var direction = 0
    var bookID: String? = null
}
