package com.ixvinix.mybook.api.bean

/**
 * 依類型更新通知已讀狀態請求體
 * @property isRead 是否已讀
 */
data class UpdateNotificationReadByTypeRequest(
    val isRead: Boolean
)
