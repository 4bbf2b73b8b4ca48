package com.ixvinix.myBook.screens

import android.widget.Button
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.GiftActivity
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.activity.LoginPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The gift page needs a sign-in: signed out it opens the login page. As MainActivity opens it for a
 * signed-in reader who has not had a free service, the server's monthly services are listed, and
 * picking one counts it and enables the confirm button.
 */
@RunWith(RobolectricTestRunner::class)
class GiftTest {

    @Test
    fun pickFreeMonthlyService() {
        val server = startServer()
        // signed out: the login page opens, and coming back still signed out closes the page
        AccountDataManager.setIsLogin("FALSE")
        val out = open<GiftActivity>()
        val login = shadowOf(out).nextStartedActivity
        assertEquals(LoginPageActivity::class.java.name, login.component!!.className)
        shadowOf(out).receiveResult(login, android.app.Activity.RESULT_CANCELED, null)
        assertTrue(out.isFinishing)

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
