package com.ixvinix.myBook.screens

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ixvinix.myBook.MainActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.DownloadPageActivity
import com.ixvinix.myBook.activity.NotificationLauncherActivity
import com.ixvinix.myBook.core.api.URLConnFactory
import com.ixvinix.myBook.core.applogmanager.AppLogTrackService
import com.ixvinix.myBook.core.service.AppLogService
import com.ixvinix.myBook.service.NotificationService
import androidx.core.app.QueuedWork
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RuntimeEnvironment
import com.ixvinix.myBook.core.bean.PayloadData
import com.ixvinix.myBook.core.activity.LoginPageActivity
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.fragment.MybookSettingFragment
import androidx.core.view.GravityCompat
import androidx.core.view.children
import com.google.android.material.internal.NavigationMenuItemView
import androidx.fragment.app.DialogFragment
import com.ixvinix.myBook.util.RedirectUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The older drawer shell as RedirectUtils starts it for a redeem link, for a reader who has seen it
 * before: MainActivity shows its redeem page (ExchangeBookFragment) with the link's code filled in, and
 * its drawer's items show their pages (the info page only in developer mode), and settings signs out,
 * after which the drawer's header offers its Sign in.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun redeemLinkOpensRedeemPageWithTheCode() {
        val server = startServer()
        val account = signIn(server)
        val token = server.store.openSession(server.store.signIn(account.custNo, "reader1")!!.first)!!.first // its own session: sign-out closes it
        AccountDataManager.setToken(token)
        // seen before, and no earlier version to give notice of: start() shows the link's page
        PropertiesModel.setPropertiesValue("isNotFirstShowMainActivity", true)
        PropertiesModel.setPropertiesValue("KEY_PREVIOUS_APP_VERSION", "")
        // the splash page hands a twmebook:// redeem link to RedirectUtils
        val splash = Robolectric.buildActivity(Activity::class.java).create().get()
        runBlocking { RedirectUtils().handleSchemeIntent(splash, Uri.parse("twmebook://mybookviewer?redeemCode=BOOK-LANTERN"), "scheme") }
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            val main = controller.get()
            assertTrue(settle({ main.findViewById<EditText>(R.id.et_serial_code)?.text?.toString() == "BOOK-LANTERN" }))
            // in developer mode (the about page's password) the opened drawer shows the info item: account and device values
            val menu = main.binding.navigationView.menu
            assertFalse(menu.findItem(R.id.menu_info).isVisible)
            PropertiesModel.setPropertiesValue("KEY_HIDDEN_INFO", true)
            main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
            assertTrue(settle({ menu.findItem(R.id.menu_info).isVisible }))
            menu.performIdentifierAction(R.id.menu_info, 0)
            assertTrue(settle({ main.findViewById<TextView>(R.id.uid)?.text?.toString() == account.uid }))
            // the settings item shows its page in place of it; its sign-out row asks, then signs out
            menu.performIdentifierAction(R.id.menu_setting, 0)
            assertTrue(settle({ main.supportFragmentManager.fragments.any { it is MybookSettingFragment && it.isVisible } }))
            assertEquals(main.getString(R.string.menu_setting), main.findViewById<TextView>(R.id.text_app_title).text.toString())
            main.findViewById<View>(R.id.logout).performClick()
            assertTrue(settle({ (main.supportFragmentManager.findFragmentByTag("REGULAR_DIALOG") as? DialogFragment)?.dialog?.isShowing == true }))
            // its own Confirm: the stand-in's refused device check may put an error dialog over it
            (main.supportFragmentManager.findFragmentByTag("REGULAR_DIALOG") as DialogFragment).dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
            assertTrue(settle({ !AccountDataManager.isLogin() && server.store.byToken(token) == null }))
            // signed out, the drawer's header shows its Sign in, which opens the login page, and no member lines or sign-out button
            main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
            val header = main.binding.navigationView.getHeaderView(0)
            assertTrue(settle({ header.findViewById<View>(R.id.login).isShown }))
            assertFalse(listOf(R.id.bt_logout, R.id.tv_member_code, R.id.tv_member_name).any { header.findViewById<View>(it).isShown })
            generateSequence { shadowOf(main).nextStartedActivity }.count() // the pages started before
            generateSequence(header.findViewById<View>(R.id.login)) { it.parent as? View }.first { it.isClickable }.performClick()
            assertEquals(LoginPageActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        } finally {
            controller.pause().stop().destroy() // its timers and receivers end with it
        }
    }

    /** Signed in and seen before, a redeem link opens the drawer shell (on its Redeem page). */
    private fun openRedeemPageSignedIn(): ActivityController<MainActivity> {
        signIn(startServer())
        PropertiesModel.setPropertiesValue("isNotFirstShowMainActivity", true)
        PropertiesModel.setPropertiesValue("KEY_PREVIOUS_APP_VERSION", "")
        val splash = Robolectric.buildActivity(Activity::class.java).create().get()
        runBlocking { RedirectUtils().handleSchemeIntent(splash, Uri.parse("twmebook://mybookviewer?redeemCode=BOOK-LANTERN"), "scheme") }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    }

    /** The menu button stands in the toolbar's row, where a touch opens the drawer, and the page starts right under the toolbar. */
    @Test
    fun menuButtonSitsInTheToolbarRow() {
        val controller = openRedeemPageSignedIn()
        try {
            val main = controller.get()
            val (toolbar, menu) = main.binding.toolbarAppMain to main.binding.btnAppMenu
            assertTrue(settle({ main.findViewById<View>(R.id.et_serial_code)?.isShown == true }))
            assertTrue("menu ${menu.top}..${menu.bottom}", menu.top >= toolbar.top && menu.bottom <= toolbar.bottom)
            assertEquals(toolbar.bottom, main.binding.fragmentAppContainer.top)
            val at = IntArray(2).also(menu::getLocationInWindow)
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
                MotionEvent.obtain(0, 0, action, at[0] + menu.width / 2f, at[1] + menu.height / 2f, 0).also { main.window.decorView.dispatchTouchEvent(it) }.recycle()
            }
            val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) // the drawer slides open as frames are drawn
            assertTrue(settle({ main.window.decorView.draw(frame); main.binding.drawerLayout.isDrawerOpen(GravityCompat.START) }))
        } finally {
            controller.pause().stop().destroy()
        }
    }

    /** The drawer checks the page shown, one item alone: opened on Redeem, picking Store checks Store and no longer Redeem; Challenge, then Facebook, leave Store checked. */
    @Test
    @Config(qualifiers = "w411dp-h891dp") // the drawer's rows all on screen
    fun drawerChecksOnlyThePageShown() {
        val controller = openRedeemPageSignedIn()
        try {
            val main = controller.get()
            assertTrue(settle({ main.findViewById<View>(R.id.et_serial_code)?.isShown == true }))
            val menu = main.binding.navigationView.menu
            val checked = { (0 until menu.size()).map(menu::getItem).filter { it.isChecked }.map { it.itemId } }
            assertEquals(listOf(R.id.menu_redeem), checked())
            menu.performIdentifierAction(R.id.menu_store, 0)
            assertTrue(checked().toString(), settle({ checked() == listOf(R.id.menu_store) }))
            // Challenge shows no page; Facebook's row, tapped after it, is checked by the tap and then reset to the page shown
            fun row(v: View, id: Int): View? = if (v is NavigationMenuItemView && v.itemData?.itemId == id) v else (v as? ViewGroup)?.children?.firstNotNullOfOrNull { row(it, id) }
            listOf(R.id.menu_challenge, R.id.menu_fb).forEach { id -> main.binding.drawerLayout.openDrawer(GravityCompat.START, false); settle(ms = 500); row(main.binding.navigationView, id)!!.performClick(); settle(ms = 500) }
            assertEquals(listOf(R.id.menu_store), checked())
        } finally {
            controller.pause().stop().destroy()
        }
    }

    /** A download notification's tap (DownloadBookManager's payload) opens MainActivity on the download page. */
    @Test
    fun downloadNotificationOpensDownloadPage() {
        signIn(startServer())
        PropertiesModel.setPropertiesValue("isNotFirstShowMainActivity", true)
        PropertiesModel.setPropertiesValue("KEY_PREVIOUS_APP_VERSION", "")
        val payload = PayloadData().apply { opt = "2"; type = "DOWNLOAD" }
        // the reader is in the app when a download ends: PushNavigator hands the payload to RedirectUtils at once
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.currentState = Lifecycle.State.RESUMED
        val opened = mutableListOf<ActivityController<out Activity>>()
        val launcher = Robolectric.buildActivity(NotificationLauncherActivity::class.java, Intent().putExtra("PAYLOADEXTRA", payload)).setup().also { opened += it }.get()
        var intent: Intent? = null
        assertTrue(settle({ shadowOf(launcher).nextStartedActivity?.also { intent = it } != null }))
        assertEquals(MainActivity::class.java.name, intent!!.component?.className)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)) // a phone's clock has run since boot: the toolbar takes the click
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        try {
            val started = generateSequence { shadowOf(controller.get()).nextStartedActivity }.map { it.component?.className }.toList()
            assertTrue(started.toString(), DownloadPageActivity::class.java.name in started)
        } finally {
            (opened + controller).forEach { it.pause().stop().destroy() } // nothing of this start is left to later tests
            process.currentState = Lifecycle.State.CREATED
        }
    }

    /** A ready query string ("key=value&...") reaches the server as its parameters, by get and by the string post alike. */
    @Test
    fun queryStringReachesServerAsParameters() {
        val url = startServer().deliveryUrl + "/checkSalableStatus"
        listOf(URLConnFactory.getInstance().get(url, "deliverId=B1&lang=zh"), URLConnFactory.getInstance().post(url, "deliverId=B1&lang=zh")).forEach { conn ->
            val body = try { conn.inputStream.reader().readText() } finally { conn.disconnect() }
            assertTrue("${conn.requestMethod}: $body", body.contains("\"deliverId\":\"B1\""))
        }
    }

    /** A push receipt report that the server answers with 500 or 400 is app-logged as failed, with its status. */
    @Test
    fun failedReceiptReportIsAppLogged() {
        startServer() // the device online, as the app log reads its network
        val app = RuntimeEnvironment.getApplication()
        QueuedWork.capture(app, AppLogTrackService::class.java)
        MockWebServer().use { web ->
            listOf(500, 400).forEach { status ->
                web.enqueue(MockResponse().setResponseCode(status).setBody("{\"description\":\"refused\"}"))
                runBlocking { NotificationService(app).sendReceivedNotification(web.url("/received$status").toString(), "N0001", "token") }
                val logged = { runBlocking { AppLogService().getAppLogsByLimitNum(100) }.orEmpty().any { "received$status" in it.data && "\"status\":\"FAIL\",\"errorCode\":\"$status\"" in it.data } }
                QueuedWork.run(AppLogTrackService::class.java, done = logged)
                assertTrue("no failed call logged for $status", logged())
            }
        }
    }
}
