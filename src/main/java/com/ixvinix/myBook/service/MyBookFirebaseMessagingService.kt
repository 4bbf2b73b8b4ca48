/*
 * Handles FCM messages and token refreshes. Each incoming message is first appended as raw text to
 * a file. It is then passed to PushNotificationHandler, but only when its data map is non-empty. A
 * new token is registered with the server and then saved as a property. The file write and the
 * token work run on Dispatchers.IO in GlobalScope, so they are not tied to the service's
 * lifecycle.
 */
package com.ixvinix.myBook.service

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.service.FCMService
import com.ixvinix.myBook.core.service.IFCMService
import com.ixvinix.myBook.push.PushNotificationHandler
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MyBookFirebaseMessagingService : FirebaseMessagingService() {

  /**
   * Built on first use; in this class only onNewToken reaches it.
   */
  private val fcmService: IFCMService by lazy {
    FCMService(CoreApplication.getCoreApplicationContext())
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    // 推播原始 log
    logRawPush(remoteMessage)

    // 交 PushNotificationHandler 處理通知
    if (remoteMessage.data.isNotEmpty()) {
      PushNotificationHandler(applicationContext).handle(remoteMessage.data)
    }
  }

  /**
   * 推播原始 log。把收到的 FCM payload 原封不動寫到 filesDir/push_raw_log.txt，
   *   寫入失敗不影響推播流程。
   */
  private fun logRawPush(remoteMessage: RemoteMessage) {
    val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
    val entry = buildString {
      append("===== 收到時間: $time =====\n")
      append("messageId: ${remoteMessage.messageId}\n")
      append("from: ${remoteMessage.from}\n")
      append("sentTime: ${remoteMessage.sentTime}\n")
      append("priority: ${remoteMessage.priority}\n")
      append("notification.title: ${remoteMessage.notification?.title}\n")
      append("notification.body: ${remoteMessage.notification?.body}\n")
      append("data: ${remoteMessage.data}\n\n")
    }
    // The entry text is built on the calling thread, and only the file append is moved to IO.
    GlobalScope.launch(Dispatchers.IO) {
      try {
        File(applicationContext.filesDir, "push_raw_log.txt").appendText(entry)
      } catch (e: Exception) {
        Log.e("MyBookFCMService", "寫入推播原始 log 失敗", e)
      }
    }
  }

  override fun onNewToken(token: String) {
    super.onNewToken(token)

    GlobalScope.launch(Dispatchers.IO) {
      fcmService.registerFcmTokenToServer(token)
      // Runs after registration in the same coroutine, so if registerFcmTokenToServer throws, the
      // token is never saved.
      setPushToken(token)
    }
  }

  private fun setPushToken(pushToken: String) {
    PropertiesModel.setPropertiesValue("KEY_PUSH_TOKEN", pushToken)
  }
}
