/*
 * Annotation text tied to a deliverId and page, defaulting to page 0.
 */
package com.ixvinix.myBook.data.entity

data class PdfAnnotation(

	var deliverId: String,
	var page: Int = 0,
	var annotation: String
)
