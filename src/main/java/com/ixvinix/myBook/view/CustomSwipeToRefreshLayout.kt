/*
 * Lets horizontal drags pass to child views. Once a finger has moved sideways more than the touch
 * slop since ACTION_DOWN, this layout stops intercepting the gesture, so pull-to-refresh reacts
 * only to vertical pulls.
 */
package com.ixvinix.myBook.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class CustomSwipeToRefreshLayout : SwipeRefreshLayout {
    private var mTouchSlop: Int = 0
    private var mInitX: Float = 0.toFloat()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The touch slop is the system's minimum distance before a move counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // do not intercept when moving horizontally

        when (ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> mInitX = ev.x
            MotionEvent.ACTION_MOVE -> {
                // For example, with a slop of 16 px, a 20 px sideways move returns false, while a
                // purely vertical move still reaches the refresh handling.
                if (abs(ev.x - mInitX) > mTouchSlop) {
                    return false
                }
            }

        }

        return super.onInterceptTouchEvent(ev)
    }
}
