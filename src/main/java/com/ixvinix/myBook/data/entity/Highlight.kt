package com.ixvinix.myBook.data.entity

/**
 * Highlight 實體
 */
data class Highlight(
    var id: Long? = null,
    var idRef: String? = null,
    var bookId: String? = null,
    var serialize: String? = null,
    var text: String? = null,
    var isNote: Int? = null,
    var cfi: String? = null,
    var title: String? = null,
    var spitSerialize: String? = null,
    var percentOfHtml: Double? = null,
    var percentOfBook: Double? = null,
    var spineItemPageIndex: Int? = null,
    var horizontalCFI: String? = null,
    var verticalCFI: String? = null,
    var locatorJson: String? = null
)
