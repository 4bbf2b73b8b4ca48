/*
 * Bookmark holding a deliverId and a required page number, with no default.
 */
package com.ixvinix.myBook.data.entity

data class PdfBookmark(

	var deliverId: String,
	var page: Int
)
