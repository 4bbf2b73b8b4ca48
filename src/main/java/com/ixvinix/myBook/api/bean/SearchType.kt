/*
 * Enum whose single constant carries the string value "SelectZone".
 */
package com.ixvinix.mybook.api.bean

enum class SearchType(val value: String) {
    SELECT_ZONE("SelectZone")
}
