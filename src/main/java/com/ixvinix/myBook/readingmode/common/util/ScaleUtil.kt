/*
 * Renders a drawable resource into a new 16 by 16 dp ARGB bitmap and wraps it as a BitmapDrawable,
 * so icons get a fixed size whatever the drawable's intrinsic size.
 */
package com.ixvinix.myBook.readingmode.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ixvinix.myBook.foundation.ext.dpToPx

object ScaleUtil {

    /**
     * Returns null when the resource gives no drawable; otherwise its bounds stretch it over the
     * whole bitmap.
     */
    fun getScaleIcon(ctx: Context, drawableId: Int): BitmapDrawable? {
        val drawable = ContextCompat.getDrawable(ctx, drawableId)
        drawable?.let {
            val wrapped = DrawableCompat.wrap(drawable)
            val bitmap = Bitmap.createBitmap(
                16.dpToPx(),
                16.dpToPx(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            wrapped.setBounds(0, 0, canvas.width, canvas.height)
            wrapped.draw(canvas)
            return BitmapDrawable(ctx.resources, bitmap)
        } ?: run {
            return null
        }
    }

}
