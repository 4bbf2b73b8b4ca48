package com.ixvinix.myBook.fragment

import android.widget.ToggleButton
import androidx.fragment.app.FragmentActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.util.PropertiesModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.constant.MyBookConstants
import com.ixvinix.myBook.screens.settle
import com.ixvinix.myBook.screens.signIn
import com.ixvinix.myBook.screens.startServer
import com.ixvinix.myBook.screens.tap
import com.ixvinix.myBook.screens.texts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The settings page as the app shows it: its switches write the preferences the reader and the
 * push handling read.
 */
@RunWith(RobolectricTestRunner::class)
class MybookSettingFragmentTest {

    @Test
    fun switchesWriteTheAppPreferences() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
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
    }

    /**
     * The device list as the last domain check stored it: the other device can be deleted, and the
     * delete goes to the licence server, whose refusal shows the app's own message.
     */
    @Test
    fun deviceDeleteRefusedByLicenceServer() {
        val server = startServer()
        signIn(server)
        AccountDataManager.setDeviceNum(2)
        listOf("This phone" to false, "Old tablet" to true).forEachIndexed { i, (type, deletable) ->
            AccountDataManager.setDeviceType(MyBookConstants.MANAGE_DEVICES_TYPE[i], type)
            AccountDataManager.setDeviceIndex(MyBookConstants.MANAGE_DEVICES_INDEX[i], "${i + 1}")
            AccountDataManager.setDeviceIsDelete(MyBookConstants.MANAGE_DEVICES_IS_DELETE[i], deletable)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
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
        assertTrue(settle({ server.requests.contains("POST /DeliverWeb/New_Manage_Domain") &&
            dialog()?.arguments?.getString("arg_message") == refused && refused in texts(activity) }))
    }
}
