/*
 * Response envelope for a content profile call, wrapping an EbookDetailResult with status fields.
 */
package com.ixvinix.mybook.api.bean

data class GetContentProfileResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: EbookDetailResult
)
