/*
 * Drives MyBookFirebaseMessagingService and SplashPageActivity under Robolectric as the system
 * would, then reads back what the app produced: the posted notification's PendingIntent and the
 * activity the splash page starts. Each test first connects the app to the shared test server
 * through startTestServer or signIn(startServer()). The service and the splash page finish their
 * work asynchronously, so the tests poll until a condition holds or a deadline passes, either
 * inline or through settle. Each poll idles the main looper and then sleeps 20 ms. Payloads are
 * comma-separated: a title, then opt, msgid and push_title fields.
 */
package com.ixvinix.myBook.background

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.ixvinix.myBook.activity.NotificationCenterActivity
import com.ixvinix.myBook.activity.NotificationDetailActivity
import com.ixvinix.myBook.activity.NotificationLauncherActivity
import com.ixvinix.myBook.activity.SplashPageActivity
import com.ixvinix.myBook.core.bean.PayloadData
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.push.NotificationUIBuilder
import com.ixvinix.myBook.screens.settle
import com.ixvinix.myBook.screens.signIn
import com.ixvinix.myBook.screens.startServer
import com.ixvinix.myBook.screens.texts
import com.ixvinix.myBook.service.DownloadBookManager
import com.ixvinix.myBook.service.MyBookFirebaseMessagingService
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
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
        startTestServer() // pushes are shown only with a server
        // The service is created but not started, and onMessageReceived is then called on it
        // directly, without Firebase's delivery.
        val service = Robolectric.buildService(MyBookFirebaseMessagingService::class.java).create().get()
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("payload", "New books this week,opt=1,msgid=,push_title=New books this week")
            .build()

        service.onMessageReceived(message)

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is built off the calling thread, so the loop waits up to 15 s for it.
        // If the loop times out it simply ends, and single() below fails on the empty list.
        val deadline = System.currentTimeMillis() + 15_000
        while (shadowOf(manager).allNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // single() also fails if more than one notification was posted, so this checks that
        // exactly one was.
        val notification = shadowOf(manager).allNotifications.single()
        // savedIntent is the Intent recorded when the PendingIntent was made, that is, what a tap
        // would launch.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(NotificationLauncherActivity::class.java.name, opened.component!!.className)
    }

    /** The first push of a process keeps its own tap when a download's notification (request code 0) comes after it. */
    @Test
    fun firstPushKeepsItsTapAfterADownload() {
        startTestServer()
        // Sets the private mNotificationId on the NotificationUIBuilder object to 0 by reflection,
        // so the first push is built with the counter value that a fresh process starts from.
        NotificationUIBuilder::class.java.getDeclaredField("mNotificationId").apply { isAccessible = true }.setInt(NotificationUIBuilder, 0) // a new process
        val service = Robolectric.buildService(MyBookFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("payload", "A book for you,opt=1,msgid=N0001,push_title=A book for you").build())
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Asserting settle's result turns a timeout into a clear failure here, instead of a later
        // error from single().
        assertTrue(settle({ shadowOf(manager).allNotifications.isNotEmpty() }))
        // The download starts right after the push. The push's notification must still be the only
        // one posted, and its tap must still carry the push's payload.
        DownloadBookManager.getInstance(service).doDownload(Book().apply { deliver_id = "9780000000001211"; title = "The Lantern Keeper" })

        val tapped = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        assertEquals("A book for you", (tapped.getSerializableExtra("PAYLOADEXTRA") as PayloadData).title)
    }

    /** A push tapped with the app behind reaches the splash page (its "payload" extra): opt 1 opens the notification centre, opt 3 the notice. */
    @Test
    fun tapThroughSplashOpensCentreOrNotice() {
        signIn(startServer())
        val app = RuntimeEnvironment.getApplication()
        PropertiesModel.setPropertiesValue("viewerProperties_update_at", "1") // the settings bootstrap is cached
        PropertiesModel.setPropertiesValue("viewerProperties_app_ver", UtilTools.getVersionCode(app))
        PropertiesModel.setPropertiesValue("prev_viewer_version_code", UtilTools.getVersionCode(app)) // no upgrade since the last start, which would clear the cache
        // Every controller set up by tap is kept, so the finally block can tear all of them down
        // even after a failed assertion.
        val opened = mutableListOf<ActivityController<out android.app.Activity>>()
        // Launches the splash page with the payload extra a tapped push carries, then returns the
        // next activity the application starts, or null if none starts before settle's deadline.
        fun tap(payload: String): Intent? {
            opened += Robolectric.buildActivity(SplashPageActivity::class.java, Intent(app, SplashPageActivity::class.java).putExtra("payload", payload)).setup()
            var next: Intent? = null
            // nextStartedActivity removes the intent it returns, so the also-block keeps it. Each
            // tap therefore sees only what its own splash page started.
            settle({ shadowOf(app).nextStartedActivity?.also { next = it } != null })
            return next
        }
        try {
            assertEquals(NotificationCenterActivity::class.java.name, tap("News,opt=1,msgid=N0001")?.component?.className)
            val notice = tap("Reading Plan,opt=3,msgid=N0002")
            assertEquals(NotificationDetailActivity::class.java.name, notice?.component?.className)
            // The notice intent is replayed into a real NotificationDetailActivity, and its text
            // is polled for the body expected for msgid N0002.
            val detail = Robolectric.buildActivity(NotificationDetailActivity::class.java, notice).setup().also { opened += it }.get()
            assertTrue(settle({ "Read every novel in the Reading Plan." in texts(detail) }))
        } finally {
            // Each activity goes through pause, stop and destroy in lifecycle order, so none stays
            // alive into the next test.
            opened.forEach { it.pause().stop().destroy() }
        }
    }
}
