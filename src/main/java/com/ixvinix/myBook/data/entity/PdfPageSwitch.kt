/*
 * A plain class, not a data class, so equality is by reference.
 */
package com.ixvinix.myBook.data.entity

class PdfPageSwitch(

	var deliverId: String,
	var direction: Int = 0
)
