/*
 * Keyword search result holding account, matching ebooks, count and search type.
 */
package com.ixvinix.mybook.api.bean

data class SelectionBookByKeywordData(
    val account: Account,
    val ebooks: List<Ebook>,
    val count: Int,
    val searchType: SearchType
)
