/*
 * Response envelope with success flag, result code and message around reading-info data.
 */
package com.ixvinix.mybook.api.bean

data class ReadingInfoResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: ReadingInfoData
)
