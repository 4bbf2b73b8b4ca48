/*
 * Shared names for the PDF reader's metadata files and its content-type tags.
 */
package com.ixvinix.myBook.readingmode.pdf.constants

object PDFConstants {
    /**
     * Both file names begin with a dot, so they are hidden files on Unix-like file systems.
     */
    const val PAGE_SIZE_META_FILENAME = ".pageSize"
    const val OUTLINE_META_FILENAME = ".outline"

    const val PDF_CONTENT_TYPE_LAST_PAGE = "lastPage"
    const val PDF_CONTENT_TYPE_VIDEO = "video"
    const val PDF_CONTENT_TYPE_PAGE = "page"
}
