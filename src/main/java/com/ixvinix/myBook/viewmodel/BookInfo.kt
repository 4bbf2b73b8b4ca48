/*
 * Immutable display model for one book's profile screen, filled from a repository response with
 * the date, body type and cover URL already formatted.
 */
package com.ixvinix.myBook.viewmodel

import com.ixvinix.mybook.api.bean.BodyCategory

data class BookInfo(
    val title: String,
    val author: String,
    val publisher: String,
    val publishDate: String,
    val bodyTypeCode: String,
    val salesAreaName: String,
    val coverUrl: String,
    val desc: String,
    val bodyCategories: List<BodyCategory>,
)
