/*
 * Holds a success flag, a numeric result code and a message around one AddBookToShelfResult.
 */
package com.ixvinix.mybook.api.bean

data class AddBookToShelfResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: AddBookToShelfResult
)
