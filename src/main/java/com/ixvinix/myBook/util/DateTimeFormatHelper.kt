/*
 * Formats epoch milliseconds with java.time: the instant becomes a local date-time in the given
 * zone, or the system default zone when zone is null, and one formatter built from pattern and
 * locale prints it.
 */
package com.ixvinix.myBook.util

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

class DateTimeFormatHelper(
    pattern: String,
    locale: Locale = Locale.getDefault()
) : IDateTimeFormatHelper {

    private val dateFormatter = DateTimeFormatter.ofPattern(pattern, locale)

    override fun format(millis: Long, zone: ZoneId?): String {
        val zoneId = zone ?: ZoneId.systemDefault()
        val instant = Instant.ofEpochMilli(millis)
        return LocalDateTime.ofInstant(instant, zoneId).format(dateFormatter)
    }
}
