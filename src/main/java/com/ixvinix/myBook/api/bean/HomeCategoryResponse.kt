/*
 * Response envelope for the home category call, wrapping HomeCategoryData with status fields.
 */
package com.ixvinix.mybook.api.bean

data class HomeCategoryResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: HomeCategoryData
)
