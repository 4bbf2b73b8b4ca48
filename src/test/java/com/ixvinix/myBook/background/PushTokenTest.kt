/*
 * Calls onNewToken on a created service, as Firebase would, then polls until the KEY_PUSH_TOKEN
 * preference holds the new token or 15 s pass. Between polls it idles the main looper and sleeps
 * 20 ms. The server must then hold one push registration carrying that token as aptoken.
 */
package com.ixvinix.myBook.background

import android.os.Looper
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.service.MyBookFirebaseMessagingService
import mybook.server.MyBookServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A new FCM token handed to MyBookFirebaseMessagingService.onNewToken (as Firebase would) is registered
 * with the server's RegisterPush through FCMService and kept as KEY_PUSH_TOKEN.
 */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {

    @Test
    fun newTokenIsRegisteredWithServer() {
        val server = startTestServer()
        val service = Robolectric.buildService(MyBookFirebaseMessagingService::class.java).create().get()

        service.onNewToken("fcm-token-1")

        val deadline = System.currentTimeMillis() + 15_000
        while (PropertiesModel.getPropertiesValue("KEY_PUSH_TOKEN") != "fcm-token-1" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // single() fails if the server recorded no registration or several, so a duplicate
        // registration is caught too.
        assertEquals("fcm-token-1", server.store.pushRegistrations.values.single()["aptoken"])
        assertEquals("fcm-token-1", PropertiesModel.getPropertiesValue("KEY_PUSH_TOKEN"))
    }
}
