/*
 * Converts between millisecond counts, Date values and pattern-formatted strings. Each parse or
 * format call builds its own SimpleDateFormat with the device default locale, and the add helpers
 * shift a Date in place.
 */
package com.ixvinix.myBook.core.common.util

import com.ixvinix.myBook.foundation.util.LogUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    private const val TAG = "DateUtils"
    /**
     * Splits a duration into h:mm:ss and drops the hour part when it is zero. For example,
     * 3,725,000 ms gives 3725 s, which is 1 h 2 min 5 s, or "1:02:05", while 65,000 ms gives
     * "01:05". Hours never wrap, so 90,000,000 ms gives "25:00:00".
     */
    fun formatTime(millis: Int): String {
        val totalSeconds = millis / 1000
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 60 / 60
        val hr = if (hours == 0) {
            ""
        } else {
            "$hours:"
        }

        return hr + String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Returns null instead of throwing when the string does not match the pattern or the pattern
     * itself is rejected. The failure is only logged.
     */
    fun parseDate(dateStr: String, pattern: String): Date? {
        return try {
            val formatter = SimpleDateFormat(
                pattern,
                Locale.getDefault()
            )
            formatter.parse(dateStr)
        } catch (e: Exception) {
            LogUtils.w(TAG, "parseDate error, dateStr= $dateStr, expected pattern= $pattern")
            null
        }
    }

    /**
     * A null date yields an empty string rather than an error.
     */
    fun formatDate(date: Date?, pattern: String): String {
        date?.let {
            val format = SimpleDateFormat(
                pattern,
                Locale.getDefault()
            )
            return format.format(date)
        }
        return ""
    }

    /**
     * Changes the passed Date itself and returns that same object, so every holder of the instance
     * sees the shift. Days are fixed 86,400,000 ms steps, and a negative count moves the date
     * back.
     */
    fun addDays(date: Date, days: Int): Date {
        val diff = (24 * 60 * 60 * 1000L * days)
        date.time = date.time + diff
        return date
    }

    fun addHours(date: Date, hours: Int): Date {
        val diff = (60 * 60 * 1000L * hours)
        date.time = date.time + diff
        return date
    }

    fun convertEpochTime(epochTime: Long): Date {
        return Date(epochTime)
    }
}
