package com.ixvinix.myBook.background

import com.beldarex.gsiebook.lib.GSiLastPage
import com.google.gson.JsonObject
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.listener.SyncDataListener
import com.ixvinix.myBook.readingmode.common.repository.PendingUploadRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfLastPageRepo
import com.ixvinix.myBook.util.SyncUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import mybook.server.MyBookServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A page turn queued in PendingUploadRepo reaches the server through SyncUtils.syncAll (as Splash and the
 * settings page call it), the queue is emptied, and the server's reading records come back into the
 * local tables (also one the app never had).
 */
@RunWith(RobolectricTestRunner::class)
class SyncTest {

    @Test
    fun syncSendsPendingUploadsAndBringsServerRecordsBack() = runBlocking {
        val server = startTestServer()
        val (token, account) = server.store.openSession(server.store.signIn("1000001", "reader1")!!.first)!!
        AccountDataManager.setLoginTypeByCode(6)
        AccountDataManager.setToken(token)
        AccountDataManager.setIsLogin("TRUE")
        AccountDataManager.setFirstSyncSuccesFlag()
        account.readingInfo["9780000000015201"] = JsonObject().apply {
            addProperty("deliverId", "9780000000015201"); addProperty("type", "PDF"); addProperty("page", 7)
        }
        PdfLastPageRepo().insertOrUpdate(GSiLastPage().apply { bookId = "9780000000006212"; page = 3 })
        assertEquals(1, PendingUploadRepo().queryAllReadingItems().size)

        var result = "none"
        withContext(Dispatchers.IO) { SyncUtils.syncAll(object : SyncDataListener {
            override fun startSync() {}
            override fun failure(message: String) { result = message }
            override fun success() { result = "success" }
        }) } // off the main thread, as Splash (applicationScope) and the settings page (IO) run it

        assertEquals(server.requests.toString(), "success", result)
        assertTrue(PendingUploadRepo().queryAllReadingItems().isEmpty())
        assertTrue(account.readingInfo.containsKey("9780000000006212"))
        assertEquals(3, PdfLastPageRepo().query("9780000000006212")!!.page)
        assertEquals(7, PdfLastPageRepo().query("9780000000015201")!!.page)
    }

    /** A page turn queued while the upload waits for the server stays queued for the next sync. */
    @Test
    fun changeQueuedDuringUploadStaysQueued() = runBlocking {
        val server = startTestServer()
        val (token, _) = server.store.openSession(server.store.signIn("1000001", "reader1")!!.first)!!
        AccountDataManager.setLoginTypeByCode(6)
        AccountDataManager.setToken(token)
        AccountDataManager.setIsLogin("TRUE")
        AccountDataManager.setFirstSyncSuccesFlag()
        PdfLastPageRepo().insertOrUpdate(GSiLastPage().apply { bookId = "9780000000006212"; page = 3 })

        val release = java.util.concurrent.CountDownLatch(1)
        val held = java.util.concurrent.CountDownLatch(1)
        // the server stores an upload under its store's lock: holding it keeps the upload in flight
        kotlin.concurrent.thread { synchronized(server.store) { held.countDown(); release.await() } }
        held.await()
        val sync = launch(Dispatchers.IO) { SyncUtils.syncAll() }
        while (server.requests.none { it.endsWith("uploadAllModify") }) kotlinx.coroutines.delay(10)
        PdfLastPageRepo().insertOrUpdate(GSiLastPage().apply { bookId = "9780000000001201"; page = 5 })
        release.countDown()
        sync.join()

        assertEquals(listOf("9780000000001201"), PendingUploadRepo().queryAllReadingItems().map { it.deliverId })
        withContext(Dispatchers.IO) { SyncUtils.syncAll() } // the next sync sends it
        assertTrue(PendingUploadRepo().queryAllReadingItems().isEmpty())
    }

    /** A first sync on a device with nothing of its own yet brings the server's records back and counts as
     *  done, so the next sync sends only queued changes, not those records again as new ones. */
    @Test
    fun firstSyncWithNothingLocalIsMarkedDone() = runBlocking {
        val server = startTestServer()
        val (token, account) = server.store.openSession(server.store.signIn("1000001", "reader1")!!.first)!!
        AccountDataManager.setLoginTypeByCode(6)
        AccountDataManager.setToken(token)
        AccountDataManager.setIsLogin("TRUE")
        account.readingInfo["9780000000015201"] = JsonObject().apply {
            addProperty("deliverId", "9780000000015201"); addProperty("type", "PDF"); addProperty("page", 7)
        }
        assertTrue(AccountDataManager.checkIsNeedFirstSync())

        var result = "none"
        withContext(Dispatchers.IO) { SyncUtils.syncAll(object : SyncDataListener {
            override fun startSync() {}
            override fun failure(message: String) { result = message }
            override fun success() { result = "success" }
        }) }

        assertEquals(server.requests.toString(), "success", result)
        assertEquals(7, PdfLastPageRepo().query("9780000000015201")!!.page)
        assertFalse(AccountDataManager.checkIsNeedFirstSync())
    }
}
