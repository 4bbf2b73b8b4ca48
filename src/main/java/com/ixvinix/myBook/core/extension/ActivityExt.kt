/*
 * Locks an activity to portrait unless UtilTools reports a tablet; on a tablet the requested
 * orientation stays unchanged.
 */
package com.ixvinix.myBook.core.extension

import android.app.Activity
import android.content.pm.ActivityInfo

import com.ixvinix.myBook.core.common.util.UtilTools

fun Activity.requestOrientation() {
    if (!UtilTools.isTablet(applicationContext)) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
