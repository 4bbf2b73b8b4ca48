/*
 * Shows a swipe hint for the reading direction once per controller instance, then fades it out
 * over five seconds and hides it. The isShownInThisSession flag blocks repeat calls.
 * cancelAnimation stops the fade and hides the hint at once.
 */
package com.ixvinix.myBook.readingmode.epub.reader.tutorial

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView

import com.ixvinix.myBook.readingmode.common.R
import com.ixvinix.myBook.readingmode.epub.databinding.ActivityReadiumTestBinding
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReadingDirection

class SwipeGuideController(
    private val binding: ActivityReadiumTestBinding
) {
    companion object {
        private const val FADE_DURATION_MS = 5000L
    }

    private val ivGuide: ImageView
        get() = binding.ivFlipDirectionGuide

    /**
     * Never reset, so a later change of reading direction does not show the hint again.
     */
    private var isShownInThisSession = false

    /**
     * 依閱讀方向顯示滑動提示，並在指定時間後漸漸隱藏。
     */
    fun showSwipeGuideIfNeeded(readingDirection: ReadingDirection) {
        // 已經顯示過，就不再重複顯示
        if (isShownInThisSession) {
            return
        }
        
        // Set before the animation starts, so the hint is not shown again even if the fade is
        // cancelled.
        isShownInThisSession = true
        val resId = when (readingDirection) {
            ReadingDirection.VERTICAL -> R.drawable.toast_guide_right
            ReadingDirection.HORIZONTAL -> R.drawable.toast_guide_left
        }
        ivGuide.setImageResource(resId)
        ivGuide.alpha = 1.0f
        ivGuide.visibility = View.VISIBLE

        // The accelerating fade keeps the hint mostly opaque early on and drops quickly near the
        // end.
        ivGuide.animate()
            .alpha(0f)
            .setDuration(FADE_DURATION_MS)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                ivGuide.visibility = View.GONE
            }
            .start()
    }
    
    fun cancelAnimation() {
        // A cancelled ViewPropertyAnimator skips its withEndAction, so the view is hidden here
        // directly.
        ivGuide.animate().cancel()
        ivGuide.visibility = View.GONE
    }
}
