/*
 * Drives the account screens under Robolectric: WebViewActivity following links with extra headers
 * and falling back to a bundled error page; BindToMomoAccountActivity handing off to
 * WebViewActivity and finishing on its result; the settings fragment's password change and
 * deletion entries; and a push message becoming PushDialogActivity. Tests that need an account
 * call signIn first, which writes a session token from StandIn's store and a login type into
 * AccountDataManager; the others only call StandIn.settle. Started activities are read from
 * Robolectric's shadows and built by hand, and asynchronous steps are awaited with StandIn.until.
 */
package com.ixvinix.myBook.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.messaging.RemoteMessage
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.AccountDeletionActivity
import com.ixvinix.myBook.activity.PushDialogActivity
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.activity.BindToMomoAccountActivity
import com.ixvinix.myBook.core.activity.WebViewActivity
import com.ixvinix.myBook.core.bean.PayloadData
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.fragment.MybookSettingFragment
import com.ixvinix.myBook.push.NotificationUIBuilder
import com.ixvinix.myBook.service.MyBookFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The account's web pages and dialogs as the app opens them: plain web pages in WebViewActivity
 * (headers, error page), binding to momo, the password change and account deletion pages, and the
 * push dialog shown while the app is in the foreground.
 */
@RunWith(RobolectricTestRunner::class)
class AccountPagesTest {

    /**
     * The store's signIn returns a pair whose first item opens a session, and that session's first
     * item is the token. Requests sent with AccountDataManager.token therefore match a session the
     * store opened. momoCustNo stays empty unless a test passes one.
     */
    private fun signIn(type: LoginType, momoCustNo: String = "") {
        val server = StandIn.settle()
        val token = server.store.openSession(server.store.signIn("1000001", "reader1")!!.first)!!.first
        AccountDataManager.setLoginTypeByCode(type.code)
        AccountDataManager.token = token
        AccountDataManager.uid = "U1000001"
        AccountDataManager.momoCustNo = momoCustNo
        AccountDataManager.setIsLogin("TRUE")
    }

    /**
     * Builds a main-frame GET request for one URL. This is enough for the web client's override
     * and error callbacks, which take a WebResourceRequest rather than a string.
     */
    private fun WebView.request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun webPageFollowsLinksWithHeadersAndShowsErrorPage() {
        StandIn.settle()
        // as SimpleBookStoreView.showWebLinkOnEmbeddedWebView opens a banner link
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtras(Bundle().apply { putString("url", "https://example.com/a"); putString("name", "Banner") })
        // setup() runs create, start and resume, so the intent's url has already reached the
        // WebView when lastLoadedUrl is read.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val view = activity.findViewById<WebView>(R.id.webView)
        assertEquals("https://example.com/a", shadowOf(view).lastLoadedUrl)

        // Calling the client's override directly acts as a tapped link. The client must then load
        // the new URL itself, with its own headers.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, view.request("https://example.com/b"))
        // The result of until is not asserted here; the next line checks the URL instead.
        StandIn.until { shadowOf(view).lastLoadedUrl == "https://example.com/b" }
        assertEquals("https://example.com/b", shadowOf(view).lastLoadedUrl)
        // The headers come from the last load, which is the one the client made for /b.
        assertEquals("true", shadowOf(view).lastAdditionalHttpHeaders["isWebView"])

        // A main-frame network failure; the client must answer it by loading the bundled error
        // page in place of the failed URL.
        val error = object : WebResourceError() {
            override fun getErrorCode() = -2 // ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        shadowOf(view).webViewClient.onReceivedError(view, view.request("https://example.com/b"), error)
        assertTrue(StandIn.until { shadowOf(view).lastLoadedUrl == "file:android_asset/error_page.html" })
        // The asset must exist and have content, or the switch to it would show an empty page.
        assertTrue(activity.assets.open("error_page.html").use { it.available() > 0 })
    }

    @Test
    fun bindToMomoOpensMomoPageWithAccountHeaders() {
        signIn(LoginType.GOOGLE)
        // as LoginPageActivity starts it for an account without a momo customer number
        val intent = Intent(RuntimeEnvironment.getApplication(), BindToMomoAccountActivity::class.java)
            .putExtra("BINDING_MOMO_STATUS", 2).putExtra("UID", "U1000001")
        // With BINDING_MOMO_STATUS 2, the page shows the not-bound text checked on the next line.
        val bind = Robolectric.buildActivity(BindToMomoAccountActivity::class.java, intent).setup().get()
        assertEquals(bind.getString(R.string.not_bound_to_momo_openid), bind.findViewById<TextView>(R.id.text_view).text)

        bind.findViewById<android.view.View>(R.id.btn_login_momo).performClick()
        val opened = shadowOf(bind).nextStartedActivityForResult
        // receiveResult below matches its result to this request through the same intent, so
        // request code 777 is what routes the result back.
        assertEquals(777, opened.requestCode)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, opened.intent).setup().get()
        val headers = shadowOf(web.findViewById<WebView>(R.id.webView)).lastAdditionalHttpHeaders
        assertEquals("U1000001", headers["twmUid"])
        // encryptTwmUid must decrypt to the plain uid with the key loadMomoBase64Key returns, so
        // both headers name the same account.
        assertEquals("U1000001", AESUtil.decrypt(headers["encryptTwmUid"]!!, AESUtil.loadMomoBase64Key()))

        // the momo page's verified redirect ends WebViewActivity with 111: the binding is done
        shadowOf(bind).receiveResult(opened.intent, 111, null)
        // Result 111 from the web page makes the bind page finish and pass 111 on as its own
        // result.
        assertTrue(bind.isFinishing)
        assertEquals(111, shadowOf(bind).resultCode)
    }

