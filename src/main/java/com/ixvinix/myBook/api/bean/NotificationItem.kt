/*
 * Holds one notification entry with its text, read state and publish time, plus an optional
 * bookcase and link.
 */
package com.ixvinix.mybook.api.bean

data class NotificationItem(
    val msgId: String,
    val opt: Int,
    val bookcase: Int?,
    val title: String,
    val contentText: String,
    val url: String?,
    val isRead: Boolean,
    val publishTime: String,
)
