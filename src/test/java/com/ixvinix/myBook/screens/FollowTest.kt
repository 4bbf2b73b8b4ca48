package com.ixvinix.myBook.screens

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.fragment.tab.bookcase.MonthlyServiceView
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.activity.ModeFollowActivity
import com.ixvinix.myBook.activity.NewBookNotificationGroupMgActivity
import com.ixvinix.myBook.activity.NewBookNotificationMgActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.ixvinix.myBook.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Following a monthly service's new releases: ModeFollowActivity, opened with the extras the monthly
 * service page sends, toggles groups on and off and sends the followed ones to the server; the new-book
 * notification page lists the services and opens a service's group page, where a group is unfollowed
 * (the other services' groups kept), and switches a service without groups.
 */
@RunWith(RobolectricTestRunner::class)
class FollowTest {

    @Test
    fun followGroupsThenManageNotifications() {
        val server = startServer()
        val account = signIn(server)
        // start state: the service followed with no group (the shared server and the app's database outlive a test)
        account.newBookNotifications["SVC01"] = com.google.gson.JsonParser.parseString(
            """{"serviceId":"SVC01","serviceName":"Reading Plan","isActive":true,"isNewBookNotification":false,"isContentGroupSubscribable":true,"contentGroups":[]}""").asJsonObject
        // and another one with a followed group
        val svc02 = { subscribable: Boolean, groups: String -> com.google.gson.JsonParser.parseString(
            """{"serviceId":"SVC02","serviceName":"Magazine Plan","isActive":${groups.isNotEmpty()},"isNewBookNotification":false,"isContentGroupSubscribable":$subscribable,"contentGroups":[$groups]}""").asJsonObject }
        account.newBookNotifications["SVC02"] = svc02(true, """{"contentGroupId":"G0201","contentGroupName":"Travel"}""")
        // the service's page, seen before following, stored its groups
        var stored = false
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        GlobalScope.launch(Dispatchers.IO) {
            MonthlyServiceRepo(RuntimeEnvironment.getApplication()).run {
                getMonthlyServices()
                downloadMonthlyServiceBooks("SVC01", object : IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi {}, false)
            }
            stored = true
        }
        assertTrue(settle({ stored }))
        val asked = { server.requests.count { it.endsWith("DeliverWebV40/NewBookNotification") } }
        val before = asked()
        val follow = open<ModeFollowActivity>(Intent().putExtra("monthly_service_code", "SVC01")
            .putExtra("monthly_service_category", "").putExtra("monthly_service_name", "Reading Plan").putExtra("monthly_service_sort", 0))
        assertTrue(settle({ "Mysteries" in texts(follow) && "Novels" in texts(follow) }))
        // the page refreshes the followed groups from the server: wait for that answer to land
        settle({ asked() > before }, 3000); settle(ms = 500)
        // the group list's one click listener takes a click at most every 3 s: the reader waits between taps
        val wait = { org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3)) }
        tap(follow, "Mysteries"); wait()
        tap(follow, "Mysteries"); wait() // off again
        tap(follow, "Novels"); wait()
        tap(follow, "text_follow")
        assertTrue(settle({ follow.isFinishing }))
        val sent = account.newBookNotifications["SVC01"].toString()
        assertTrue(sent, "G0101" in sent)
        assertFalse(sent, "G0102" in sent)

        val listed = asked()
        val manage = open<NewBookNotificationMgActivity>()
        assertTrue(settle({ "Magazine Plan" in texts(manage) && "Reading Plan" in texts(manage) }))
        // the stored list shows first, then the server's answer is stored and shown again: wait for it
        settle({ asked() > listed }, 3000); settle(ms = 500)
        tap(manage, "Reading Plan")
        var next: Intent? = null
        assertTrue(settle({ shadowOf(manage).nextStartedActivity?.also { next = it } != null }))
        assertEquals(NewBookNotificationGroupMgActivity::class.java.name, next!!.component!!.className)
        assertEquals("SVC01", next!!.getStringExtra(NewBookNotificationMgActivity.SERVICE_ID))
        val groups = open<NewBookNotificationGroupMgActivity>(next!!)
        assertTrue(settle({ "Novels" in texts(groups) }))
        // unfollow the group, back: stored; the service page closed: sent, the other service's group kept
        tap(groups, "tvAlignRight")
        assertTrue(settle({ "Novels" !in texts(groups) }))
        groups.onBackPressed()
        assertTrue(settle({ groups.isFinishing })) // closes once the update reports Success
        val of = { page: NewBookNotificationMgActivity, code: String -> page.mFullNotificationList.single { it.newBookNotification?.serviceCode == code } }
        assertTrue(settle({ of(manage, "SVC01").groups.isNullOrEmpty() })) // stored groups back in the page's list
        manage.finish()
        assertTrue(settle({ "G0101" !in account.newBookNotifications["SVC01"].toString() }))
        assertTrue(account.newBookNotifications["SVC02"].toString(), "G0201" in account.newBookNotifications["SVC02"].toString())

        // a service without groups has a switch: on, and the page closed: sent
        account.newBookNotifications["SVC02"] = svc02(false, "")
        val switches = open<NewBookNotificationMgActivity>()
        assertTrue(settle({ of(switches, "SVC02").newBookNotification!!.isContentGroupSubscribable == "N" }))
        settle(ms = 300) // the list's layout
        tap(switches, "switchAlignRight")
        switches.finish()
        assertTrue(settle({ account.newBookNotifications["SVC02"]!!.get("isActive").asBoolean }))
    }

    /** Signed in, the store's plan without groups: its follow button switches that plan's new-book notification on. */
    @Test
    fun followButtonOfAPlanWithoutGroupsSwitchesIt() {
        val account = signIn(startServer())
        account.newBookNotifications["SVC02"] = com.google.gson.JsonParser.parseString(
            """{"serviceId":"SVC02","serviceName":"Magazine Plan","isActive":false,"isNewBookNotification":false,"isContentGroupSubscribable":false,"contentGroups":[]}""").asJsonObject
        val home = open<HomeActivity>(Intent().putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_store))
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        assertTrue(settle({ all(home.window.decorView).any { it.tag == "SVC02" } }))
        val plan = all(home.window.decorView).filterIsInstance<MonthlyServiceView>().single()
        assertTrue(settle({ all(plan).first { it.tag == "SVC02" }.performClick(); plan.getCurrentServiceCode() == "SVC02" }))
        // the view's list of notifications holds the server's answer (no groups to follow)
        val listed = MonthlyServiceView::class.java.getDeclaredField("newBookNotificationList").apply { isAccessible = true }
        assertTrue(settle({ (listed.get(plan) as List<*>).any { (it as NewBookNotificationAndGroups).newBookNotification?.isContentGroupSubscribable == "N" } }))
        plan.findViewById<View>(R.id.btnFollow).performClick()
        assertTrue(settle({ account.newBookNotifications["SVC02"]!!.get("isActive").asBoolean }, 5_000))
    }
}
