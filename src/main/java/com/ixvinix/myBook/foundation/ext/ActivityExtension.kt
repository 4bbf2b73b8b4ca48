/*
 * Adjusts an Activity's window and system bars, reads display and status bar metrics, and starts
 * activities or runs code only while the Activity is alive. Each bar helper branches on
 * hasOSVersion: from R it uses the insets controller, and below R it assigns
 * decorView.systemUiVisibility. That assignment replaces the whole flag set, so on older levels
 * each helper wipes the flags that an earlier one wrote.
 */
package com.ixvinix.myBook.foundation.ext

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.Display
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor
import com.ixvinix.myBook.foundation.util.LogUtils

/**
 * Returns null both when the Activity is finishing or destroyed and when block throws, so callers
 * can't tell either case from a block that returned null.
 */
fun <R> Activity.runIfContextIsValid(block: (Activity) -> R): R? = if (!isFinishing && !isDestroyed) {
    try {
        block(this)
    } catch (ex: Exception) {
        // Only Exception is caught, so Errors still propagate; the log tag is the Activity's
        // runtime class name.
        LogUtils.e(this::class.java.simpleName, ex.message, ex)
        null
    }
} else {
    null
}

fun Activity.statusBarHeight(): Int {
    // getIdentifier returns 0 when the platform has no such dimen, which yields a height of 0.
    val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (statusBarHeightId > 0) resources.getDimensionPixelSize(statusBarHeightId) else 0
}

/**
 * @param isLightBackground Set status/navigationBar appearance, default: true
 */
fun Activity.edgeToEdge(isLightBackground: Boolean = true) {
    if (hasOSVersion(Build.VERSION_CODES.R)) {
        window.setDecorFitsSystemWindows(false)
        // The mask always covers both light bits, so passing false clears them rather than leaving
        // them as they were.
        window.insetsController?.setSystemBarsAppearance(
            if (isLightBackground) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            else 0,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        )
    } else {
        // Light bits are added only at the levels that define them: status from M and navigation
        // from O. For example, on O with a light background all five flags are set.
        window.decorView.systemUiVisibility = (if (isLightBackground) {
            (if (hasOSVersion(Build.VERSION_CODES.M)) {
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                0
            })
                .let {
                    if (hasOSVersion(Build.VERSION_CODES.O)) {
                        it or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    } else {
                        it
                    }
                }
        } else {
            0
        }) or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }

    // Disable navigation bar contrast from Q(29) on
    if (hasOSVersion(Build.VERSION_CODES.Q)) {
        window.isNavigationBarContrastEnforced = false
    }

    // Transparent status bar and navigation bar
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
}

/**
 * Enables sticky immersive mode.
 */
fun Activity.immersiveSticky() {
    // exitImmersiveSticky restores only visibility and fitting, so the transparent colors set here
    // stay after it.
    immersiveStickyWithoutChangingColor()

    // Transparent status bar and navigation bar
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
}

/**
 * Only enables sticky immersive mode, keeping the bar colors.
 */
fun Activity.immersiveStickyWithoutChangingColor() {
    if (hasOSVersion(Build.VERSION_CODES.R)) {
        window.setDecorFitsSystemWindows(false)
        // When insetsController is null, hide is skipped without error; hidden bars reappear
        // temporarily on a swipe.
        window.insetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        window.insetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    } else {
        // From M the light status bar bit is set whatever the background, alongside the sticky and
        // layout flags.
        window.decorView.systemUiVisibility = (if (hasOSVersion(Build.VERSION_CODES.M)) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            0
        }) or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
    }
}

/**
 * Exit immersive mode.
 */
fun Activity.exitImmersiveSticky() {
    if (hasOSVersion(Build.VERSION_CODES.R)) {
        // This also reverses the false set by edgeToEdge, so content is laid out inside the bars
        // again.
        window.setDecorFitsSystemWindows(true)
        window.insetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
    } else {
        // Below R only layout-stable remains, plus the light status bar bit from M; immersive and
        // fullscreen layout flags are dropped.
        window.decorView.systemUiVisibility = if (hasOSVersion(Build.VERSION_CODES.M)) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
}

fun Activity.hideStatusBar() {
    if (hasOSVersion(Build.VERSION_CODES.R)) {
        window.decorView.windowInsetsController?.hide(WindowInsets.Type.statusBars())
    } else {
        window.decorView.systemUiVisibility = (if (hasOSVersion(Build.VERSION_CODES.M)) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            0
        }) or View.SYSTEM_UI_FLAG_FULLSCREEN
    }
}

fun Activity.showStatusBar() {
    if (hasOSVersion(Build.VERSION_CODES.R)) {
        window.decorView.windowInsetsController?.show(WindowInsets.Type.statusBars())
    } else {
        // Below R this writes the same flags as exitImmersiveSticky, so it also clears any
        // edge-to-edge layout flags.
        window.decorView.systemUiVisibility = if (hasOSVersion(Build.VERSION_CODES.M)) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
}

/**
 * Ref: [android.content.Context.getDisplay]
 */
@Suppress("DEPRECATION")
fun Activity.getDefaultDisplay(): Display? {
    // Context.display exists from R; earlier levels use the deprecated
    // WindowManager.defaultDisplay, which the Suppress annotation covers.
    return if (hasOSVersion(Build.VERSION_CODES.R)) {
        this.display
    } else {
        this.windowManager.defaultDisplay
    }
}

fun isOnline() = NetworkStatusMonitor.isConnected()

fun Activity.safeStartActivityForResult(
    intent: Intent,
    requestCode: Int,
    queryFlag: Int = PackageManager.MATCH_DEFAULT_ONLY,
    onSuccess: (() -> Unit)? = null,
    noActivityFound: (() -> Unit)? = null
) {
    // From R the query sees only packages visible to this app, so an empty list may also mean a
    // handler exists but is hidden.
    val activities = packageManager.queryIntentActivities(intent, queryFlag)
    if (activities.isNotEmpty()) {
        this.startActivityForResult(intent, requestCode)
        // onSuccess runs right after the launch request, while the result still arrives through
        // onActivityResult with requestCode.
        onSuccess?.invoke()
    } else {
        noActivityFound?.invoke()
    }
}
