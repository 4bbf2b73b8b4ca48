/*
 * Binds each of the two constants to a fixed camel-case string value.
 */
package com.ixvinix.mybook.api.bean

enum class BelongOtherType(val value: String) {
    FREE_BOOK("freeBook"),
    BOOK_CASE("bookCase")
}
