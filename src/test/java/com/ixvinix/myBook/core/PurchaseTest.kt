/*
 * Exercises the purchase paths after signIn writes a MOMO session into AccountDataManager. It
 * covers the subscription button of MonthlyServiceSubscriptionActivity, the purchaseCallback
 * bridge of PurchaseViewActivity's web view, and the history list of PurchaseRecordFragment. Each
 * test waits with StandIn.until for asynchronous results, then checks the shown message through
 * StandIn.dialogMessage and the requests the server recorded.
 */
package com.ixvinix.myBook.core

import android.content.Intent
import android.webkit.WebView
import android.widget.Button
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.activity.MonthlyServiceSubscriptionActivity
import com.ixvinix.myBook.core.activity.PurchaseViewActivity
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.service.BookCaseService
import com.ixvinix.myBook.core.service.PurchaseService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Purchases: the monthly subscription through billing (no store here: it ends unpaid with the
 * app's message), and the web purchase page's purchaseCallback.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    private fun signIn() {
        val server = StandIn.settle()
        AccountDataManager.setLoginTypeByCode(LoginType.MOMO.code)
        AccountDataManager.token = server.store.openSession(server.store.signIn("1000001", "reader1")!!.first)!!.first
        AccountDataManager.uid = "U1000001"
        // subid S1000001 is the same value the subscription intent passes as SUB_ID.
        AccountDataManager.subid = "S1000001"
        AccountDataManager.setIsLogin("TRUE")
    }

    @Test
    fun monthlySubscriptionThroughBillingEndsUnpaid() = runBlocking {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // Loading the monthly services first puts SVC02 in local storage, which the last assertion
        // reads back without calling the API.
        BookCaseService(app).downloadMonthlyServices(null)
        val intent = Intent(app, MonthlyServiceSubscriptionActivity::class.java)
            .putExtra("SERVICE_CODE", "SVC02").putExtra("SERVICE_NAME", "Magazine Plan").putExtra("SUB_ID", "S1000001")
            .putExtra("TOKEN", AccountDataManager.token).putExtra("UID", "U1000001")
        val activity = Robolectric.buildActivity(MonthlyServiceSubscriptionActivity::class.java, intent).setup().get()
        val install = activity.findViewById<Button>(R.id.btnInstall)
        // Waiting for a listener keeps the click from landing before the screen has wired the
        // button.
        assertTrue(StandIn.until { install.hasOnClickListeners() })

        install.performClick()
        assertTrue(StandIn.until { StandIn.dialogMessage(activity) != null })
        // No store answers on this host: the library ends the setup at once, and the app says billing is not supported.
        assertEquals(activity.getString(R.string.IAPEXCEPTION_REASON_FEATURE_NOT_SUPPORTED), StandIn.dialogMessage(activity))
        // After the failed setup, the purchasing flag is cleared and the button enabled again. No
        // subscribe request reached the server, and SVC02 stays at subscribed "0".
        assertFalse(PurchaseService.isIapPurchasing())
        assertTrue(install.isEnabled)
        assertFalse(StandIn.server.requests.contains("POST /DeliverWebV30/newIapSubscribe"))
        assertEquals("0", BookCaseService(app).getMonthlyServiceByServiceCodeWithoutAPI("SVC02")!!.subscribed)
    }

    @Test
    fun webPurchaseCallbackUpdatesBookCaseOrShowsFailure() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // Builds a purchase page for one delivery id and calls the bridge named Android as the web
        // page would. The shadow returns the bridge as a plain Object, so purchaseCallback is
        // found and invoked by reflection.
        fun page(json: String): PurchaseViewActivity {
            val intent = Intent(app, PurchaseViewActivity::class.java).putExtra("DELIVERY_ID", "9780000000002201")
                .putExtra("MY_BOOK_SSO_TOKEN", AccountDataManager.token).putExtra("bookTitle", "A book")
            val activity = Robolectric.buildActivity(PurchaseViewActivity::class.java, intent).setup().get()
            val bridge = shadowOf(activity.findViewById<WebView>(R.id.web_view_app)).getJavascriptInterface("Android")
            bridge.javaClass.getMethod("purchaseCallback", String::class.java).apply { isAccessible = true }.invoke(bridge, json)
            assertTrue(StandIn.until { StandIn.dialogMessage(activity) != null })
            return activity
        }
        val bought = page("""{"code":"00","type":"purchase","description":""}""")
        assertEquals(app.getString(R.string.purchase_book_success), StandIn.dialogMessage(bought))
        assertTrue(StandIn.server.requests.any { it.endsWith("/getBookCaseList") })
        // Success records 9780000000002211, which is the bought id 9780000000002201 with its
        // ending 201 replaced by 211, the trial ending.
        assertEquals("9780000000002211", PropertiesModel.getPropertiesValue("KEY_HOUSE_KEEPING_DELIVER_IDS"))

        val refused = page("""{"code":"99","type":"purchase","description":"Card declined"}""")
        // The printed message appears in the test output even when the assertion after it fails.
        println("failed purchase shows: " + StandIn.dialogMessage(refused))
        // A refused purchase shows the description text from the callback exactly as given.
        assertEquals("Card declined", StandIn.dialogMessage(refused))
    }

    @Test
    fun purchaseRecordsOfSignedInAccountComeFromServer() {
        signIn()
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val records = com.ixvinix.myBook.fragment.PurchaseRecordFragment.getInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, records).commitNow()
        // no Google Play purchase was ever made on the stand-in: the list is empty
        assertTrue(StandIn.until { StandIn.server.requests.contains("POST /DeliverWebV30/queryIAPHistory") })
        val empty = records.requireView().findViewById<android.view.View>(R.id.ll_empty_view)
        assertTrue(StandIn.until { empty.visibility == android.view.View.VISIBLE })
    }
}
