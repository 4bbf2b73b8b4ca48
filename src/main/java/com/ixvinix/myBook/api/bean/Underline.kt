package com.ixvinix.mybook.api.bean

data class Underline(
    val idRef: String,
    val serialize: String,
    val title: String,
    val content: String,
    val percentOfHtml: Double,
    val percentOfBook: Double,
    val spineItemPageIndex: Int
)
