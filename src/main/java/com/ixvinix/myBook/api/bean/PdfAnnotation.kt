/*
 * Ties a list of integer bookmarks and a list of Note values to one deliverId.
 */
package com.ixvinix.mybook.api.bean

data class PdfAnnotation(
    val deliverId: String,
    val bookmarks: List<Int>,
    val notes: List<Note>
)
