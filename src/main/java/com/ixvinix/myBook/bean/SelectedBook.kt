/*
 * Immutable record of a chosen book's deliver_id, title and cover, none of them null.
 */
package com.ixvinix.myBook.bean

data class SelectedBook (
    val deliver_id: String,
    val title: String,
    val cover: String
)
