/*
 * Maps listing sort orders to the integer code each one carries in value.
 */
package com.ixvinix.myBook.bean

enum class CatagorySortType(val value:Int) {
    //最新
    NEWEST(0),

    //最熱門
    HOTTEST(1),

    RECOMMEND(8)
}
