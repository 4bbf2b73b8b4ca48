/*
 * Wraps notification-center data with a success flag, result code and message.
 */
package com.ixvinix.mybook.api.bean

data class NotificationCenterInfoResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: NotificationCenterInfo
)
