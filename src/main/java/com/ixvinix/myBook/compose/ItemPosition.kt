/*
 * Names an item's place in a sequence: first, middle, last, or the only one.
 */
package com.ixvinix.myBook.compose

enum class ItemPosition {
    FIRST, MIDDLE, LAST, ONLY
}
