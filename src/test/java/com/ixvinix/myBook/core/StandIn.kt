package com.ixvinix.myBook.core

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import androidx.fragment.app.FragmentActivity
import com.ixvinix.myBook.core.common.util.PropertiesModel
import mybook.server.MyBookServer
import org.robolectric.Shadows.shadowOf

/**
 * The backend stand-in these tests share (the run's TestServer), with waits and dialogs as the tests read them.
 */
object StandIn {
    val server: MyBookServer get() = com.ixvinix.myBook.start.TestServer.server

    /**
     * Points the app at the stand-in as the ViewerProperties bootstrap does, on a device as a phone
     * has it: an ANDROID_ID, and Picasso's provider, which the merged manifest of a real build starts.
     */
    fun settle(): MyBookServer = server.also { s ->
        s.appSettings().forEach { (k, v) -> PropertiesModel.setPropertiesValue(k, v) }
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** Runs the main looper while the app's background work goes on, until [done] or 15 s. */
    fun until(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The message of the app's RegularDialogFragment, if one is up. */
    fun dialogMessage(activity: Activity): String? =
        (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("REGULAR_DIALOG")?.arguments?.getString("arg_message")
}
