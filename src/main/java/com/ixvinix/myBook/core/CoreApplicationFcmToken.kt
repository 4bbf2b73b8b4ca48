/*
 * Logs the token, registers it with the server, then passes it to setPushToken; a null token
 * throws.
 */
package com.ixvinix.myBook.core

import com.ixvinix.myBook.foundation.util.LogUtils

internal suspend fun registerFcmToken(token: String?) {
    LogUtils.d(CoreApplication.TAG, "FCM token=$token")
    CoreApplication.fcmService.registerFcmTokenToServer(token!!)
    CoreApplication.setPushToken(token)
}
