/*
 * Wraps banner data with a success flag, result code and message.
 */
package com.ixvinix.mybook.api.bean

data class MomoBannerResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: BannerData
)
