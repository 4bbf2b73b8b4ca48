/*
 * Handles entry from push notifications. It keeps the extras of the launching intent or the newest
 * one, and on every resume it refreshes the badge when needed. It then passes any PayloadData
 * stored under PAYLOADEXTRA to PushNavigator.
 */
package com.ixvinix.myBook.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.ixvinix.myBook.core.bean.PayloadData
import com.ixvinix.myBook.push.BadgeManager
import com.ixvinix.myBook.push.PushNavigator

class NotificationLauncherActivity : Activity() {
    private var mExtras: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ignore the stale extras of an intent relaunched from recents
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) return
        mExtras = intent.extras
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored extras so the next onResume navigates with the newest payload.
        this.mExtras = intent?.extras
    }

    override fun onResume() {
        super.onResume()
        if (BadgeManager.isShortcutBadgerNeeded()) {
            Handler(Looper.getMainLooper()).postDelayed(
                { BadgeManager.refreshBadge(applicationContext) },
                300
            )
        }

        // A missing bundle or a value of another type gives null, and that null is still passed to
        // navigate.
        val payloadData = mExtras?.getSerializable("PAYLOADEXTRA") as? PayloadData
        PushNavigator(this).navigate(payloadData)
    }
}
