/*
 * Runs sign-in end to end: LoginPageActivity starts WebViewActivity for a result, and the test
 * feeds the redirect URL with its query to the web view's client. WebViewActivity then either
 * finishes with a result code or shows a message. The redirect helper builds the web page from the
 * very intent the login page started, so the result handed back later answers that request. A
 * valid redirect fills AccountDataManager, and the error redirects checked here leave it signed
 * out.
 */
package com.ixvinix.myBook.core

import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.activity.LoginPageActivity
import com.ixvinix.myBook.core.activity.WebViewActivity
import java.io.File
import java.net.URLEncoder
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
 * Sign-in as the app runs it: LoginPageActivity opens the momo page in WebViewActivity, whose web
 * client gets the page's redirect; the errors the redirect can carry show the app's messages.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /** Opens the momo page as LoginPageActivity does and hands the page's redirect to its web client. */
    private fun redirect(login: LoginPageActivity, query: String): WebViewActivity {
        // No click comes first: the login page has already started the web page during setup.
        val opened = shadowOf(login).nextStartedActivityForResult
        assertEquals(LoginPageActivity.REQ_LOGIN_MOMO, opened.requestCode)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, opened.intent).setup().get()
        val view = web.findViewById<WebView>(com.ixvinix.myBook.core.R.id.webView)
        // The string overload of shouldOverrideUrlLoading gets MOMO_REDIRECT_URL plus the query,
        // in the same form the page's final redirect takes.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, StandIn.server.appSettings()["MOMO_REDIRECT_URL"] + "?" + query)
        return web
    }

    @Test
    fun redirectSignsInThenRefusedRegistrationShowsAppResult() {
        val server = StandIn.settle()
        val login = Robolectric.buildActivity(LoginPageActivity::class.java).setup().get()
        val number = server.store.signIn("1000001", "reader1")!!.first
        // The member number is encrypted with the server's second key and URL-encoded, so it
        // survives as one query value next to custNo.
        val web = redirect(login, "mybookNo=" + URLEncoder.encode(server.encryptWithKey2(number), "UTF-8") + "&custNo=1000001")

        assertTrue(StandIn.until { web.isFinishing })
        assertEquals(LoginPageActivity.LOGIN_MOMO_RESULT_CODE, shadowOf(web).resultCode)
        assertTrue(AccountDataManager.isLogin())
        assertEquals("U1000001", AccountDataManager.uid)
        assertEquals("S1000001", AccountDataManager.subid)
        assertEquals("1000001", AccountDataManager.momoCustNo)
        // The token the app stored must name a session that the store knows.
        assertTrue(server.store.byToken(AccountDataManager.token) != null)

        // The licence stand-in refuses the device: the app says so and closes the login page.
        shadowOf(login).receiveResult(web.intent, shadowOf(web).resultCode, null)
        assertTrue(StandIn.until { StandIn.dialogMessage(login) != null })
        assertEquals(login.getString(com.ixvinix.myBook.core.R.string.core_refresh_record), StandIn.dialogMessage(login))
        assertTrue(server.requests.contains("POST /DeliverWebV30/registerDevice"))
        // A refused registration writes no TWM.p12 file.
        assertFalse(File(login.filesDir, "TWM.p12").exists())
        val dialog = login.supportFragmentManager.findFragmentByTag("REGULAR_DIALOG") as DialogFragment
        dialog.dialog!!.findViewById<android.view.View>(com.ixvinix.myBook.core.R.id.btn_confirm).performClick()
        assertTrue(StandIn.until { login.isFinishing })
        // Only the login page closes; the account stays signed in although registration failed.
        assertTrue(AccountDataManager.isLogin())
    }

    @Test
    fun redirectErrorsShowAppMessages() {
        StandIn.settle()
        // Each error gets a fresh login page, so a dialog or finished state from one case cannot
        // carry into the next. The wait ends on either a shown message or a finished page.
        fun shown(error: String): Pair<String?, Int> {
            val login = Robolectric.buildActivity(LoginPageActivity::class.java).setup().get()
            val web = redirect(login, "error=$error")
            StandIn.until { StandIn.dialogMessage(web) != null || web.isFinishing }
            return StandIn.dialogMessage(web) to shadowOf(web).resultCode
        }
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(com.ixvinix.myBook.core.R.string.bind_to_momo_error_duplicate_binding), shown("DuplicateBinding").first)
        assertEquals(app.getString(com.ixvinix.myBook.core.R.string.bind_to_momo_error_incorrect_momo_account), shown("IncorrectMomoAccount").first)
        // OpenIdBindingError is checked by its result code: the page ends with LOGIN_MOMO_CANCEL.
        assertEquals(LoginPageActivity.LOGIN_MOMO_CANCEL, shown("OpenIdBindingError").second)
        assertFalse(AccountDataManager.isLogin())
    }
}
