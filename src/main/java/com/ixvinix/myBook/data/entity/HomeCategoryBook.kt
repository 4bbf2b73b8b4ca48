package com.ixvinix.myBook.data.entity

/**
 * 首頁分類中的書籍
 */
data class HomeCategoryBook(
    var id: Int = 0,
    var categoryCode: String = "",
    var deliverId: String = "",
    var position: Int = 0
)
