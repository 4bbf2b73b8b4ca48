package com.ixvinix.myBook.screens

import android.content.Intent
import android.view.View
import android.widget.Button
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.MainActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.GiftActivity
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.activity.LoginPageActivity
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.greendao.bean.ReadingRecord
import com.ixvinix.myBook.listener.OnBookUIClickListener
import com.ixvinix.myBook.view.GiftRemindRecordingRecordView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    /**
     * With the server's seven-day setting, MainActivity shows its gift icon, which opens the gift page;
     * the reading record's gift reminder goes to the book case tab, which opens the gift page too.
     */
    @Test
    fun giftIconAndReminderOpenTheGiftPage() {
        signIn(startServer(), "1000002", "reader2")
        PropertiesModel.setPropertiesValue("isNotFirstShowMainActivity", true)
        PropertiesModel.setPropertiesValue("KEY_PREVIOUS_APP_VERSION", "")
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.KEY_START_FRAGMENT, R.id.menu_my_bookcase)).setup()
        val main = controller.get()
        assertTrue(settle({ main.binding.imageAppFavorite.isShown }))
        main.binding.imageAppFavorite.performClick()
        assertEquals(GiftActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        controller.pause().stop().destroy()

        val home = open<HomeActivity>()
        GiftRemindRecordingRecordView(home).apply {
            initViewByReadingRecord(ReadingRecord())
            setButtonOnClickListener(OnBookUIClickListener(home, null, null, null, null))
        }.findViewById<View>(R.id.btn_gift_remind).performClick()
        val tab = open<HomeActivity>(shadowOf(home).nextStartedActivity)
        assertEquals(GiftActivity::class.java.name, shadowOf(tab).nextStartedActivity.component!!.className)
    }
}
