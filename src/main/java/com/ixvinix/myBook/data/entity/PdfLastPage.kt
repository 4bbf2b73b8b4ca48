/*
 * Last page per deliverId with a timestamp; both values default to 0.
 */
package com.ixvinix.myBook.data.entity

data class PdfLastPage(

	var deliverId: String,
	var page: Int = 0,
	var timeStamp: Long = 0
)
