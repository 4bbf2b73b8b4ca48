/*
 * Carries an annotation call's success flag, result code, message and payload.
 */
package com.ixvinix.mybook.api.bean

data class AnnotationResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: ResultData
)
