/*
 * Immutable record of an index, a name and its childs list of HomeCategorySecond.
 */
package com.ixvinix.myBook.greendao.bean

data class HomeCategory(
        val index: Int,
        val name: String,
        val childs: List<HomeCategorySecond>
)
