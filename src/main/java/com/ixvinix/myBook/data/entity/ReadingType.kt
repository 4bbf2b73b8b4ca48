/*
 * Lists the two reading formats, each carrying its own name as its value.
 */
package com.ixvinix.myBook.data.entity

enum class ReadingType(val value: String) {
    EPUB("EPUB"),
    PDF("PDF")
}