    @Test
    fun settingsOpenPasswordChangeAndAccountDeletionPages() {
        // This sign-in uses MOMO with customer number 1000001, which the password change post data
        // must carry as custNo.
        signIn(LoginType.MOMO, momoCustNo = "1000001")
        val server = StandIn.server
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.ixvinix.myBook.R.style.AppTheme)
        val fragment = MybookSettingFragment.instance
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "setting").commitNow()
        // _vb is the fragment's binding, which commitNow has created by this point.
        val vb = fragment._vb!!

        // change password: a one-time token from the server, then the page is POSTed in WebViewActivity
        vb.changeAccountPasswordLayout.root.performClick()
        var page: Intent? = null
        assertTrue(StandIn.until {
            // nextStartedActivity drains the activities started so far, and firstOrNull stops at
            // the one flagged isMomoChangePassword. until repeats this while the one-time token
            // request is still pending.
            page = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.getBooleanExtra("isMomoChangePassword", false) }
            page != null
        })
        assertTrue(server.requests.any { it.contains("momo/genOneTimeToken") })
        assertEquals(server.appSettings()["MOMO_CHANGE_PASSWORD_PAGE"], page!!.getStringExtra("url"))
        val post = page!!.getStringExtra("post_data")!!
        // The post data must carry custNo, the uid and a non-empty moToken. The text moToken=&
        // would mean an empty token followed by another field.
        assertTrue(post, post.contains("custNo=1000001&twmUid=U1000001&moToken=") && !post.contains("moToken=&"))
        // Building WebViewActivity from this intent checks that the page with post data opens
        // without failing.
        Robolectric.buildActivity(WebViewActivity::class.java, page).setup()

        // account deletion: momo's page in the browser, back to the app's redirect
        vb.accountDeletionLayout.root.performClick()
        val deletion = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, deletion.action)
        // The deletion page opens outside the app through ACTION_VIEW. Its address starts with
        // MOMO_ACCOUNT_DELETING_PAGE, and its redirect_uri query equals the configured
        // MOMO_REDIRECT_URL.
        assertTrue(deletion.dataString!!.startsWith(server.appSettings()["MOMO_ACCOUNT_DELETING_PAGE"]!!))
        assertEquals(server.appSettings()["MOMO_REDIRECT_URL"], deletion.data!!.getQueryParameter("redirect_uri"))

        // the in-app deletion page: its description, and a mail request to support
        val page2 = Robolectric.buildActivity(AccountDeletionActivity::class.java).setup().get()
        // btn_submit starts an ACTION_SEND intent whose text includes the signed-in uid, so the
        // mail names the account.
        page2.findViewById<android.view.View>(com.ixvinix.myBook.R.id.btn_submit).performClick()
        val mail = shadowOf(page2).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("U1000001"))
    }

    @Test
    fun pushInForegroundShowsPushDialog() {
        StandIn.settle()
        val app = RuntimeEnvironment.getApplication()
        // what androidx.startup's InitializationProvider does in a merged manifest
        if (ProcessLifecycleOwner.get().lifecycle.currentState == androidx.lifecycle.Lifecycle.State.INITIALIZED)
            ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, app)
        // Starting one activity is enough for AppLifecycleTracker to report that the app is in the
        // foreground.
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        assertTrue(AppLifecycleTracker.isAppInForeground())

        val service = Robolectric.buildService(MyBookFirebaseMessagingService::class.java).create().get()
        // The payload is one comma-separated string: the message first, then key=value fields.
        // Here msgid is empty, and push_title gives the dialog title checked below.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("payload", "New books this week,opt=1,msgid=,push_title=Weekly").build())
        var shown: Intent? = null
        // In the foreground, the service starts PushDialogActivity from the application. Each try
        // takes the next started activity until its class matches.
        assertTrue(StandIn.until { shown = shadowOf(app).nextStartedActivity; shown?.component?.className == PushDialogActivity::class.java.name })
        assertEquals("New books this week", shown!!.getStringExtra("message"))

        val dialog = Robolectric.buildActivity(PushDialogActivity::class.java, shown).setup().get()
        // The title and message are looked up in the AlertDialog the activity shows, not in the
        // activity's own views.
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertEquals("Weekly", alert.findViewById<TextView>(com.ixvinix.myBook.R.id.textTitle).text)
        assertEquals("New books this week", alert.findViewById<TextView>(com.ixvinix.myBook.R.id.textMessage).text)
        // The leave button must also finish the host activity, so no empty screen stays behind the
        // closed dialog.
        alert.findViewById<android.view.View>(com.ixvinix.myBook.R.id.leave).performClick()
        assertTrue(dialog.isFinishing)
    }

    /** A push dialog (the text-only layout) as PushDialogActivity shows it, laid out. */
    private fun pushDialog(): Pair<PushDialogActivity, android.app.AlertDialog> {
        StandIn.settle()
        val app = RuntimeEnvironment.getApplication()
        // opt and push_title travel inside the PayloadData extra, while the message and the dialog
        // type are separate extras.
        val intent = Intent(app, PushDialogActivity::class.java)
            .putExtra("PAYLOADEXTRA", PayloadData().apply { opt = "3"; push_title = "Weekly" })
            .putExtra("message", "New books this week").putExtra("push_dialog_type", NotificationUIBuilder.DEFAULT)
        val activity = Robolectric.buildActivity(PushDialogActivity::class.java, intent).setup().get()
        // Idling the main looper lets the dialog show and lay out before the tests read view
        // positions.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun pushDialogIsACardWithTitleThenMessageThenButtons() {
        val (_, alert) = pushDialog()
        assertNotNull(alert.findViewById<View>(R.id.layout_bg).background)
        // Reads a view's top edge in window coordinates. getLocationInWindow fills [x, y] and
        // index 1 is y, so a smaller value means higher on screen.
        val top = { id: Int -> IntArray(2).also(alert.findViewById<View>(id)::getLocationInWindow)[1] }
        assertTrue(top(R.id.textTitle) < top(R.id.textMessage) && top(R.id.textMessage) < top(R.id.btn_check))
        // The safe cast turns any view that is not a TextView into null, which fails the
        // comparison with the alert_close text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_close), (alert.findViewById<View>(R.id.leave) as? TextView)?.text)
    }

    @Test
    fun pushDialogActivityShowsNoTitleOfItsOwn() {
        val (activity, _) = pushDialog()
        // Walks the decor view tree level by level. Each step replaces a level with all children
        // of its ViewGroups, and ifEmpty returns null at the leaves to end the sequence. Only
        // shown TextViews with non-empty text are kept.
        val texts = generateSequence(listOf<View>(activity.window.decorView)) { level -> level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filter { it is TextView && it.isShown && it.text.isNotEmpty() }.toList()
        // An empty list means the activity's own window shows no text, so the dialog is the only
        // readable content.
        assertEquals(emptyList<View>(), texts)
    }
}
