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

    @Test
    fun bookLinkOpensItsProfileOverHome() {
        ShellHost.server().use {
            PropertiesModel.setPropertiesValue("viewerProperties_update_at", "1")
            PropertiesModel.setPropertiesValue("viewerProperties_app_ver", UtilTools.getVersionCode(app))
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
            assertEquals(listOf(HomeActivity::class.java.name, ExternalBookProfileActivity::class.java.name), started.map { it.component?.className })
            assertEquals("9780000000003201", started[1].getStringExtra("DELIVERY_ID"))
        }
    }
}
