/*
 * Response envelope for keyword search, wrapping a SelectionBookByKeywordData payload with status
 * fields.
 */
package com.ixvinix.mybook.api.bean

data class GetSelectionBookByKeywordResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: SelectionBookByKeywordData
)
