/*
 * Bundles unread counts with separate promotion and system notification lists.
 */
package com.ixvinix.mybook.api.bean

data class NotificationCenterInfo(
    val unreadCount: UnreadCount,
    val promotions: List<NotificationItem>,
    val system: List<NotificationItem>
)
