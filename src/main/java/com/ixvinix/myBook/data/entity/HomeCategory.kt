package com.ixvinix.myBook.data.entity

/**
 * 首頁書籍分類
 */
data class HomeCategory(
    var id: Int = 0,
    var layer: Int? = null,
    var order: Int? = null,
    var categoryName: String? = null,
    var layerOneIndex: Int? = null,
    var categoryCode: String? = null
)
