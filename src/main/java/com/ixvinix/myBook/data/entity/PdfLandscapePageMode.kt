/*
 * Stores an integer landscape page mode per deliverId, defaulting to 0.
 */
package com.ixvinix.myBook.data.entity

data class PdfLandscapePageMode(

	var deliverId: String,
	var pageMode: Int = 0
)
