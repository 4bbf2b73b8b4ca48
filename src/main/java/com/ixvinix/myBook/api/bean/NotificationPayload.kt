package com.ixvinix.mybook.api.bean

/**
 * payload has the push message form: "title,key=value,key=value…".
 */
data class NotificationPayload(
    val payload: String
)
