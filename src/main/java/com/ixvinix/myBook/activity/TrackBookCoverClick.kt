/*
 * Reports a book cover click to the analytics helper, taking the id and title from the local
 * database and the screen and category details from an optional map.
 */
package com.ixvinix.myBook.activity

import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.MyBookDB

suspend fun trackBookCoverClick(deliverId: String, additionalParameters: Map<String, Any?>?) {
    val book = MyBookDB.get().bookDao().query(deliverId)?.let { BookTransfer.poToVo(it) }
    val bookDeliverId = book?.deliver_id ?: ""
    val bookTitle = book?.title ?: ""
    // A null map, or a missing, null or non-string entry, gives an empty string, as do the id and
    // title when no book is stored.
    val screenName = additionalParameters?.get("screenName") as? String ?: ""
    val categoryCode = additionalParameters?.get("categoryCode") as? String ?: ""
    val categoryName = additionalParameters?.get("categoryName") as? String ?: ""
    val area = additionalParameters?.get("area") as? String ?: ""
    MomoAnalyticsUtil.clickBookCover(bookDeliverId, bookTitle, screenName, categoryCode, categoryName, area)
}
