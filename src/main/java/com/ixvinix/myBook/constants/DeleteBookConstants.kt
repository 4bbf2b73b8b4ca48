/*
 * Integer day offsets for deleting books; every non-zero value is negative, counting days back.
 */
package com.ixvinix.myBook.constants

object DeleteBookConstants {
    const val ALL_DAY = 0
    const val TWO_WEEKS_AGO = -14
    const val MONTH_AGO = -30
    const val TWO_MONTHS_AGO = -60
}
