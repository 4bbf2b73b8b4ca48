/*
 * Response envelope with success flag, code and message around subscription data.
 */
package com.ixvinix.mybook.api.bean

data class SubscribeInfoResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: SubscribeInfoResultData
)
