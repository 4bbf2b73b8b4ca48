/*
 * Holds a MomoSSoEntity, a status and a timestamp, plus a message and an ErrorDisplay that may be
 * null.
 */
package com.ixvinix.mybook.api.bean

data class AddBookToShelfResult(
    val momoSSoEntity: MomoSSoEntity,
    val status:String,
    val message: String?,
    val timestamp: String,
    val errorDisplay: ErrorDisplay?
)
