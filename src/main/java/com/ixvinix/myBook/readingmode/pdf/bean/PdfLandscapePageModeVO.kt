/*
 * Holds a book's page mode, keyed by bookID and an optional id.
 */
package com.ixvinix.myBook.readingmode.pdf.bean

class PdfLandscapePageModeVO {
    var id: Long? = null
    /**
     * -1 is the value before any mode is assigned.
     */
    var pageMode: Int = -1
    var bookID: String? = null
}
