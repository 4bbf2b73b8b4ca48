package com.ixvinix.mybook.api.bean

data class UnreadCount(
    val promotions: Int,
    val system: Int
)
