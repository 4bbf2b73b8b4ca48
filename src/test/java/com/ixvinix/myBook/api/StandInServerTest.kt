package com.ixvinix.mybook.api

import android.app.Application
import android.net.Uri
import java.io.File
import kotlinx.coroutines.runBlocking
import mybook.server.MyBookServer
import mybook.server.ServerKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's Retrofit interfaces, built by ApiFactory with MyBookCallAdapterFactory as Api does, reach the
 * stand-in server over HTTPS (trusted through the run's trust store) and parse its answers; an HTTP error
 * and a lost connection come back as the app's own ApiResponse types.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandInServerTest {

    @Test
    fun appApiReachesStandIn() = runBlocking {
        val keys = ServerKeys("0123456789abcdef0123456789abcdef", "fedcba9876543210fedcba9876543210", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=")
        val server = MyBookServer(File("stubs/server/data"), keys).start()
        val adapter = MyBookCallAdapterFactory(null)
        val deliverWeb = ApiFactory.create(ConnectionSetting(server.deliveryUrl + "/"), IDeliverWebApi::class.java, adapter)
        val apis = ApiFactory.create(ConnectionSetting(server.apisUrl + "/"), IApisApi::class.java, adapter)

        val found = deliverWeb.searchBook(Uri.encode("lantern keeper"), 0, 10, "false").success!!
        assertEquals(1, found.total)
        assertEquals("The Lantern Keeper", found.data!![0].contentName)
        assertEquals("9780000000001201", found.data!![0].deliverId)

        val refused = apis.getNotificationSummary("TWMSSO no-such-token")
        assertEquals(401, (refused as ApiResponse.Failure).responseCode)

        server.close()
        assertTrue(deliverWeb.getServerTime() is ApiResponse.NetworkError)
    }
}
