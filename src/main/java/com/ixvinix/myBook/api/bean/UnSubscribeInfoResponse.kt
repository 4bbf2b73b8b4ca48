package com.ixvinix.mybook.api.bean

data class UnSubscribeInfoResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String
)
