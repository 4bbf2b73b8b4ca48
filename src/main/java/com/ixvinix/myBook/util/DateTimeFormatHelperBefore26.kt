/*
 * Formats epoch milliseconds with SimpleDateFormat, the implementation the factory picks below
 * Android O.
 */
package com.ixvinix.myBook.util

import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Locale

class DateTimeFormatHelperBefore26(
    private val pattern: String,
    private val locale: Locale = Locale.getDefault()
) : IDateTimeFormatHelper {

    /**
     * SimpleDateFormat keeps mutable state, so each thread lazily gets its own instance, built
     * from pattern and locale on that thread's first format call.
     */
    private val threadLocal = ThreadLocal<SimpleDateFormat>()

    override fun format(millis: Long, zone: ZoneId?): String {
        var dateFormat = threadLocal.get()
        if (dateFormat == null) {
            dateFormat = SimpleDateFormat(pattern, locale)
        }

        threadLocal.set(dateFormat)

        return dateFormat.format(millis)
    }
}
