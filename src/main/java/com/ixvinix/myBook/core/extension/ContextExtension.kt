/*
 * Returns the system ShortcutManager only when hasOSVersion accepts N_MR1 and
 * RemoteConfigUtil.enableShortcut is true; otherwise it returns null, which callers must handle.
 */
package com.ixvinix.myBook.core.extension

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build

import com.ixvinix.myBook.core.util.RemoteConfigUtil
import com.ixvinix.myBook.foundation.ext.hasOSVersion

fun Context.shortcutManager(): ShortcutManager? =
    if (hasOSVersion(Build.VERSION_CODES.N_MR1) && RemoteConfigUtil.enableShortcut) {
        getSystemService(ShortcutManager::class.java)
    } else {
        null
    }
