package com.ixvinix.myBook.shell

import android.content.Intent
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.activity.SplashPageActivity
import com.ixvinix.myBook.activity.TutorialPageActivity
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.migration.AppMigration
import com.ixvinix.myBook.service.SplashService
import com.ixvinix.myBook.shell.ShellHost.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher's splash: version check and migration, then the tutorial on the first run and home after. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {

    private lateinit var splash: SplashPageActivity

    private fun launchSplash(): Intent? {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashPageActivity::class.java)
        splash = Robolectric.buildActivity(SplashPageActivity::class.java, launcher).setup().get()
        var next: Intent? = null
        ShellHost.settle { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next
    }

    @Test
    fun firstRunGoesToTutorialThenHome() {
        ShellHost.online().run {
            PropertiesModel.setPropertiesValue("KEY_OPEN_APP_FIRST", 0)
            PropertiesModel.setPropertiesValue("KEY_VERSION_656_APP_DB_MIGRATION_FINISH", false)
            // the settings bootstrap is cached (fetched at this version): the splash goes on to the version check
            PropertiesModel.setPropertiesValue("viewerProperties_update_at", "1")
            PropertiesModel.setPropertiesValue("viewerProperties_app_ver", UtilTools.getVersionCode(app))
            PropertiesModel.setPropertiesValue("prev_viewer_version_code", UtilTools.getVersionCode(app))

            assertEquals(TutorialPageActivity::class.java.name, launchSplash()?.component?.className)
            assertTrue(splash.isFinishing) // back from the page it starts leaves the app: the splash does not stay under it
            assertTrue(AppMigration(app).isMigrationFrom656Completed)

            // a later run goes home
            assertEquals(HomeActivity::class.java.name, launchSplash()?.component?.className)
        }
    }

    @Test
    fun splashServiceChoosesTheNextScreen() {
        val service = SplashService(app)
        PropertiesModel.setPropertiesValue("KEY_OPEN_APP_FIRST", 0)
        PropertiesModel.setPropertiesValue("latestFocusBookCase", null)
        // first run: tutorial, once
        assertEquals(TutorialPageActivity::class.java.name, service.createNextPageIntent().component!!.className)
        assertEquals(1, PropertiesModel.getInt("KEY_OPEN_APP_FIRST"))
        // later runs: home; an old (Int) bookcase page that cannot be read shows the tutorial once and is dropped
        assertEquals(HomeActivity::class.java.name, service.createNextPageIntent().component!!.className)
        PropertiesModel.setPropertiesValue("latestFocusBookCase", 101)
        assertEquals(TutorialPageActivity::class.java.name, service.createNextPageIntent().component!!.className)
        assertEquals(HomeActivity::class.java.name, service.createNextPageIntent().component!!.className)
    }
}
