package com.ixvinix.myBook.background

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.service.OpenBookLogService
import com.ixvinix.myBook.service.OpenBookLogTrackService
import com.ixvinix.myBook.util.sendOpenBookRecord
import kotlinx.coroutines.runBlocking
import mybook.server.MyBookServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.core.app.QueuedWork

/**
 * Opening a book stores an OpenBookLog and queues OpenBookLogTrackService, which sends it to logOpenBook;
 * the server's "ok" deletes the entry. A refused send (unknown session) keeps it for a later run.
 */
@RunWith(RobolectricTestRunner::class)
class OpenBookLogTest {

    @Test
    fun openBookLogIsSentAndDeletedOnOk() {
        val server = startTestServer()
        val app = RuntimeEnvironment.getApplication()
        QueuedWork.capture(app, OpenBookLogTrackService::class.java)
        val logs = OpenBookLogService()
        val deliverId = "9780000000001201"
        AccountDataManager.setLoginTypeByCode(6)

        // a session the server does not know: the log stays
        AccountDataManager.setToken("Tunknown")
        runBlocking { sendOpenBookRecord(deliverId, app) }
        QueuedWork.run(OpenBookLogTrackService::class.java, 5000) { false }
        assertNotNull(runBlocking { logs.getOneLog() })

        val account = server.store.openSession(server.store.signIn("1000001", "reader1")!!.first)!!
        AccountDataManager.setToken(account.first)
        OpenBookLogTrackService.enqueueWork(app, android.content.Intent())
        QueuedWork.run(OpenBookLogTrackService::class.java) { runBlocking { logs.getOneLog() } == null }

        assertNull(server.requests.toString(), runBlocking { logs.getOneLog() })
        assertEquals(listOf(deliverId), account.second.openedBooks.map { it.first })
    }
}
