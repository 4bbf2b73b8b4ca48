package com.ixvinix.myBook.screens

import android.widget.Button
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.GiftActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The gift page as MainActivity opens it for a signed-in reader who has not had a free service: the
 * server's monthly services are listed, and picking one counts it and enables the confirm button.
 */
@RunWith(RobolectricTestRunner::class)
class GiftTest {

    @Test
    fun pickFreeMonthlyService() {
        val server = startServer()
        signIn(server, "1000002", "reader2")
        val activity = open<GiftActivity>()
        assertTrue(settle({ "Magazine Plan" in texts(activity) }))
        val confirm = activity.findViewById<Button>(R.id.btn_app_monthly_service_prefer_select)
        assertFalse(confirm.isEnabled)

        tap(activity, "Magazine Plan")
        assertEquals("勾選確認 (1)", confirm.text.toString())
        assertTrue(confirm.isEnabled)
        tap(activity, "Magazine Plan") // picked again: unpicked
        assertEquals("勾選確認 (0)", confirm.text.toString())
        assertFalse(confirm.isEnabled)
    }
}
