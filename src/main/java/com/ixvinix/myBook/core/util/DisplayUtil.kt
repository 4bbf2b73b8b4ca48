/*
 * Caches screen size and derives grid column counts and a cover-size bucket from it.
 * initDisplayMetrics must run first; until then the 1080x1920 defaults and a divider of 4 are
 * used. bookCoverWidthIndex reads the cached width and divider, not the live screen.
 */
package com.ixvinix.myBook.core.util

import android.content.Context
import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.common.util.UtilTools

object DisplayUtil {
    /**
     * Renamed on the JVM so the property getter does not clash with the explicit getWidthPixels()
     * below.
     */
    @get:JvmName("widthPixelsValue")
    var widthPixels = 1080
    var heightPixels = 1920
    var bookCoverDivider: Int = 4

    fun initDisplayMetrics(ctx: Context?) {
        if (ctx == null) return

        ctx.resources.displayMetrics.let {
            // The shorter side is always stored as width, so rotation at init time does not swap
            // the values.
            if (it.widthPixels < it.heightPixels) {
                widthPixels = it.widthPixels
                heightPixels = it.heightPixels
            } else {
                widthPixels = it.heightPixels
                heightPixels = it.widthPixels
            }
        }
        // The column count depends on orientation at call time and is not refreshed later.
        bookCoverDivider = getBookCaseColumn(ctx)
    }

    /**
     * 0. mobile              : 3
     * 1. tablet (landscape)  : 6
     * 2. tablet (portrait)   : 5
     */
    fun getBookCaseColumn(context: Context) = when {
        !UtilTools.isTablet(context) -> 3
        UtilTools.getScreenOrientation(context) == UtilTools.LANDSCAPE -> 6
        else -> 5
    }

    /**
     * Always one more column than the bookcase grid, for example 4 on a phone.
     */
    fun getHomeBookColumn(context: Context) = (getBookCaseColumn(context) + 1)

    fun bookCoverIndex() : Int {
        return if (UtilTools.isTablet(CoreApplication.coreApplicationContext)) {
            3
        } else {
            2
        }
    }

    fun getBookCoverWidthIndex() = bookCoverWidthIndex

    fun getWidthPixels() = widthPixels

    val bookCoverWidthIndex: Int
        /**
         * Renamed on the JVM to avoid clashing with getBookCoverWidthIndex().
         */
        @JvmName("bookCoverWidthIndexValue") get() {
            // For example 1080 / 3 = 360 gives bucket 5, and 1080 / 6 = 180 gives bucket 3.
            val bookCoverWidth = widthPixels / bookCoverDivider
            return when (bookCoverWidth) {
                in 0..119 -> 1
                in 120..179 -> 2
                in 180..239 -> 3
                in 240..299 -> 4
                else -> 5
            }
        }
}
