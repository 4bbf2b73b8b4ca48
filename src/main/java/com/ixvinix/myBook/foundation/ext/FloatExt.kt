/*
 * Converts dp or sp to pixels with system metrics and no rounding: 3f at density 2.625 gives
 * 7.875.
 */
package com.ixvinix.myBook.foundation.ext

import android.content.res.Resources

fun Float.dpToPx() = this * Resources.getSystem().displayMetrics.density

fun Float.spToPx() = this * Resources.getSystem().displayMetrics.scaledDensity
