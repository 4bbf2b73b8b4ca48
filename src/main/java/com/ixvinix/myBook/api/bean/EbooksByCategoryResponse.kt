/*
 * Wraps EbooksData with a success flag, numeric resultCode and resultMessage.
 */
package com.ixvinix.mybook.api.bean

data class EbooksByCategoryResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: EbooksData
)
