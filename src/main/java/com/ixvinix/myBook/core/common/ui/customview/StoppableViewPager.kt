/*
 * Lets a flag decide whether touches reach ViewPager's paging logic. While isPagingEnabled is
 * false, both touch hooks return false, so swipes neither turn pages nor are taken from child
 * views.
 */
package com.ixvinix.myBook.core.common.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be switched off.
 */
class StoppableViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var isPagingEnabled: Boolean = true

    /**
     * The same as assigning isPagingEnabled; it applies from the next touch event.
     */
    fun setPagerEnabled(enabled: Boolean) {
        isPagingEnabled = enabled
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean =
        isPagingEnabled && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
        isPagingEnabled && super.onInterceptTouchEvent(ev)
}
