package com.ixvinix.myBook.screens

import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.NotificationCenterActivity
import mybook.server.Notification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The notification centre as HomeFragment's bell opens it for a signed-in reader: the promotions tab
 * pages through the server's list (10 a page) and "mark all read" marks every promotion read there.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationCenterTest {

    @Test
    fun promotionsPageAndMarkAllRead() {
        val server = startServer()
        val account = signIn(server)
        (1..11).forEach { account.notifications += Notification("P$it", "PROMO", "Offer $it", "", "NO_LINK", "2024-06-%02d 10:00:00".format(it)) }
        val activity = open<NotificationCenterActivity>()

        // newest first; the first page's end asks for the second page
        settle({ "Offer 11" in texts(activity) && server.requests.count { it == "GET /apis/mobookapi/notifications" } >= 2 })
        assertTrue("${texts(activity)} ${server.requests}", "Offer 11" in texts(activity) && server.requests.count { it == "GET /apis/mobookapi/notifications" } >= 2)
        assertTrue(account.notifications.none { it.read })

        tap(activity, activity.getString(R.string.notification_mark_all_read))
        assertTrue(settle({ account.notifications.filter { it.type == "PROMO" }.all { it.read } }))
        assertEquals(listOf("N0001"), account.notifications.filter { !it.read }.map { it.id })
    }
}
