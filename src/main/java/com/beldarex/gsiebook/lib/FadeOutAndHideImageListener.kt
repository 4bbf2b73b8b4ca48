package com.beldarex.gsiebook.lib

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

/**
 *
 * This class observers a fade out animation, after the fade out animation ends the image view disppear
 *
 * @param img: ImageView to be hide after fade out finished
 * @see Animation.AnimationListener
 *
 */

internal class FadeOutAndHideImageListener(private val img: ImageView) : Animation.AnimationListener {

    /**
     * GONE, not INVISIBLE, so the image also gives up its layout space once the fade ends.
     */
    override fun onAnimationEnd(animation: Animation) {
        img.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}
}
