/*
 * Wraps the reply for one notification's details: a success flag, a result code, a message and a
 * nullable data payload.
 */
package com.ixvinix.mybook.api.bean

data class NotificationDetailResponse(
    val success: Boolean,       // 操作是否成功
    val resultCode: Int,        // 結果代碼
    val resultMessage: String,  // 結果訊息
    val resultData: NotificationData? // 含所有詳細資訊的結果數據物件
)
