/*
 * Holds one book's progress record with no required fields; percentage and htmlSize are stored as
 * strings.
 */
package com.ixvinix.myBook.data.entity

data class EpubReadingProgress(
    var id: Long? = null,
    var bookId: String? = null,
    var percentage: String? = null,
    var htmlSize: String? = null
)
