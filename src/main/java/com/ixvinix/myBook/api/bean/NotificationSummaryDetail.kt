/*
 * Gives the read and unread counts for one notification type string.
 */
package com.ixvinix.mybook.api.bean

data class NotificationSummaryDetail(
    val notificationType: String,
    val readCount: Int,
    val unreadCount: Int
)
