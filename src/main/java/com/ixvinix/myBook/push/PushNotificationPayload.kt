/*
 * Holds a push notification's type, title, body and deep link, built from an FCM data map by the
 * companion factory.
 */
package com.ixvinix.myBook.push

import java.io.Serializable

/**
 * 推播的資料格式
 */
data class PushNotificationPayload(
    val type: String,
    val title: String?,
    val body: String?,
    val deepLinkUrl: String?
) : Serializable {
    companion object {
        // 將FCM回傳值換成PushNotificationPayload物件
        fun fromFcmData(data : Map<String, String>): PushNotificationPayload {
            // A missing "type" becomes "alert"; the other fields stay null when their keys are
            // absent.
            return PushNotificationPayload(
                data["type"] ?: "alert",
                data["title"],
                data["body"],
                data["deep_link_url"]
            )
        }
    }
}
