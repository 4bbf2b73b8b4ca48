/*
 * Wraps a notification list reply; resultData can be null, so callers must check it first.
 */
package com.ixvinix.mybook.api.bean

data class NotificationListResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: NotificationListData?
)
