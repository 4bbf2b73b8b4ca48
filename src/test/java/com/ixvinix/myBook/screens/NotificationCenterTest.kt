package com.ixvinix.myBook.screens

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.lifecycle.ProcessLifecycleOwner
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.NotificationCenterActivity
import com.ixvinix.myBook.activity.NotificationDetailActivity
import com.ixvinix.myBook.activity.NotificationLauncherActivity
import com.ixvinix.myBook.core.bean.PayloadData
import mybook.server.Notification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The notification centre as HomeFragment's bell opens it for a signed-in reader: the promotions tab
 * pages through the server's list (10 a page) and "mark all read" marks every promotion read there.
 * Scrolled to its end the list shows the second page; a row opens its detail page and is read on the
 * server; a push's tap (NotificationLauncherActivity -> PushNavigator) opens the detail or the centre.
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

    @Test
    fun nextPageDetailReadStateAndPushLauncher() {
        val server = startServer()
        val account = signIn(server)
        val saved = account.notifications.toList()
        account.notifications.clear()
        (1..11).forEach { account.notifications += Notification("D$it", "PROMO", "Notice $it", "Body $it", "NO_LINK", "2024-07-%02d 10:00:00".format(it)) }
        try {
            val controller = Robolectric.buildActivity(NotificationCenterActivity::class.java,
                Intent().setClassName("com.ixvinix.myBook", NotificationCenterActivity::class.java.name)).setup()
            val activity = controller.get()
            // the oldest notice comes with the second page, at the list's end
            val end = activity.getString(R.string.notification_end_of_list) // the footer past the last row, composed once scrolled to
            assertTrue(texts(activity).toString(), settle({ scrollToEnd(activity); texts(activity).let { "Notice 1" in it && end in it } }))

            tap(activity, "Notice 1")
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(NotificationDetailActivity::class.java.name, opened.component!!.className)
            assertTrue(settle({ account.notifications.single { it.id == "D1" }.read }))
            assertEquals(10, account.notifications.count { !it.read })
            val detail = Robolectric.buildActivity(NotificationDetailActivity::class.java, opened).setup()
            assertTrue(settle({ texts(detail.get()).containsAll(listOf("Notice 1", "Body 1", "2024年07月01日")) }))
            val opens = mutableListOf<org.robolectric.android.controller.ActivityController<out android.app.Activity>>(controller, detail)

            // a push's tap: opt 3 opens the notice's detail (and marks it read), opt 1 the centre
            val app = RuntimeEnvironment.getApplication()
            if (ProcessLifecycleOwner.get().lifecycle.currentState == androidx.lifecycle.Lifecycle.State.INITIALIZED) // androidx.startup's job
                ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, app)
            fun launch(payload: String) = Robolectric.buildActivity(NotificationLauncherActivity::class.java, Intent(app, NotificationLauncherActivity::class.java)
                .putExtra("PAYLOADEXTRA", PayloadData.processFcmPayload(payload))).setup().also { opens += it }.get()
            val launcher = launch("Notice 2,opt=3,msgid=D2")
            assertTrue(settle({ shadowOf(launcher).nextStartedActivity?.getStringExtra("NOTIFICATION_TITLE") == "Notice 2" }))
            assertTrue(launcher.isFinishing)
            assertTrue(settle({ account.notifications.single { it.id == "D2" }.read }))
            assertEquals(NotificationCenterActivity::class.java.name, shadowOf(launch("News,opt=1,msgid=D3")).nextStartedActivity.component!!.className)
            opens.forEach { it.pause().stop().destroy() }
            settle(ms = 1000) // the process goes to the background (ProcessLifecycleOwner's delayed stop)
        } finally {
            account.notifications.clear()
            account.notifications += saved
        }
    }

    /** The stand-in's "Reading Plan" promotion (a push payload: opt 3 with its msgid) opens its notice, with the app in front. */
    @Test
    fun promotionRowOpensItsNotice() {
        val account = signIn(startServer())
        if (ProcessLifecycleOwner.get().lifecycle.currentState == androidx.lifecycle.Lifecycle.State.INITIALIZED) // androidx.startup's job
            ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(NotificationCenterActivity::class.java,
            Intent().setClassName("com.ixvinix.myBook", NotificationCenterActivity::class.java.name)).setup()
        val activity = controller.get()
        try {
            assertTrue(settle({ "Reading Plan" in texts(activity) }))
            tap(activity, "Reading Plan")
            var opened: Intent? = null
            assertTrue(settle({ shadowOf(activity).nextStartedActivity?.also { opened = it } != null })) // before it, the splash (the app restarted)
            assertEquals(NotificationDetailActivity::class.java.name, opened!!.component!!.className)
            val detail = Robolectric.buildActivity(NotificationDetailActivity::class.java, opened).setup()
            assertTrue(settle({ "Read every novel in the Reading Plan." in texts(detail.get()) }))
            detail.pause().stop().destroy()
        } finally {
            controller.pause().stop().destroy()
            settle({ account.notifications.single { it.id == "N0002" }.read }, ms = 2000)
            account.notifications.forEach { it.read = false } // as the data starts
        }
    }

    /** Scrolls the notification list (the Compose node that can scroll to an index) to its last row. */
    private fun scrollToEnd(activity: android.app.Activity) {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        views(activity.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { it.measureAndLayoutForTest(); all(it.semanticsOwner.rootSemanticsNode) }
            .lastOrNull { SemanticsActions.ScrollToIndex in it.config } // the list, inside the tabs' pager
            ?.let { it.config[SemanticsActions.ScrollToIndex].action!!.invoke(it.config[SemanticsProperties.CollectionInfo].rowCount - 1) }
    }
}
