/*
 * Adapts Kotlin lambdas to Picasso's Target callbacks. The loaded bitmap goes to the required
 * lambda, and failure or prepare events go to optional lambdas. The drawables and load source are
 * dropped.
 */
package com.ixvinix.myBook.foundation.picasso

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class DefaultTarget(
    private val onBitmapLoaded: (bitmap: Bitmap?) -> Unit,
    private val onBitmapFailed: ((e: Exception?) -> Unit)? = null,
    private val onPrepareLoad: (() -> Unit)? = null
) :
    Target {
    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        onPrepareLoad?.invoke()
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        onBitmapFailed?.invoke(e)
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        // The bitmap may be null and is passed on unchecked.
        onBitmapLoaded.invoke(bitmap)
    }
}
