/*
 * Adds View helpers: a two-second guard against repeated clicks, the top display-cutout inset, a
 * measure pass with fixed width and unbounded height, and a fade that makes the view visible when
 * it starts.
 */
package com.ixvinix.myBook.foundation.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.animation.AnticipateInterpolator

import com.ixvinix.myBook.foundation.util.LogUtils

/**
 * Shared by every view in the process, so a click on one view within two seconds of a click on any
 * other view also counts as repeated.
 */
private var mLastClickTime: Long = 0

fun View.isRepeatClicked(): Boolean {
    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return true
    mLastClickTime = SystemClock.elapsedRealtime()
    return false
}

val View.cutoutsSafeTop: Int
    get() = try {
        if (hasOSVersion(Build.VERSION_CODES.P)) rootWindowInsets?.displayCutout?.safeInsetTop ?: 0 else 0
    } catch (e: Exception) {
        LogUtils.w(javaClass.simpleName, e.message, e)
        0
    }

fun View.measureWrapContentHeightSpec() = measure(
    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
)

fun View.fadeAnim(alpha: Float, duration: Long = 300, onStart: ((Animator) -> Unit)? = null, onEnd: ((Animator) -> Unit)? = null) {
    animate()
        .alpha(alpha)
        .setDuration(duration)
        .setInterpolator(AnticipateInterpolator())
        .apply {
            setListener(object : AnimatorListenerAdapter(){
                override fun onAnimationStart(animation: Animator) {
                    this@fadeAnim.visibility = View.VISIBLE
                    onStart?.invoke(animation)
                }
                override fun onAnimationEnd(animation: Animator) {
                    // Clears the listener so a later animate() call on the same view does not fire
                    // these callbacks again.
                    setListener(null)
                    onEnd?.invoke(animation)
                }
            })
        }
        .start()
}
