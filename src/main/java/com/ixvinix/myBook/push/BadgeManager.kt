/*
 * Keeps the launcher icon badge in step with the app's notifications below API 26: it sets the
 * badge to the number of notifications still shown, or clears it when none remain.
 */
package com.ixvinix.myBook.push

import android.app.NotificationManager
import android.content.Context
import android.os.Build

import me.leolin.shortcutbadger.ShortcutBadger

object BadgeManager {
    fun isShortcutBadgerNeeded(): Boolean {
        // Android 8.0 (API level 26) 以前才需要透過 ShortcutBadger 更新 badge
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
    }

    fun refreshBadge(context: Context) {
        if (isShortcutBadgerNeeded()) {
            // Any exception from the lookup or the badger is only printed, and the badge keeps its
            // previous state.
            try {
                // 取得目前未消失的通知數量
                val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val count = nm.activeNotifications.size
                // Zero goes to removeCount instead, so the badge is cleared once the last
                // notification is gone.
                if (count > 0) {
                    ShortcutBadger.applyCount(context, count)
                } else {
                    ShortcutBadger.removeCount(context)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
