package com.ixvinix.myBook.screens

import android.content.Intent
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.SubscriptionActivity
import com.ixvinix.myBook.activity.SubscriptionDetailActivity
import com.sun.net.httpserver.HttpsServer
import mybook.server.MyBookServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * "My subscription" as the settings page opens it: the list shows the reader's monthly service, its
 * detail page unsubscribes on the server after the confirmation, and the cancelled plan's page opens the
 * renewal page in the browser.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {

    @Test
    fun listThenUnsubscribe() {
        val server = startServer()
        val account = signIn(server)
        val list = open<SubscriptionActivity>()
        assertTrue(settle({ "Reading Plan" in texts(list) }))

        tap(list, "Reading Plan")
        val next = shadowOf(list).nextStartedActivity
        assertEquals(SubscriptionDetailActivity::class.java.name, next.component!!.className)
        val detail = open<SubscriptionDetailActivity>(next)
        settle(ms = 500)

        tap(detail, detail.getString(R.string.personal_account_cancel_subscribing))
        settle(ms = 300)
        tap(detail, detail.getString(R.string.alert_yes))
        assertTrue(settle({ detail.isFinishing }))
        assertEquals("0", account.services["SVC01"]!!.status)

        // back on the list the cancelled plan is still shown; its page renews in the browser
        val again = open<SubscriptionActivity>()
        assertTrue(settle({ again.getString(R.string.personal_account_unsubscribed) in texts(again) }))
        tap(again, "Reading Plan")
        val cancelled = open<SubscriptionDetailActivity>(shadowOf(again).nextStartedActivity)
        settle(ms = 500)
        tap(cancelled, cancelled.getString(R.string.personal_account_goto_subscribe))
        val browser = shadowOf(cancelled).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(server.baseUrl + "momo/renew?site=mybook&custNo=1000001", browser.dataString)
        account.services["SVC01"]!!.apply { status = "1"; unsubscribed = false } // the shared stand-in as the other tests expect it
    }

    /** An active plan's row shows its next billing date (the server's dueTime), and no expiry date. */
    @Test
    fun activePlanShowsNextBillingDate() {
        val account = signIn(startServer())
        val list = open<SubscriptionActivity>()
        val due = account.services["SVC01"]!!.endDate
        assertTrue(settle({ list.getString(R.string.personal_account_nextBillingDate) + "：$due" in texts(list) }))
        assertFalse(texts(list).any { it.startsWith(list.getString(R.string.personal_account_subscription_expiry_date)) })
    }

    /** The list's fetch fails (the server answers 500): the loading ends, its dialog goes and the empty page shows. */
    @Test
    fun failedFetchEndsLoading() {
        val server = startServer()
        signIn(server)
        val http = MyBookServer::class.java.getDeclaredField("server").apply { isAccessible = true }.get(server) as HttpsServer
        val path = "/apis/mobookapi/subscription/getSubscribeInfo"
        http.createContext(path) { it.sendResponseHeaders(500, -1); it.close() }
        try {
            val list = open<SubscriptionActivity>()
            assertTrue(settle({ list.getString(R.string.personal_account_no_monthly_packages) in texts(list) }))
            assertFalse(list.getString(R.string.loading) in texts(list))
        } finally {
            http.removeContext(path)
        }
    }
}
