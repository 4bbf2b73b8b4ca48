/*
 * Looks up system services, shows toasts and starts activities from any Context. The service
 * getters use a safe cast, so they give null rather than throwing when the result is missing or
 * has another type. The launch helpers either check that something resolves the intent first, or
 * build an explicit Intent from a reified class.
 */
package com.ixvinix.myBook.foundation.ext

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes

@Suppress("NOTHING_TO_INLINE")
inline fun Context.getNotificationManager(): NotificationManager? {
    return this.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
}

@Suppress("NOTHING_TO_INLINE")
inline fun Context.getConnectivityManager(): ConnectivityManager? {
    return this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
}

fun Context.showToast(duration: Int, @StringRes stringResId: Int, vararg args: String) {
    // String.format ignores extra args and throws when placeholders outnumber them; "%s items"
    // with "3" shows "3 items".
    showToast(duration, String.format(getString(stringResId), *args))
}

fun Context.showToast(duration: Int, text: String) {
    Toast.makeText(this, text, duration).show()
}

/**
 * Usage
 * val intent = Intent("com.example.DummyIntent")
 * safeStartActivity(intent)
 */
fun Context.safeStartActivity(
    intent: Intent,
    queryFlag: Int = PackageManager.MATCH_DEFAULT_ONLY,
    onSuccess: (() -> Unit)? = null,
    noActivityFound: (() -> Unit)? = null
) {
    val activities = packageManager.queryIntentActivities(intent, queryFlag)
    if (activities.isNotEmpty()) {
        // This is the same resolve-then-start check as the Activity version; onSuccess runs once
        // startActivity returns.
        this.startActivity(intent)
        onSuccess?.invoke()
    } else {
        noActivityFound?.invoke()
    }
}

/**
 * Context.launchActivity<YourActivity>(bundle) {
 *      putExtra(key,value)
 * }
 */
inline fun <reified T> Context.launchActivity(
    bundle: Bundle? = null,
    init: Intent.() -> Unit = {}
) {
    val intent = Intent(this, T::class.java)
    // init runs before the start, so extras added there reach the target; bundle is passed as
    // startActivity options, not as extras.
    intent.init()
    startActivity(intent, bundle)
}

/**
 * newIntent<YourActivity>(context)
 */
inline fun <reified T> newIntent(context: Context) = Intent(context, T::class.java)
