/*
 * Groups one deliverId's title with its underlines and bookmarks.
 */
package com.ixvinix.mybook.api.bean

data class EbookAnnotation(
    val deliverId: String,
    val title: String,
    val underlines: List<Underline>,
    val bookmarks: List<Bookmark>
)
