package com.ixvinix.myBook.fragment

import android.content.Intent
import android.widget.ToggleButton
import com.ixvinix.myBook.HomeActivity
import androidx.fragment.app.FragmentActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.util.PropertiesModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.constant.MyBookConstants
import com.ixvinix.myBook.core.activity.LoginPageActivity
import com.ixvinix.myBook.screens.settle
import com.ixvinix.myBook.screens.signIn
import com.ixvinix.myBook.screens.startServer
import com.ixvinix.myBook.screens.tap
import com.ixvinix.myBook.screens.texts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The settings page as the app shows it: its switches write the preferences the reader and the
 * push handling read.
 */
@RunWith(RobolectricTestRunner::class)
class MybookSettingFragmentTest {

    @Test
    fun switchesWriteTheAppPreferences() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        val fragment = MybookSettingFragment.instance
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, "setting").commitNow()
        ShadowLooper.idleMainLooper()
        val vb = fragment._vb!!

        // Volume-key page turn starts on; switching it off is stored for the reader.
        val volumeKey: ToggleButton = vb.volumeKeyPageTurnLayout.switchAlignRight
        volumeKey.isChecked = false
        assertFalse(PropertiesModel.getBoolean("IS_VOLUME_KEY_PAGE_TURN", true))

        // Push notifications: off is stored as 0, on as 1.
        vb.ntfSwitchLayout.switchAlignRight.isChecked = false
        assertEquals(0, PropertiesModel.getInt("BROCAST_ONOFF_STATUS"))
        vb.ntfSwitchLayout.switchAlignRight.isChecked = true
        assertEquals(1, PropertiesModel.getInt("BROCAST_ONOFF_STATUS"))
        controller.pause().stop().destroy() // its observer of the shared login LiveData ends with it
    }

    /**
     * The device list as the last domain check stored it: the other device can be deleted, and the
     * delete goes to the licence server, whose refusal shows the app's own message; so does re-registering
     * this device, after its confirmation.
     */
    @Test
    fun deviceDeleteAndResetRefusedByLicenceServer() {
        val server = startServer()
        signIn(server)
        AccountDataManager.setDeviceNum(2)
        listOf("This phone" to false, "Old tablet" to true).forEachIndexed { i, (type, deletable) ->
            AccountDataManager.setDeviceType(MyBookConstants.MANAGE_DEVICES_TYPE[i], type)
            AccountDataManager.setDeviceIndex(MyBookConstants.MANAGE_DEVICES_INDEX[i], "${i + 1}")
            AccountDataManager.setDeviceIsDelete(MyBookConstants.MANAGE_DEVICES_IS_DELETE[i], deletable)
        }
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        val fragment = MybookSettingFragment.instance
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "setting").commitNow()
        assertTrue(settle({ "Old tablet" in texts(activity) }))
        settle(ms = 1000)
        // the fragment's own dialogs (the refused domain check at resume) live in its child manager
        fun dialog() = fragment.childFragmentManager.findFragmentByTag("REGULAR_DIALOG") as? androidx.fragment.app.DialogFragment
        dialog()?.dismissNow()

        tap(activity, "ivRemove") // the first row that may be deleted
        settle(ms = 300)
        tap(activity, "btn_confirm")
        val refused = activity.getString(com.ixvinix.myBook.core.R.string.core_UnknowMessage)
        assertTrue(settle({ server.requests.contains("POST /DeliverWebV30/New_Manage_Domain") &&
            dialog()?.arguments?.getString("arg_message") == refused && refused in texts(activity) }))

        // re-registering this device: asked first, then the licence server's refusal is shown the same way
        dialog()?.dismissNow()
        tap(activity, "tvResetDevices")
        settle(ms = 300)
        assertEquals(activity.getString(R.string.setting_reset_device_confirm), dialog()?.arguments?.getString("arg_title"))
        tap(activity, "btn_confirm")
        val notRegistered = activity.getString(com.ixvinix.myBook.core.R.string.core_refresh_record)
        assertTrue(settle({ server.requests.contains("POST /DeliverWebV30/registerDevice") &&
            dialog()?.arguments?.getString("arg_message") == notRegistered && notRegistered in texts(activity) }))
        controller.pause().stop().destroy()
    }

    /**
     * The settings tab as HomeActivity opens it (startFragment = menu_setting): auto sync is stored, "sync
     * now" syncs with the server and shows the time, feedback builds the support mail, and sign out asks,
     * closes the session on the server, clears the account and leaves the tab signed out.
     */
    @Test
    fun syncFeedbackAndSignOutFromTheSettingsTab() {
        val server = startServer()
        val account = signIn(server)
        val token = server.store.openSession(server.store.signIn("1000001", "reader1")!!.first)!!.first // its own session: sign-out closes it
        AccountDataManager.setToken(token)
        AccountDataManager.setIsAutoSyncData(false)
        AccountDataManager.setSyncDataTime(true)
        AccountDataManager.setUserAccountId(account.accountId) // fetched on an earlier visit
        // the host's part: each test has its own Application and preferences, while AccountDataManager's login
        // LiveData (made once a process, as on a phone) keeps the first test's; it listens to this test's
        @Suppress("UNCHECKED_CAST") val sources = androidx.lifecycle.MediatorLiveData::class.java.getDeclaredField("mSources")
            .apply { isAccessible = true }.get(AccountDataManager.liveIsLogin) as Iterable<Map.Entry<Any, Any>>
        com.ixvinix.myBook.foundation.livedata.LiveSharedPreference::class.java.getDeclaredField("sharedPref").apply { isAccessible = true }
            .set(sources.first().key, com.ixvinix.myBook.core.MyBookCoreSharedPreferences.getAccountSharedPreferences())
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_setting)
        val controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        val home = controller.get()
        val fragment = home.supportFragmentManager.findFragmentByTag("MybookSettingFragment") as MybookSettingFragment
        fun dialog() = fragment.childFragmentManager.findFragmentByTag("REGULAR_DIALOG") as? androidx.fragment.app.DialogFragment
        settle({ dialog() != null }, ms = 3000) // the licence stand-in refuses the domain check at resume
        dialog()?.dismissNow()
        val vb = fragment._vb!!

        vb.llAutoSync.switchAlignRight.performClick()
        assertTrue(AccountDataManager.getIsAutoSyncData())

        tap(home, home.getString(R.string.setting_immediately_sync_multiple_device))
        assertTrue(settle({ AccountDataManager.getSyncDataTime().isNotEmpty() &&
            home.getString(R.string.setting_last_sync_time, AccountDataManager.getSyncDataTime()) in texts(home) }))

        tap(home, home.getString(R.string.feedback))
        settle(ms = 300)
        tap(home, "btn_confirm")
        val mail = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(home.getString(R.string.contact_us_twm_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(account.uid))

        assertTrue(settle({ account.accountId in texts(home) }))
        vb.logout.root.performClick()
        settle(ms = 300)
        tap(home, "btn_confirm")
        assertTrue(settle({ !AccountDataManager.isLogin() && server.store.byToken(token) == null }))
        // the tab shows the signed-out state: the login link, no account id, no sync rows
        assertTrue(texts(home).toString(), settle({ texts(home).let { home.getString(R.string.login) in it && account.accountId !in it } && !vb.llImmediatelySync.root.isShown }))
        controller.pause().stop().destroy()
    }

    /**
     * Signed out, the settings tab's own Sign in opens the login page; back on the kept tab signed in, it shows
     * its Devices, Sync now and Auto sync rows, and Sync now syncs.
     */
    @Test
    fun signInFromTheSettingsTabShowsItsSyncRows() {
        val server = startServer()
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_setting)
        val controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        try {
            val home = controller.get()
            val vb = (home.supportFragmentManager.findFragmentByTag("MybookSettingFragment") as MybookSettingFragment)._vb!!
            assertFalse(vb.layoutAppContent.tvMemberName.isShown || vb.llImmediatelySync.root.isShown)
            tap(home, home.getString(R.string.login))
            assertEquals(LoginPageActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
            signIn(server) // as the login page leaves the account
            controller.pause().resume()
            assertTrue(settle({ vb.tvSyncMultipleDevices.isShown && vb.llImmediatelySync.root.isShown && vb.llAutoSync.root.isShown }))
            tap(home, home.getString(R.string.setting_immediately_sync_multiple_device))
            assertTrue(settle({ AccountDataManager.getSyncDataTime().isNotEmpty() }))
        } finally {
            controller.pause().stop().destroy() // its observer of the shared login LiveData ends with it
        }
    }

    /** The server's book selection campaign (actionCode momobook_001) is a row of the settings tab that opens its page. */
    @Test
    fun bookSelectionCampaignRowOpensItsPage() {
        signIn(startServer())
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra(HomeActivity.KEY_START_FRAGMENT, R.id.menu_setting)
        val controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        val home = controller.get()
        val rows = (home.supportFragmentManager.findFragmentByTag("MybookSettingFragment") as MybookSettingFragment)._vb!!.actionLayout
        assertTrue(settle({ rows.childCount == 1 && "Pick three books" in texts(home) }))
        rows.getChildAt(0).performClick()
        assertEquals("momobook_001", shadowOf(home).nextStartedActivity.getStringExtra("action_code"))
        controller.pause().stop().destroy()
    }
}
