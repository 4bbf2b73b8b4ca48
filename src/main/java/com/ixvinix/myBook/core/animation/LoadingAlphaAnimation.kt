/*
 * Fades a view back and forth between two opacities, 0.9 and 0.5 by default, every 300 ms with no
 * end, as a pulsing loading cue.
 */
package com.ixvinix.myBook.core.animation

import android.view.animation.AlphaAnimation
import android.view.animation.Animation

class LoadingAlphaAnimation(
    val from: Float = defaultAlphaFrom,
    val to: Float = defaultAlphaTo
) : AlphaAnimation(from, to) {
    init {
        duration = 300
        repeatCount = Animation.INFINITE
        repeatMode = Animation.REVERSE
    }

    companion object {
        private const val defaultAlphaFrom = 0.9f
        private const val defaultAlphaTo = 0.5f
    }
}
