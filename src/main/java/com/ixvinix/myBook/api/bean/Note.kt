/*
 * Pairs a page number with optional content, which may be null.
 */
package com.ixvinix.mybook.api.bean

data class Note(
    val page: Int,
    val content: String?
)
