/*
 * Four annotation kinds, for EPUB and PDF, each mapped to the string value it is stored as.
 */
package com.ixvinix.myBook.data.entity

enum class AnnotationType(val value: String) {
    EPUB_BOOKMARK("epubBookmark"),
    EPUB_HIGHLIGHT("highlight"),
    PDF_BOOKMARK("pdfBookmark"),
    PDF_ANNOTATION("pdfAnnotation")
}
