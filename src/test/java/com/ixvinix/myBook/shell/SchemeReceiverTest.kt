package com.ixvinix.myBook.shell

import android.content.Intent
import android.net.Uri
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.activity.ExternalBookProfileActivity
import com.ixvinix.myBook.activity.SplashPageActivity
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.receiver.SchemeReceiver
import com.ixvinix.myBook.shell.ShellHost.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A twmebook:// link as a browser hands it over: SchemeReceiver -> splash -> home with the book's profile on top. */
@RunWith(RobolectricTestRunner::class)
class SchemeReceiverTest {

    /** Opens the book link as a browser hands it over; the activities the splash then starts, the latest first. */
    private fun openBookLink(): List<Intent> {
        PropertiesModel.setPropertiesValue("KEY_VERSION_656_APP_DB_MIGRATION_FINISH", false)
        PropertiesModel.setPropertiesValue("viewerProperties_update_at", "1")
        PropertiesModel.setPropertiesValue("viewerProperties_app_ver", UtilTools.getVersionCode(app))
        PropertiesModel.setPropertiesValue("prev_viewer_version_code", UtilTools.getVersionCode(app))
        val link = Uri.parse("twmebook://mybookviewer?did=9780000000003201")
        val view = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
        val resolved = app.packageManager.queryIntentActivities(view.setPackage(app.packageName), 0).single().activityInfo
        assertEquals(SchemeReceiver::class.java.name, resolved.name)

        val receiver = Robolectric.buildActivity(SchemeReceiver::class.java, view.setClassName(app, resolved.name)).setup().get()
        assertTrue(receiver.isFinishing)
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(SplashPageActivity::class.java.name, splash.component?.className)
        assertEquals(link, splash.data)

        Robolectric.buildActivity(SplashPageActivity::class.java, splash).setup()
        val started = ArrayList<Intent>()
        ShellHost.settle { shadowOf(app).nextStartedActivity?.let { started += it }; started.size >= 2 }
        return started
    }

    @Test
    fun bookLinkOpensItsProfileOverHome() {
        ShellHost.online().run {
            val started = openBookLink()
            // Robolectric hands the latest first: the profile is on top of home
            assertEquals(listOf(ExternalBookProfileActivity::class.java.name, HomeActivity::class.java.name), started.map { it.component?.className })
            assertEquals("9780000000003201", started[0].getStringExtra("DELIVERY_ID"))
        }
    }

    /** With the app in front, the link brings the Home there forward (as goToSpecificTab does), not a second Home under the profile. */
    @Test
    fun bookLinkBringsTheRunningHomeForward() {
        ShellHost.online().run {
            Robolectric.buildActivity(HomeActivity::class.java).setup()
            val home = openBookLink().last { it.component?.className == HomeActivity::class.java.name }
            val forward = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            assertEquals(forward, home.flags and forward)
        }
    }
}
