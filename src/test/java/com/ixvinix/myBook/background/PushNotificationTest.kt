package com.ixvinix.myBook.background

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.ixvinix.myBook.activity.NotificationLauncherActivity
import com.ixvinix.myBook.service.MyBookFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A data message handed to MyBookFirebaseMessagingService as the system would becomes a notification
 * whose tap opens NotificationLauncherActivity.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    @Test
    fun dataMessageBecomesNotification() {
        com.ixvinix.myBook.core.common.util.PropertiesModel.setPropertiesValue("DELIVERY_URL", "https://localhost/DeliverWeb") // pushes are shown only with a server
        val service = Robolectric.buildService(MyBookFirebaseMessagingService::class.java).create().get()
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("payload", "New books this week,opt=1,msgid=,push_title=New books this week")
            .build()

        service.onMessageReceived(message)

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val deadline = System.currentTimeMillis() + 5000
        while (shadowOf(manager).allNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val notification = shadowOf(manager).allNotifications.single()
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(NotificationLauncherActivity::class.java.name, opened.component!!.className)
    }
}
