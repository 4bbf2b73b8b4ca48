/*
 * Pairs read and unread counts for each notification type with an overall total count.
 */
package com.ixvinix.mybook.api.bean

data class NotificationSummaryData(
    val details: List<NotificationSummaryDetail>,
    val totalCount: Int
)
