package com.ixvinix.mybook.api

import android.content.Context
import android.os.Looper
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.callback.ICoreGetMyBookCaseCallback
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.repository.MyBookCaseRepo
import com.ixvinix.myBook.service.SearchBookService
import com.ixvinix.mybook.api.bean.JsonMyBookCaseResult
import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import mybook.server.MyBookServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app's clients as Api builds them (Api.deliverWeb / Api.apis from the URLs in PropertiesModel) reach the
 * stand-in server over HTTPS: the search service and the book case repository do their jobs through them; an
 * HTTP error and a lost connection come back as the app's own ApiResponse types; AESUtil speaks the server's AES.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
// Api builds its clients once per process from the URLs in PropertiesModel. Robolectric shares one sandbox (and its
// statics) between test classes of the same configuration, so this class asks for its own: Api then binds to this
// class's server, not to one another test has closed.
@Config(instrumentedPackages = ["mybook.server"])
class StandInServerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    companion object {
        /** Api resolves its clients once per process, so the class shares one server. */
        private val server by lazy { MyBookServer().start() }
    }

    @Before
    fun pointAppAtStandIn() = server.appSettings().forEach { (k, v) -> PropertiesModel.setPropertiesValue(k, v) }

    /** Runs block off the main thread while the main looper turns, as on a device (Retrofit answers there). */
    private fun <T> onDevice(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        val deadline = System.currentTimeMillis() + 20_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return job.getCompleted()
    }

    @Test
    fun searchReturnsCatalogueMatches() {
        val found = onDevice { SearchBookService(context).searchStoreBooks("lantern keeper", 0, 10) }!!
        assertEquals(1, found.total)
        assertEquals("The Lantern Keeper", found.data!![0].contentName)
        // not owned by this (signed-out) device: the service turns it into its trial body (...1201 -> ...1211)
        assertEquals("9780000000001211", found.data!![0].deliverId)
    }

    @Test
    fun bookCaseSyncStoresTheAccountsBooks() {
        AccountDataManager.setSubid("S1000001")
        // As MyBookCaseViewModel calls it; the callback comes back on the main thread.
        val synced = onDevice {
            suspendCoroutine { done ->
                CoroutineScope(Dispatchers.IO).launch {
                    MyBookCaseRepo(context).downloadMyBookCase(true, object : ICoreGetMyBookCaseCallback {
                        override fun downloadComplete(result: JsonMyBookCaseResult?) = done.resume(result)
                    })
                }
            }
        }
        assertEquals("00", synced?.result)
        onDevice {
            val owned = listOf("9780000000001201", "9780000000002211", "9780000000006212", "9780000000015201")
            val db = MyBookDB.get()
            assertEquals(owned, db.bookDao().query(owned).map { it.deliverId }.sorted())
            owned.forEach { assertNotNull(db.myBookCaseDao().getBySubIdAndDeliverId("S1000001", it)) }
            assertEquals("Science", db.myBookCaseDao().getBySubIdAndDeliverId("S1000001", "9780000000015201")?.groupName)
        }
    }

    @Test
    fun httpErrorAndLostConnectionComeBackAsApiResponses() {
        val refused = onDevice { Api.apis!!.getNotificationSummary("TWMSSO no-such-token") }
        assertEquals(401, (refused as ApiResponse.Failure).responseCode)
        val closedPort = ServerSocket(0).use { it.localPort }
        val lost = onDevice { Api.getViewerPropsApi("https://localhost:$closedPort/").viewerProperties("0", "1") }
        assertTrue(lost is ApiResponse.NetworkError)
    }

    @Test
    fun aesUtilRoundTripsWithTheServersKeys() {
        assertEquals("S1000001", server.decryptWithKey2(AESUtil.encryptWithKey2("S1000001")))
        assertEquals("S1000001", AESUtil.decryptWithKey2(server.encryptWithKey2("S1000001")))
        val key = AESUtil.loadKey()
        assertEquals("reading record", AESUtil.decrypt(AESUtil.encrypt("reading record", key)!!, key))
    }
}
