package com.ixvinix.mybook.api.bean

/**
 * 更新通知已讀狀態請求體
 * @property notificationRids 通知 ID 列表
 * @property isRead 是否已讀
 */
data class UpdateNotificationReadRequest(
    val notificationRids: List<String>,
    val isRead: Boolean
)
