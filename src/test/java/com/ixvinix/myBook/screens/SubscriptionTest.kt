package com.ixvinix.myBook.screens

import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.SubscriptionActivity
import com.ixvinix.myBook.activity.SubscriptionDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * "My subscription" as the settings page opens it: the list shows the reader's monthly service, its
 * detail page unsubscribes on the server after the confirmation.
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
        account.services["SVC01"]!!.status = "1" // the shared stand-in as the other tests expect it
    }
}
