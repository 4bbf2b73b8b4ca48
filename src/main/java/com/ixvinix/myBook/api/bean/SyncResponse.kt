/*
 * Wraps a sync reply with its success flag, code, message and task-id payload.
 */
package com.ixvinix.mybook.api.bean

data class SyncResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: SyncResponseResultData
)
