/*
 * Carries one page of notification details along with the paging counters that come back with it.
 */
package com.ixvinix.mybook.api.bean

data class NotificationListData(
    val details: List<NotificationData>, // 通知詳細資訊列表
    val totalPages: Int,                 // 總頁數
    val totalElements: Int,              // 總元素數量
    val size: Int,                       // 每頁大小
    val numberPage: Int                  // 當前頁碼
)
