/*
 * Immutable pairing of a category's display name and code, both non-null.
 */
package com.ixvinix.myBook.bean

data class SelectedBookCategory (
    val categoryName: String,
    val categoryCode: String
)
