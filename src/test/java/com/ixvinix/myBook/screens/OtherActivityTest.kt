package com.ixvinix.myBook.screens

import androidx.appcompat.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.OtherActivity
import com.ixvinix.myBook.core.common.util.PropertiesModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * OtherActivity's pages as the settings page opens them. "Redeem a code" (OtherActivity, PAGE_TYPE EXCHANGE_BOOK): an unknown code
 * shows the server's reason; a book code puts the book on the server's book case and, after the dialog,
 * opens the reading record tab; the same code again is refused as used.
 */
@RunWith(RobolectricTestRunner::class)
class OtherActivityTest {

    @Test
    fun redeemCodeThenReadingRecordOpens() {
        val server = startServer()
        val account = signIn(server)
        val activity = open<OtherActivity>(Intent().putExtra(OtherActivity.PAGE_TYPE, OtherActivity.EXCHANGE_BOOK))
        val code = activity.findViewById<EditText>(R.id.et_serial_code)
        val error = activity.findViewById<TextView>(R.id.error_msg)

        code.setText("NO-SUCH-CODE")
        tap(activity, "btn_submit")
        assertTrue(settle({ error.isShown && error.text == "This code does not exist." }))

        code.setText("BOOK-LANTERN")
        tap(activity, "btn_submit")
        assertTrue(settle({ "The book is now on your book case." in texts(activity) }))
        assertTrue(account.books.any { it.deliverId == "9780000000007201" })
        tap(activity, "btn_confirm")
        var next: Intent? = null
        assertTrue(settle({ shadowOf(activity).nextStartedActivity?.also { next = it }?.component?.className == HomeActivity::class.java.name }))
        assertEquals(R.id.menu_my_reading_record, next!!.getIntExtra(HomeActivity.KEY_START_FRAGMENT, -1))

        code.setText("BOOK-LANTERN")
        tap(activity, "btn_submit")
        assertTrue(settle({ error.text == "This code has already been used." }))
    }

    /** "Subscription history" (PAGE_TYPE PURCHASE_RECORD): the server's IAP history, empty here, shows the empty view. */
    @Test
    fun purchaseRecordsQueryTheServer() {
        val server = startServer()
        signIn(server)
        val activity = open<OtherActivity>(Intent().putExtra(OtherActivity.PAGE_TYPE, OtherActivity.PURCHASE_RECORD))
        assertTrue(settle({ server.requests.contains("POST /DeliverWebV30/queryIAPHistory") && activity.findViewById<android.view.View>(R.id.ll_empty_view).isShown }))
    }

    /** "About myBook" (no PAGE_TYPE): the app's version; the tenth tap asks for the developer password, and a wrong one leaves developer mode off. */
    @Test
    fun aboutServiceShowsVersionAndGuardsDeveloperMode() {
        startServer()
        PropertiesModel.setPropertiesValue("KEY_HIDDEN_INFO", false)
        val activity = open<OtherActivity>()
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        assertTrue(settle({ "Version ${info.versionName} (${info.longVersionCode})" in texts(activity) }))
        val page = activity.findViewById<View>(R.id.clFragmentServiceRelated)
        assertTrue(activity.findViewById<View>(R.id.other_nav_host_fragment).height > 0) // the page fills the space below the toolbar
        repeat(9) { page.performClick() }
        assertNull(ShadowDialog.getLatestDialog())
        page.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(dialog.window!!.decorView)!!.setText("not it")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertFalse(PropertiesModel.getBoolean("KEY_HIDDEN_INFO"))
    }
}
