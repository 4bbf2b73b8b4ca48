/*
 * Picks the implementation by OS version: the java.time-based DateTimeFormatHelper when
 * hasOSVersion accepts Android O (API 26), otherwise the SimpleDateFormat-based one, both given
 * the same pattern and locale.
 */
package com.ixvinix.myBook.util

import android.os.Build

import com.ixvinix.myBook.foundation.ext.hasOSVersion

import java.util.Locale

object DateTimeFormatHelperFactory {
    fun getHelper(pattern: String, locale: Locale = Locale.getDefault()): IDateTimeFormatHelper {
        return if (hasOSVersion(Build.VERSION_CODES.O)) {
            DateTimeFormatHelper(pattern, locale)
        } else {
            DateTimeFormatHelperBefore26(pattern, locale)
        }
    }
}
