/*
 * Converts dp or sp to pixels with system metrics, truncating: 3 at density 2.625 gives 7.
 */
package com.ixvinix.myBook.foundation.ext

import android.content.res.Resources

fun Int.dpToPx() =  (this * Resources.getSystem().displayMetrics.density).toInt()

fun Int.spToPx() = (this * Resources.getSystem().displayMetrics.scaledDensity).toInt()
