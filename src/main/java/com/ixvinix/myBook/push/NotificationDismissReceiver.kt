/*
 * Runs when a notification is dismissed, through its delete intent, so the badge is recounted.
 */
package com.ixvinix.myBook.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationDismissReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        BadgeManager.refreshBadge(context)
    }
}
