/*
 * Four distinct Int source codes, one of them negative, meant to be compared by value.
 */
package com.ixvinix.myBook.core.common.constant

object LoginSources {
    const val DOWNLOAD = 21
    const val PDF = -2
    const val SHOPPING_CART_LOGIN = 1001
    const val LAST_PAGE_LOGIN = 1002
}
