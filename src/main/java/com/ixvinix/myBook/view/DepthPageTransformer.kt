/*
 * A ViewPager page animation. Pages at or left of the current position stay unchanged. The page
 * entering from the right stays in place, fades in and grows from 0.75 to full size, and pages
 * further off are hidden.
 */
package com.ixvinix.myBook.view

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class DepthPageTransformer : ViewPager.PageTransformer {
    companion object {

        private const val MIN_SCALE = 0.75f
    }

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width

        when {
            // Pages more than one width away are made fully transparent.
            position < -1 -> view.alpha = 0f
            position <= 0 -> {
                view.alpha = 1f
                view.translationX = 0f
                view.scaleX = 1f
                view.scaleY = 1f
            }
            position <= 1 -> {
                view.alpha = 1 - position
                // This cancels the pager's own sliding, so the entering page stays in place under
                // the current one.
                view.translationX = pageWidth * -position
                // At position 0.5, scale is 0.75 + 0.25 × 0.5 = 0.875 and alpha is 0.5.
                val scaleFactor = (MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position)))
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
            }
            else -> view.alpha = 0f
        }
    }
}
