package com.ixvinix.myBook.fragment

import android.widget.ToggleButton
import androidx.fragment.app.FragmentActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.util.PropertiesModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
}
