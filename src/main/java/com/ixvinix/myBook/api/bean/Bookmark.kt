/*
 * Stores a bookmark's cfi and idRef, title, content and percentages through its HTML and book.
 */
package com.ixvinix.mybook.api.bean

data class Bookmark(
    val cfi: String,
    val idRef: String,
    val title: String,
    val content: String,
    val percentOfHtml: Double,
    val percentOfBook: Double
)
