/*
 * Wraps the notification summary reply; resultData can be null and must be checked.
 */
package com.ixvinix.mybook.api.bean

data class NotificationSummaryResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: NotificationSummaryData?
)
