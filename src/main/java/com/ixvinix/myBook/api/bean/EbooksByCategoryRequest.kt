/*
 * Request for a category's ebooks: a startIndex/length window plus adult flag; language and
 * sourceType have defaults.
 */
package com.ixvinix.mybook.api.bean

data class EbooksByCategoryRequest(
    val categoryCode: String,
    val length: Int,
    val startIndex: Int,
    val showAdult: Boolean,
    val showLanguage: String = "zh_TW",
    val sourceType: String = "app"
)
