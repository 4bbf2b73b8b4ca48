/*
 * Holds one notification's fields; send time stays a string and metadata is a typed payload.
 */
package com.ixvinix.mybook.api.bean

data class NotificationData(
    val notificationRid: String,
    val notificationType: String,
    val title: String,
    val content: String,
    val linkType: String,
    val isRead: Boolean,
    val sentDateTime: String,
    val metadata: NotificationPayload
)
