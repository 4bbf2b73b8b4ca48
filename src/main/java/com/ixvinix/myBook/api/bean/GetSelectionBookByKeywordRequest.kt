/*
 * Keyword search request body; unless overridden it asks for 50 results from index 0, with source
 * "app".
 */
package com.ixvinix.mybook.api.bean

data class GetSelectionBookByKeywordRequest(
    val searchType: String,
    val keyword: String,
    val showAdult: Boolean,
    val startIndex: Int = 0,
    val length: Int = 50,
    val source: String = "app"
)
