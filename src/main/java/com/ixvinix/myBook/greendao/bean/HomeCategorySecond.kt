/*
 * Immutable record of an order, a category name and code, and deliverIds strings.
 */
package com.ixvinix.myBook.greendao.bean

data class HomeCategorySecond(
        val order: Int,
        val categoryName: String,
        val categoryCode: String,
        val deliverIds: List<String>
)
