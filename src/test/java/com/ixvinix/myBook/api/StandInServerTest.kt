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
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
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

/**
 * The app's clients as Api builds them (Api.deliverWeb / Api.apis from the URLs in PropertiesModel) reach the
 * stand-in server over HTTPS: the search service and the book case repository do their jobs through them; an
 * HTTP error and a lost connection come back as the app's own ApiResponse types; AESUtil speaks the server's AES.
 */
@RunWith(RobolectricTestRunner::class)
class StandInServerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    companion object {
        /** Api resolves its clients once per process, so the class shares one server. */
        private val server by lazy { MyBookServer().start() }
    }

    @Before
    fun pointAppAtStandIn() = server.appSettings().forEach { (k, v) -> PropertiesModel.setPropertiesValue(k, v) }

    @Test
    fun searchReturnsCatalogueMatches() = runBlocking {
        val found = SearchBookService(context).searchStoreBooks("lantern keeper", 0, 10)!!
        assertEquals(1, found.total)
        assertEquals("The Lantern Keeper", found.data!![0].contentName)
        assertEquals("9780000000001201", found.data!![0].deliverId)
    }

    @Test
    fun bookCaseSyncStoresTheAccountsBooks() {
        AccountDataManager.setSubid("S1000001")
        var synced: JsonMyBookCaseResult? = null
        // As MyBookCaseViewModel calls it; the callback comes back on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            MyBookCaseRepo(context).downloadMyBookCase(true, object : ICoreGetMyBookCaseCallback {
                override fun downloadComplete(result: JsonMyBookCaseResult?) { synced = result }
            })
        }
        val deadline = System.currentTimeMillis() + 20_000
        while (synced == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("00", synced?.result)
        runBlocking(Dispatchers.IO) {
            val owned = listOf("9780000000001201", "9780000000002211", "9780000000006212", "9780000000015201")
            val db = MyBookDB.get()
            assertEquals(owned, db.bookDao().query(owned).map { it.deliverId }.sorted())
            owned.forEach { assertNotNull(db.myBookCaseDao().getBySubIdAndDeliverId("S1000001", it)) }
            assertEquals("Science", db.myBookCaseDao().getBySubIdAndDeliverId("S1000001", "9780000000015201").groupName)
        }
    }

    @Test
    fun httpErrorAndLostConnectionComeBackAsApiResponses() = runBlocking {
        val refused = Api.apis!!.getNotificationSummary("TWMSSO no-such-token")
        assertEquals(401, (refused as ApiResponse.Failure).responseCode)
        val closedPort = ServerSocket(0).use { it.localPort }
        assertTrue(Api.getViewerPropsApi("https://localhost:$closedPort/").viewerProperties("0", "1") is ApiResponse.NetworkError)
    }

    @Test
    fun aesUtilRoundTripsWithTheServersKeys() {
        assertEquals("S1000001", server.decryptWithKey2(AESUtil.encryptWithKey2("S1000001")))
        assertEquals("S1000001", AESUtil.decryptWithKey2(server.encryptWithKey2("S1000001")))
        val key = AESUtil.loadKey()
        assertEquals("reading record", AESUtil.decrypt(AESUtil.encrypt("reading record", key)!!, key))
    }
}
