/*
 * Response envelope with success flag, code and message around selected-history data.
 */
package com.ixvinix.mybook.api.bean

data class SelectedHistoryResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: SelectedHistoryResultData
)
