package com.ixvinix.myBook.core

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import com.ixvinix.myBook.core.api.Api
import com.squareup.picasso.PicassoProvider
import java.lang.reflect.Proxy
import retrofit2.Retrofit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import androidx.fragment.app.FragmentActivity
import com.ixvinix.myBook.core.common.util.PropertiesModel
import mybook.server.MyBookServer
import org.robolectric.Shadows.shadowOf

/**
 * The backend stand-in these tests share: the app resolves its API clients once per process (Api's
 * lazy deliverWeb), so every test here talks to one server, started on first use; when an earlier
 * test of the same run already pointed the app at a server (and closed it), this one takes its port.
 */
object StandIn {
    val server: MyBookServer by lazy { MyBookServer(requestedPort = resolvedPort()).start() }

    private fun resolvedPort(): Int {
        val delegate = Api::class.java.getDeclaredField("deliverWeb\$delegate").apply { isAccessible = true }.get(Api) as Lazy<*>
        val api = delegate.takeIf { it.isInitialized() }?.value ?: return 0
        val handler = Proxy.getInvocationHandler(api)
        val retrofit = handler.javaClass.declaredFields.first { it.type == Retrofit::class.java }.apply { isAccessible = true }.get(handler) as Retrofit
        return retrofit.baseUrl().port
    }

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

    /** Runs the main looper while the app's background work goes on, until [done] or 10 s. */
    fun until(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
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
