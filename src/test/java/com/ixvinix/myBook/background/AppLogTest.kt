package com.ixvinix.myBook.background

import android.content.Context
import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import com.ixvinix.myBook.core.applogmanager.AppLogTrackService
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.service.AppLogService
import java.util.Base64
import kotlinx.coroutines.runBlocking
import mybook.server.MyBookServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.core.app.QueuedWork

/**
 * AppLogTracker.recordAppLog stores an entry in the AppLog table through AppLogTrackService; dispatchAppLog
 * has the service send the stored entries (Base64) to the log endpoint and clears the table; the upload itself is
 * not recorded.
 */
@RunWith(RobolectricTestRunner::class)
class AppLogTest {

    @Test
    fun recordedLogIsSentAndCleared() {
        val server = startTestServer()
        val app = RuntimeEnvironment.getApplication()
        QueuedWork.capture(app, AppLogTrackService::class.java)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) } // online, as the device tells
        val logs = AppLogService()

        AppLogTracker.recordAppLog(app, AppLogTracker.INFO, AppLogTracker.MAIN_LAUNCH, AppLogTracker.LAUNCH_FROM_USER, mapOf("name" to "tutorial"))
        QueuedWork.run(AppLogTrackService::class.java) { runBlocking { logs.getSize() } == 1L }
        assertEquals(server.requests.toString(), 1L, runBlocking { logs.getSize() })

        AppLogTracker.dispatchAppLog(app)
        QueuedWork.run(AppLogTrackService::class.java) { server.store.appLogs.isNotEmpty() && runBlocking { logs.getSize() } == 0L }

        val sent = String(Base64.getDecoder().decode(server.store.appLogs.single()))
        assertTrue(sent, sent.contains("tutorial") && sent.contains(AppLogTracker.MAIN_LAUNCH))
        assertEquals(0L, runBlocking { logs.getSize() })

        // the upload's own call (the log path under DELIVERY_URL) is not recorded: the next upload carries only the next entry
        AppLogTracker.recordAppLog(app, AppLogTracker.INFO, AppLogTracker.MAIN_LAUNCH, AppLogTracker.LAUNCH_FROM_USER, mapOf("name" to "home"))
        QueuedWork.run(AppLogTrackService::class.java) { runBlocking { logs.getSize() } == 1L }
        AppLogTracker.dispatchAppLog(app)
        QueuedWork.run(AppLogTrackService::class.java) { server.store.appLogs.size == 2 }
        val next = String(Base64.getDecoder().decode(server.store.appLogs.last()))
        assertTrue(next, next.contains("home") && !next.contains(AppLogTracker.MAIN_CALLAPI))
    }
}
