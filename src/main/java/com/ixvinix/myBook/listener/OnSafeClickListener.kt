/*
 * Debounces clicks by forwarding one only when more than interval milliseconds, 2000 by default,
 * have passed since the last forwarded click.
 */
package com.ixvinix.myBook.listener

import android.os.SystemClock
import android.view.View

open class OnSafeClickListener(
    private var interval: Int = 2000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    /**
     * Starting at 0 lets the first click through.
     */
    private var mLastClickTime: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - mLastClickTime > interval) {
            mLastClickTime = SystemClock.elapsedRealtime()
            onSafeClick(v)
        }
    }
}
