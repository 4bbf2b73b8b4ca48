/*
 * Fade helpers: crossfade fades one view out to GONE while the other fades in from transparent,
 * and a RecyclerView extension smooth-scrolls to the top, then fades and jumps if still far away.
 */
package com.ixvinix.myBook.extension

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun crossfade(viewToHide: View?, viewToShow: View?, duration: Long) {
    viewToHide?.animate()
        ?.alpha(0f)
        ?.setDuration(duration)
        ?.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                viewToHide.visibility = View.GONE
            }
        })

    // Reset to transparent first so the fade-in always starts from zero, even for an already
    // visible view.
    viewToShow?.alpha = 0f

    viewToShow?.visibility = View.VISIBLE
    viewToShow?.animate()
        ?.alpha(1f)
        ?.setDuration(duration)
        ?.setListener(null)
}

fun RecyclerView.fadedSmoothScrollToTop(threshold: Int, duration: Long) {
    this.smoothScrollToPosition(0)
    // After 100 ms, if the first visible item is still past threshold (e.g. 30 with threshold 10),
    // the list fades out, jumps to position 0 and fades back in.
    this.postDelayed({
        val layoutManager = this.layoutManager as? LinearLayoutManager
        val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: 0
        if (firstVisible > threshold) {
            this.animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        this@fadedSmoothScrollToTop.animate()
                            .alpha(1f)
                            .setDuration(duration)
                            .setListener(null)
                        this@fadedSmoothScrollToTop.scrollToPosition(0)
                    }
                })
        }
    }, 100)
}
