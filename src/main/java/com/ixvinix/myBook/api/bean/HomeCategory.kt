/*
 * One home category entry; categoryCode is nullable, so callers must check it before use.
 */
package com.ixvinix.mybook.api.bean

data class HomeCategory(
    val layer: Int,
    val order: Int,
    val categoryName: String,
    val layerOneIndex: Int,
    val categoryCode: String?
)
