/*
 * Contract for formatting a Long time value as text, optionally in a given ZoneId.
 */
package com.ixvinix.myBook.util

import java.time.ZoneId

interface IDateTimeFormatHelper {
    fun format(time: Long, zoneId: ZoneId? = null): String
}
