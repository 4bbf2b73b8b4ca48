/*
 * Reports whether the book's sales area allows it; a null API result counts as not allowed.
 */
package com.ixvinix.myBook.util

suspend fun openBookWithNewCoreIsAllowedToSell(contentId: String): Boolean {
    return BookUtils.getBookProfileSalesAreaFromApi(contentId) ?: false
}
