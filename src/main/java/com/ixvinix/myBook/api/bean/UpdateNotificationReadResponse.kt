package com.ixvinix.mybook.api.bean

/**
 * 更新通知已讀狀態回應完整結構
 * @property success 是否成功
 * @property resultCode Server 回應的結果碼
 * @property resultMessage 錯誤訊息
 * @property resultData 回應資料
 */
data class UpdateNotificationReadResponse(
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val resultData: UpdateNotificationData?
)
