package com.ixvinix.myBook.core

import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the entitlement rests on: which service states may read formal books, expiry, trial ids. */
@RunWith(RobolectricTestRunner::class)
class MonthlyServiceRulesTest {

    @Test
    fun readableStatesExpiryAndTrialIds() {
        val u = CoreMonthlyServiceUtil
        // subscribed, time up, trial, IAP today/tomorrow, happy reading subscribed/canceling/exp read formal books
        listOf("1", "2", "3", "4", "5", "subscribed", "canceling", "exp").forEach { assertTrue(it, u.canReadFormalBooksOfMonthlyService(it)) }
        listOf("0", "6", "unSubscribed", null).forEach { assertFalse("$it", u.canReadFormalBooksOfMonthlyService(it)) }
        assertTrue(u.isSubscribed("canceling") && u.isUnSubscribed("6") && u.isTrial("3"))
        assertFalse(u.isSubscribed("exp") || u.isUnSubscribed("exp") || u.isSubscribed("3"))

        // a rented-out experience has expired only when the server says so
        assertTrue(u.isExpExpired("6", true))
        assertFalse(u.isExpExpired("6", false) || u.isExpExpired("1", true) || u.isExpExpired("6", null))

        // days left count to the end of the end date (the device's day, here Taipei), from the server's date
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+8"))
        MyBookCoreSharedPreferences.systemTimePreferences.edit().putString("sysDate", "2024-05-01T12:00:00").commit()
        assertEquals(1, u.expRestDays("2024-05-01T00:00:00"))
        assertEquals(3, u.expRestDays("2024-05-03T08:00:00"))
        assertEquals(0, u.expRestDays("2024-04-20T00:00:00"))
        assertEquals(0, u.expRestDays(null))

        // trial ids end in 211 (epub), 212 (pdf) or 213 (zip); formal ones do not
        listOf("9780000000001211", "9780000000006212", "9780000000009213").forEach { assertTrue(it, BookBodyType.isTrial(it)) }
        listOf("9780000000001201", "9780000000006202", "", null).forEach { assertFalse("$it", BookBodyType.isTrial(it)) }
    }
}
