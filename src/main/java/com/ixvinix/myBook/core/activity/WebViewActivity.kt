/*
 * Hosts one in-app web page whose mode and start URL come from intent extras or from saved state,
 * and turns the page's navigation events into app actions. onCreate reads the flags, builds the
 * toolbar, observes WebViewModel LiveData, then loads the start URL in one of three ways: a GET
 * with identity headers when isMomo is set, a POST when isMomoChangePassword has post data, or a
 * plain GET otherwise. Each PageLoadingState event is sent to a handler, such as doUrlLoading,
 * doUrlRedirect or doInterceptRequest. These handlers may reload with a myBookToken header, store
 * account data in AccountDataManager, or finish with a result code read by LoginPageActivity. A
 * JavaScript bridge lets the page start Google or Facebook sign-in, and the resulting tokens are
 * POSTed to a callback URL the page supplies. momoOpenType and the log URL fields carry state
 * between these steps.
 */
package com.ixvinix.myBook.core.activity

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebBackForwardList
import android.webkit.WebView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.GoogleAuthenticator
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnGetGoogleTokenCompleteListener
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.callback.IGoogleSingInCallback
import com.ixvinix.myBook.core.common.constant.BookCoverViewMode
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.databinding.ActivityWebViewBinding
import com.ixvinix.myBook.core.feature.Features
import com.ixvinix.myBook.core.receiver.DownloadStatusReceiver
import com.ixvinix.myBook.core.receiver.IntentChooserReceiver
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.IRedirectUtils
import com.ixvinix.myBook.core.view.ObservableWebView
import com.ixvinix.myBook.core.viewmodel.WebViewModel
import com.ixvinix.myBook.foundation.ext.edgeToEdge
import com.ixvinix.myBook.foundation.ext.hasOSVersion
import com.ixvinix.myBook.foundation.ext.isInOSVersions
import com.ixvinix.myBook.foundation.ext.isOnline
import com.ixvinix.myBook.foundation.ext.showToast
import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor
import com.ixvinix.myBook.foundation.util.LogUtils

import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("SpellCheckingInspection")
class WebViewActivity : BaseActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate before anything touches webView, because the lazy webView initialiser
     * reads vb.webView.
     */
    private lateinit var vb: ActivityWebViewBinding

    /**
     * The first access configures the layout's view once and returns the same instance afterwards.
     * It must come after setContentView, because it needs vb and the view model's clients.
     */
    private val webView: ObservableWebView by lazy {
        WebView.setWebContentsDebuggingEnabled(false)
        vb.webView.apply {
            settings.javaScriptEnabled = true
            // Page scripts can call JsInterface.goMybookTP through the object named
            // JS_INTERFACE_NAME.
            addJavascriptInterface(JsInterface(), JS_INTERFACE_NAME)
            // A fixed 100 percent zoom keeps page text at its designed size whatever the system
            // font scale is.
            settings.textZoom = 100
            // With multiple windows on, new-window requests from the page go to the chrome client
            // set below instead of replacing the current page.
            settings.setSupportMultipleWindows(true)
            settings.domStorageEnabled = true

            // The default agent string is kept, and a bracketed key:value segment is appended
            // after it.
            var userAgent = settings.userAgentString

            // identify MOMO APP and set UserAgent to webView
            val viewerVersion = UtilTools.getViewerVersion(this.context)
            val deviceID = UtilTools.getDeviceId(this.context)
            // Manufacturer and model are joined by an underscore into one token.
            val deviceName = Build.MANUFACTURER + "_" + Build.MODEL
            val platform = 1
            val empty = ""
            userAgent += " [MOMOSHOP version:" +
                    viewerVersion +
                    ";monet:;device:android" +
                    ";deviceID:" + deviceID +
                    ";deviceName:" + deviceName +
                    "; platform:" + platform +
                    "; userToken:" + empty +
                    ";canTrackingAuthorized:YES" +
                    ";isGMSAvailable:YES; MOMOSHOP] showTB=0"

            settings.userAgentString = userAgent
            // Both clients belong to the view model, so page events come back as the LiveData
            // states handled in bindLiveData.
            webViewClient = viewModel.webViewClient
            webChromeClient = viewModel.webChromeClient // for JavaScript: say 'alert!!!'
            isLongClickable = false
            isHapticFeedbackEnabled = false
            // Returning true consumes every long press, so no selection or context menu appears.
            setOnLongClickListener { true }
        }
    }

    /**
     * Overwritten by each doUrlLoading, so it holds the last URL seen. Sharing, reload on
     * reconnect and saved state all use it.
     */
    private var webUrl: String? = null
    private var webName: String? = null
    /**
     * When true, onCreate loads nothing, even though a URL is present.
     */
    private var loginMyBookStore: Boolean = false
    private var canShare: Boolean = false
    private var isMomo: Boolean = false
    private var isMomoChangePassword: Boolean = false
    /**
     * Used only together with isMomoChangePassword, as the body of the first POST.
     */
    private var postData: String? = null
    /**
     * Set from onResume and from the network observer. A reload happens only on a change from
     * offline to online.
     */
    private var isOffline = false
    /**
     * Only restored and saved again. It is stored as null when the object is not Serializable.
     */
    private var redirectUtils: IRedirectUtils? = null
    /**
     * Set only by reloadWebPage. Later header loads send it as myBookToken, and doInterceptRequest
     * compares against it.
     */
    private var myBookSsoToken: String? = null
    /**
     * When non-null, the first URL that reaches doUrlLoading ends the activity with
     * LOGIN_APPLE_RESULT_CODE.
     */
    private var appleLoginRedirectURL: String? = null
    /**
     * Off-screen views created by doUrlRedirect. They live until onDestroy destroys and clears
     * them.
     */
    private val redirectWebViews = mutableListOf<WebView>()
    private val viewModel: WebViewModel by viewModels()
    /**
     * Each of these holds the URL that opened the login or register page. The next redirect to
     * MOMO_REDIRECT_URL logs it and then empties it.
     */
    private var logMomoLoginUrl = ""
    private var logMomoRegisterUrl = ""
    /**
     * Holds 0 until a flow sets MOMO_LOGIN, MOMO_REGISTER, MOMO_LOGIN_FB or MOMO_LOGIN_GOOGLE.
     * verifyMomoToken and onDestroy branch on it.
     */
    var momoOpenType = 0

    // -------------FB FLOW----------------------
    private var momoOpenIdLoginUrl = ""
    /**
     * Supplied by the page through goMybookTP; goForgetPwd opens it.
     */
    private var momoForgetPwdUrl = ""
    /**
     * A new instance is made on each facebookLogin. onActivityResult forwards results to it, and
     * onDestroy unregisters it.
     */
    private var callbackManager: CallbackManager? = null
    private var fbId = ""
    private var fbToken = ""

    // -------------Google FLOW----------------------
    private var googleAuthenticator: GoogleAuthenticator? = null

    /**
     * Registered with the authenticator after each sign-in result, so a cancelled Google sign-in
     * returns the page to its first history entry.
     */
    private val mGoogleSignInCallback: IGoogleSingInCallback = GoogleSignInCallbackImpl()

    /**
     * Listens on the local broadcast manager from onCreate until onDestroy, and logs which app the
     * user chose to share with.
     */
    private val shareAppChosenReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            // chosenComponent is null when the extra is missing or is not a String, because of the
            // as? cast.
            val chosenComponent: String? = intent?.extras?.get("com.ixvinix.myBook.BROADCAST_CHOSEN_PACKAGE") as? String

            // log event
            AnalyticsUtil.logShareArticle(vb.tvTitle.text.toString(), chosenComponent)
        }
    }

    /**
     * Order matters here. vb must exist before webView is used, and handleIntent must run before
     * initView reads canShare, isMomo and isMomoChangePassword.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(vb.root)
        if (Features.edgeToEdge.isEnabled) edgeToEdge()
        // Saved state wins over the launch intent, so a recreated activity keeps its mode.
        val bundle: Bundle? = if (savedInstanceState == null) {
            intent?.extras
        } else {
            savedInstanceState
        }

        handleIntent(bundle)
        initView(webUrl, webName)
        initListener()
        bindLiveData()
        registerNetworkReceiver()
        registerBroadcast()
        mDownloadStatusReceiver = DownloadStatusReceiver.register(this, downloadListener)

        // The first true branch wins, so loginMyBookStore takes precedence over both isMomo flags.
        webUrl?.let {
            when {
                loginMyBookStore -> {
                }
                isMomo -> {
                    // 带给 MOMO 的加密 uid
                    val twmUid = AccountDataManager.uid
                    // The encrypted uid, the plain uid and the account's TWM token go out as the
                    // encryptTwmUid, twmUid and twmToken headers.
                    val encrypt = AESUtil.encrypt(twmUid, AESUtil.loadMomoBase64Key())
                    // 带给 MOMO 的 twmToken
                    val twmToken = AccountDataManager.getTWMToken()
                    loadWebPage(webView, it, true, null, momoWebPage = true,
                        encryptTwmUid = encrypt, twmUid = twmUid, encryptTwmToken = twmToken)

                    // Only the part before "client_id" is used, as a prefix to match against the
                    // URL. For a property value P, the template becomes "P&client_id=…", so the
                    // prefix is "P&". If P already contains client_id, the cut happens at that
                    // earlier position.
                    val momoLoginPage = PropertiesModel.getPropertiesValue("MOMO_LOGIN_PAGE")
                        .plus("&client_id=%1\$s&redirect_uri=%2\$s&isMyBook=1")
                    // The string resource is looked up by name at runtime. It must exist and
                    // contain "client_id"; otherwise getString or substring throws.
                    val registerStr = resources.getString(resources.getIdentifier("momo_register_url", "string", packageName))

                    val loginPageUrl = momoLoginPage.substring(0, momoLoginPage.indexOf("client_id"))

                    // Login is tested first, so a URL that matches both prefixes counts as a
                    // login.
                    if (it.contains(loginPageUrl)) {
                        momoOpenType = MOMO_LOGIN
                        logMomoLoginUrl = it
                    } else {
                        val registerPageUrl = registerStr.substring(0, registerStr.indexOf("client_id"))
                        if (it.contains(registerPageUrl)) {
                            momoOpenType = MOMO_REGISTER
                            logMomoRegisterUrl = it
                        }
                    }
                }
                isMomoChangePassword -> {
                    // With no post data, the change-password mode loads nothing.
                    if (postData != null) {
                        loadMomoChangePassword(it, postData!!)
                    }
                }
                else -> loadWebPage(webView, it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so a page opened while offline is reloaded once the network
        // observer reports a connection.
        isOffline = !isOnline()
    }

    /**
     * Inside the LOLLIPOP to N_MR1 range checked by isInOSVersions, the override is dropped and
     * the activity keeps its base configuration.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (isInOSVersions(Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.N_MR1)) {
            // do not pass overrideConfiguration to super
        } else super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Writes the keys that handleIntent reads. myBookSsoToken, momoOpenType and the log URLs are
     * not saved, so they start empty after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_URL, webUrl)
        outState.putString(KEY_NAME, webName)
        outState.putBoolean(KEY_LOGIN_MYBOOK_STORE, loginMyBookStore)
        outState.putBoolean(KEY_CAN_SHARE, canShare)
        outState.putSerializable(KEY_REDIRECTUTILS, redirectUtils as? java.io.Serializable)
        outState.putString("appleSignInRedirectURL", appleLoginRedirectURL)
        outState.putBoolean(KEY_IS_MOMO, isMomo)
        outState.putBoolean(KEY_IS_MOMO_CHANG_PASSWORD, isMomoChangePassword)
        outState.putString(KEY_POST_DATA, postData)
        super.onSaveInstanceState(outState)
    }

    /**
     * A null bundle leaves every field at its default, and missing booleans read as false.
     */
    private fun handleIntent(bundle: Bundle?) {
        bundle?.let {
            webUrl = it.getString(KEY_URL)
            webName = it.getString(KEY_NAME)
            loginMyBookStore = it.getBoolean(KEY_LOGIN_MYBOOK_STORE, false)
            canShare = it.getBoolean(KEY_CAN_SHARE, false)
            redirectUtils = it.getSerializable(KEY_REDIRECTUTILS) as? IRedirectUtils
            appleLoginRedirectURL = it.getString("appleSignInRedirectURL")
            isMomo = it.getBoolean(KEY_IS_MOMO)
            isMomoChangePassword = it.getBoolean(KEY_IS_MOMO_CHANG_PASSWORD)
            postData = it.getString(KEY_POST_DATA)
        }
    }

    /**
     * With a null URL nothing is changed, so the toolbar keeps its layout defaults.
     */
    private fun initView(url: String?, name: String?) {
        url?.let {
            vb.tvTitle.text = name ?: ""
            vb.ivShare.visibility = if (canShare) View.VISIBLE else View.GONE
            vb.toolbar.visibility = if (isMomo) View.GONE else View.VISIBLE
            if (isMomoChangePassword) {
                vb.ivTitle.visibility = View.VISIBLE
                vb.tvTitle.visibility = View.GONE
                vb.ivPrevious.visibility = View.GONE
                vb.ivNext.visibility = View.GONE
            }
        }
    }

    private fun initListener() {
        vb.ivPrevious.setOnClickListener(this)
        vb.ivNext.setOnClickListener(this)
        vb.ivShare.setOnClickListener(this)
        vb.ivClose.setOnClickListener(this)
    }

    /**
     * Any non-empty page title replaces the toolbar title. When loading ends, the next-button icon
     * is refreshed because history may have changed.
     */
    private fun setUrlLoadingState(isLoading: Boolean, title: String?, progress: Int) {
        if (isLoading) {
            vb.pbUrlLoading.visibility = View.VISIBLE
            vb.pbUrlLoading.progress = progress
        } else {
            vb.pbUrlLoading.visibility = View.INVISIBLE
            showNextBtnState()
        }

        title?.let {
            if (it.isNotEmpty()) {
                vb.tvTitle.text = it
            }
        }
    }

    private fun bindLiveData() {
        // When the model reports that rendering stopped, the activity closes.
        viewModel.isWebViewStopRender.observe(this) { isStop ->
            if (isStop == true) {
                this.finish()
            }
        }
        // Only 0 to 99 counts as loading. For example, 100 hides the bar, and so does a value
        // outside the range such as -1.
        viewModel.webPageLoadingProgressLiveData.observe(this) { loadingProgressData ->
            if (loadingProgressData.progress in 0..99) {
                setUrlLoadingState(true, loadingProgressData.title, loadingProgressData.progress)
            } else {
                setUrlLoadingState(false, loadingProgressData.title, loadingProgressData.progress)
            }
        }
        viewModel.webPageLoadingStateLiveData.observe(this) { pageLoadingState ->
            when (pageLoadingState) {
                is WebViewModel.PageLoadingState.HttpError -> doHttpError(pageLoadingState.httpError)

                is WebViewModel.PageLoadingState.UrlLoading -> doUrlLoading(pageLoadingState.url)

                is WebViewModel.PageLoadingState.UrlRedirect -> doUrlRedirect(pageLoadingState.url)

                is WebViewModel.PageLoadingState.SchemeLoading -> doSchemeLoading(webView = pageLoadingState.webView, scheme = pageLoadingState.scheme)

                is WebViewModel.PageLoadingState.InterceptRequest -> doInterceptRequest(
                    url = pageLoadingState.url,
                    isForMainFrame = pageLoadingState.isForMainFrame,
                    token = pageLoadingState.myBookToken
                )

                is WebViewModel.PageLoadingState.MailToHandle -> doMailRequest(pageLoadingState.url)

                is WebViewModel.PageLoadingState.PageError -> {
                    // Errors on sub-resources are ignored. Only a failed main-frame load replaces
                    // the page with the bundled error page.
                    if (pageLoadingState.isForMainFrame) {
                        loadErrorPage()
                    }
                }
            }
        }
    }

    /**
     * The observer is tied to this activity's lifecycle. Example: losing the connection sets
     * isOffline; regaining it reloads webUrl once with the current token and clears the flag.
     */
    private fun registerNetworkReceiver() {
        NetworkStatusMonitor.isNetworkConnectedLiveData().observe(this) { isNetworkConnected ->
            if (isNetworkConnected) {
                // An empty or null webUrl never triggers a reload.
                if (isOffline && !webUrl.isNullOrEmpty()) {
                    isOffline = false
                    reloadWebPage(webUrl!!, myBookSsoToken)
                }
            } else {
                isOffline = true
            }
        }
    }

    /**
     * Stores the token before loading, so later loads and interception checks see the same value.
     * Headers are always sent here.
     */
    private fun reloadWebPage(url: String, token: String?) {
        myBookSsoToken = token
        loadWebPage(webView, url, true, myBookSsoToken)
    }

    private fun doHttpError(errorStatus: WebViewModel.HttpErrorStatus) {
        when(errorStatus) {
            WebViewModel.HttpErrorStatus.PAGE_NOT_FOUND -> {
                // Only PAGE_NOT_FOUND has an action, and it is delegated to the view model.
                viewModel.doPageNotFound()
            }
            WebViewModel.HttpErrorStatus.SESSION_TIME_OUT -> {
            }
            WebViewModel.HttpErrorStatus.TOKEN_TIME_OUT -> {
            }
        }
    }

    /**
     * Routes every URL the page navigates to. A URL starting with MOMO_REDIRECT_URL ends a bind or
     * login flow. Any other URL is loaded again with headers and checked against the login and
     * register prefixes. After either branch, the appleLoginRedirectURL check still runs.
     */
    private fun doUrlLoading(url: String?) {
        url?.let {
            Log.d(this.javaClass.simpleName, "shouldOverrideUrlLoading === $url")
            // The URL is recorded first, so share and reconnect use it even if the activity then
            // finishes.
            this.webUrl = it
            val momoRedirectUrl = PropertiesModel.getPropertiesValue("MOMO_REDIRECT_URL")
            val momoLoginPage = PropertiesModel.getPropertiesValue("MOMO_LOGIN_PAGE")
                .plus("&client_id=%1\$s&redirect_uri=%2\$s&isMyBook=1")
            val registerStr = resources.getString(resources.getIdentifier("momo_register_url", "string", packageName))

            if (it.startsWith(momoRedirectUrl)) {
                if (it.contains(MOMO_REDIRECT_URI_KEY_TOKEN) && it.contains(MOMO_REDIRECT_URI_KEY_CUSTOMER_NO)) {
                    // Each plus sign is escaped before parsing, so a literal '+' in a value
                    // survives query decoding instead of becoming a space.
                    val uri = Uri.parse(it.replace("+", "%2B"))
                    // 登入成功，handler sso tokens
                    // 取得 MOMO custNo
                    uri.getQueryParameter(MOMO_REDIRECT_URI_KEY_CUSTOMER_NO)?.let { custNo ->
                        LogUtils.d(this.javaClass.simpleName, "CUSTNO = $custNo")
                        AccountDataManager.momoCustNo = custNo
                    }
                    // 取得 MOMO mybookNo 作 verify  callBack use
                    uri.getQueryParameter(MOMO_REDIRECT_URI_KEY_TOKEN)?.let { mbNo ->
                        LogUtils.d(this.javaClass.simpleName, "MYBOOKNO received")
                        verifyMomoToken(mbNo)
                    }
                } else if (it.contains(MOMO_REDIRECT_URI_KEY_ERROR)) {
                    val uri = Uri.parse(it)
                    // 取得 MOMO error
                    uri.getQueryParameter(MOMO_REDIRECT_URI_KEY_ERROR)?.let { error ->
                        LogUtils.d(this.javaClass.simpleName, "error = $error")
                        when(error) {
                            // Both dialogs close the activity, whichever button is pressed.
                            MOMO_REDIRECT_URI_VALUE_DUPLICATE_BINDING -> { //重複綁定
                                val content = getString(R.string.bind_to_momo_error_duplicate_binding)
                                reminderDialog(content)
                            }
                            MOMO_REDIRECT_URI_VALUE_INCORRECT_ACCOUNT -> { //不一致 MOMO 帳號
                                val content = getString(R.string.bind_to_momo_error_incorrect_momo_account)
                                reminderDialog(content)
                            }
                        }
                        // contains is used rather than equality, so any error value that includes
                        // OpenIdBindingError cancels the login. The cancel clears the web cache,
                        // signs out of Google when that flow was used, and finishes.
                        if (error.contains(MOMO_REDIRECT_URI_VALUE_OPENID_BINDING_ERROR)) {
                            setResult(LoginPageActivity.LOGIN_MOMO_CANCEL)
                            UtilTools.clearWebViewCache(this, webView)
                            googleAuthenticator?.signOut()
                            finish()
                        }
                    }
                } else {
                    // A redirect carrying neither the success keys nor an error simply closes the
                    // page.
                    this.finish()
                }
                // The flow is logged once per recorded URL, which is then cleared. momoOpenType
                // values for Facebook or Google match neither case, so their URLs stay unlogged.
                if (logMomoLoginUrl.isNotEmpty() || logMomoRegisterUrl.isNotEmpty()) {
                    when (momoOpenType) {
                        MOMO_LOGIN -> {
                            processAppLog(MOMO_LOGIN, logMomoLoginUrl, it)
                            logMomoLoginUrl = ""
                        }
                        MOMO_REGISTER -> {
                            processAppLog(MOMO_REGISTER, logMomoRegisterUrl, it)
                            logMomoRegisterUrl = ""
                        }
                    }
                }
            } else {
                // The URL is loaded again through loadWebPage, so the stored token and the
                // isWebView header go with it.
                loadWebPage(webView, it, true, myBookSsoToken)

                // MOMO 開啟登入頁
                val loginPageUrl = momoLoginPage.substring(0, momoLoginPage.indexOf("client_id"))
                if (it.contains(loginPageUrl)) {
                    momoOpenType = MOMO_LOGIN
                    logMomoLoginUrl = it
                } else {
                    val registerPageUrl = registerStr.substring(0, registerStr.indexOf("client_id"))
                    if (it.contains(registerPageUrl)) {
                        momoOpenType = MOMO_REGISTER
                        logMomoRegisterUrl = it
                    }
                }
            }

            // Any URL at all completes this flow. The URL is returned to the caller in the
            // appleIntentExtraURL extra.
            if (appleLoginRedirectURL != null) {
                val resultIntent = Intent()
                resultIntent.putExtra("appleIntentExtraURL", it)
                setResult(LoginPageActivity.LOGIN_APPLE_RESULT_CODE, resultIntent)
                finish()
            }
        }
    }

    /**
     * The redirect is loaded in a new view that is never attached to the layout. That view shares
     * the model's client, so its events come back through the same LiveData. It is kept so
     * onDestroy can destroy it.
     */
    private fun doUrlRedirect(url: String?) {
        val webView = WebView(this)
        redirectWebViews.add(webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = viewModel.webViewClient
        loadWebPage(webView, url, true, myBookSsoToken)
    }

    /**
     * Both branches come down to one rule. A main-frame request is reloaded with the stored token
     * when that token is non-empty and differs from the request's own token. Examples: request ""
     * with stored "abc" reloads with "abc"; request "abc" with stored "abc" does nothing; request
     * "old" with stored "new" reloads with "new". A null or empty stored token never reloads.
     */
    private fun doInterceptRequest(url: String?, isForMainFrame: Boolean?, token: String?) {
        if (isForMainFrame == true) {
            var reloadToken: String? = null
            if (TextUtils.isEmpty(token)) {
                val myBookToken = myBookSsoToken
                if (myBookToken != null) {
                    if (myBookToken.isNotEmpty()) {
                        reloadToken = myBookToken
                    }
                    if (reloadToken != null) {
                        url?.let {
                            reloadWebPage(it, reloadToken)
                        }
                    }
                }
            } else {
                val myBookToken = myBookSsoToken
                if (myBookToken != null) {
                    if (myBookToken.isNotEmpty() && myBookToken != token) {
                        reloadToken = myBookToken
                    }
                    if (reloadToken != null) {
                        url?.let {
                            reloadWebPage(it, reloadToken)
                        }
                    }
                }
            }
        }
    }

    private fun loadErrorPage() {
        // Loads the static error page bundled in the app's assets.
        webView.loadUrl("file:android_asset/error_page.html")
    }

    /**
     * Without takeHeaders, the header map stays empty and this is a plain GET. A null webView
     * makes the call a no-op.
     */
    private fun loadWebPage(webView: WebView?, url: String?, takeHeaders: Boolean = false, ssoToken: String? = null,
                            momoWebPage: Boolean = false, encryptTwmUid: String? = null, twmUid: String? = null, encryptTwmToken: String? = null) {
        webView?.let {
            val headers = hashMapOf<String, String?>()
            if (takeHeaders) {
                if (!TextUtils.isEmpty(ssoToken)) {
                    // Carriage returns and line feeds are removed so the value stays one header
                    // line, along with the two-character text backslash-zero. Example: "ab\r\ncd"
                    // is sent as "abcd".
                    val token = ssoToken
                        ?.replace("\r", "", true)
                        ?.replace("\n", "", true)
                        ?.replace("\\0", "")
                    headers["myBookToken"] = token
                }

                // open webView from MOMO  take encrypt uid 帶給 MOMO 的加密 uid
                if (momoWebPage) {
                    if (!TextUtils.isEmpty(encryptTwmUid)) {
                        headers["encryptTwmUid"] = encryptTwmUid
                    }
                    if (!TextUtils.isEmpty(twmUid)) {
                        headers["twmUid"] = twmUid
                    }
                    if (!TextUtils.isEmpty(encryptTwmToken)) {
                        headers["twmToken"] = encryptTwmToken
                    }
                } else {
                    headers["isWebView"] = "true"
                }
            }
            it.loadUrl(url, headers)
        }
    }

    /**
     * The POST body is the UTF-8 bytes of postData, sent as given with no further encoding.
     */
    private fun loadMomoChangePassword(url: String, postData: String) {
        val postDataBytes: ByteArray = postData.toByteArray()
        webView.postUrl(url, postDataBytes)
    }

    /**
     * Runs through the view's message queue, so it can be called from callbacks that are not on
     * the UI thread.
     */
    private fun loadWebViewWithPostData(url: String, postData: String) {
        webView.post {
            val postDataBytes: ByteArray = postData.toByteArray()
            webView.postUrl(url, postDataBytes)
        }
    }

    private fun doMailRequest(url: String?) {
        // Needs an app that handles mailto links; startActivity throws if none is installed.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
        startActivity(intent)
    }

    private fun doSchemeLoading(webView: WebView?, scheme: String?) {

    }

    /**
     * The dialog ends the activity whether it is confirmed or cancelled.
     */
    private fun reminderDialog(content: String?) {
        showRegularDialog(
            message = content,
            onCancelAction = { this@WebViewActivity.finish() },
            onConfirmAction = { this@WebViewActivity.finish() }
        )
    }

    /**
     * The log builder gets the URL that opened the page and the redirect URL that ended it. A type
     * other than login or register logs an empty action name.
     */
    private fun processAppLog(type: Int, url: String?, redirectUri: String?) {
        val json: Map<String, String> = AppLogRecordBuilder.EventBuilder()
            .setUrl(url)
            .setRedirectUri(redirectUri)
            .build()

        var actionName = ""
        when (type) {
            MOMO_LOGIN -> {
                actionName = "login"
            }
            MOMO_REGISTER -> {
                actionName = "register"
            }
        }

        AppLogTracker.recordAppLog(this, "INFO", "bindToMOMO", actionName, json)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only the older share path started with startActivityForResult reaches this code;
            // newer systems log through the broadcast receiver.
            REQ_SHARE -> {
                // log share event
                viewModel.logShareEvents(vb.tvTitle.text.toString())
            }
        }
        // Request code 0 is treated as a Google sign-in result, but only while a
        // googleAuthenticator exists.
        if (requestCode == 0 && googleAuthenticator != null) {
            // Request code 0
            googleAuthenticator?.resetIntentProgress()
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            googleAuthenticator?.handleSignInResult(task)
            googleAuthenticator?.addSignInCancelCallback(mGoogleSignInCallback)
        }
        // Every result is also forwarded to the Facebook callback manager, which acts only on its
        // own request codes.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
    handle 返回键
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            goPreviousWebPage()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     *  handle 手机物理返回键
     */
    override fun onBackPressed() {
        goPreviousWebPage()
    }

    /**
     * After a Facebook flow the web cache is cleared. Then every web view is destroyed and both
     * receivers are removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // onDestroy is the only place momoOpenType is checked for MOMO_LOGIN_FB, so the cache is
        // kept for every other flow.
        if (momoOpenType == MOMO_LOGIN_FB) {
            UtilTools.clearWebViewCache(this, this.webView)
        }
        webView.destroy()
        redirectWebViews.forEach { it.destroy() }
        redirectWebViews.clear()

        DownloadStatusReceiver.unregister(this, mDownloadStatusReceiver)
        unregisterBroadcast()

        callbackManager?.let {
            LoginManager.getInstance().unregisterCallback(it)
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.ivPrevious -> { // 上一頁
                    goPreviousWebPage()
                }
                R.id.ivNext -> { // 下一頁
                    goNextWebPage()
                }
                R.id.ivShare -> { // 分享
                    sharePage()
                }
                R.id.ivClose -> {
                    // The close button reports to analytics with webName before finishing.
                    viewModel.sendGA(null, webName)
                    finish()
                }
            }
        }
    }

    /**
     * The icon is refreshed right after moving forward, so it shows whether more forward pages
     * remain.
     */
    private fun goNextWebPage() {
        if (webView.canGoForward()) {
            webView.goForward()
            showNextBtnState()
        }
    }

    /**
     * Jumps all the way back to the first history entry, not one step, and then clears history.
     * Example: at index 3, goBackOrForward(-3) lands on index 0. Already at index 0, the activity
     * finishes.
     */
    private fun goPreviousWebPage() {
        val webBackForwardList: WebBackForwardList = webView.copyBackForwardList()
        if (webBackForwardList.currentIndex > 0 && webView.canGoBack()) {
            webView.goBackOrForward(-webBackForwardList.currentIndex)
            webView.clearHistory()
            showNextBtnState()
        } else {
            finish()
        }
    }

    private fun showNextBtnState() {
        // The pressed icon marks that forward history exists.
        if (webView.canGoForward()) {
            vb.ivNext.setImageResource(R.drawable.icb_next_pressed)
        } else {
            vb.ivNext.setImageResource(R.drawable.icb_right_enabled)
        }
    }

    /**
     * The shared text is the toolbar title, a newline, then webUrl. From LOLLIPOP_MR1 on, a
     * chooser reports the picked app to IntentChooserReceiver through a PendingIntent. Older
     * systems start the send intent for REQ_SHARE instead.
     */
    private fun sharePage() {
        webUrl?.let {
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, vb.tvTitle.text.toString() + "\n" + webUrl)
            }
            if (hasOSVersion(Build.VERSION_CODES.LOLLIPOP_MR1)) {
                val callback = PendingIntent.getBroadcast(
                    this,
                    0,
                    Intent(this, IntentChooserReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
               startActivity(Intent.createChooser(intent, null, callback.intentSender))

            } else {
                startActivityForResult(intent, REQ_SHARE)
            }
        }
    }

    // ---------log share event ---------//
    private fun registerBroadcast() {
        // shareAppChosenReceiver hears this action only through the local broadcast manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(shareAppChosenReceiver,
            IntentFilter("com.ixvinix.myBook.BROADCAST_ACTION_SHARE_APP_CHOSEN"))
    }

    private fun unregisterBroadcast() {
        try {
            // Any failure while unregistering is ignored, so onDestroy always reaches its
            // remaining cleanup.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareAppChosenReceiver)
        } catch (e: Exception) { }
    }

    /**
     * Runs on the main dispatcher, so dialogs and finish are called on the UI thread. A null
     * response and a non-"ok" status both mark the user as logged out and show a dialog. Only "ok"
     * stores the account fields and returns LOGIN_MOMO_RESULT_CODE.
     */
    private fun verifyMomoToken(encryptedMybookNo: String) {
        GlobalScope.launch(Dispatchers.Main) {
            // Restores plus signs that came through as spaces, so the value matches the server's
            // format.
            val url = encryptedMybookNo.replace(" ", "+") // replace momo and cre diff format
            val loginType = AccountDataManager.loginType
            val verifyMomoToken = AccountDataManager.verifyMomoToken(url, loginType)
            verifyMomoToken?.let {
                LogUtils.d(this.javaClass.simpleName, "verifyMomoToken status = ${it.status}")
                LogUtils.d(this.javaClass.simpleName, "verifyMomoToken custName = ${it.custName}")
                LogUtils.d(this.javaClass.simpleName, "verifyMomoToken uid = ${it.uid}")
                LogUtils.d(this.javaClass.simpleName, "verifyMomoToken encrypted uid = ${AESUtil.encrypt(it.uid, AESUtil.loadMomoBase64Key())}")
                LogUtils.d(this.javaClass.simpleName, "verifyMomoToken subid = ${it.subId}")
                LogUtils.d(this.javaClass.simpleName, "verifyMomoToken message = ${it.message}")
                if (it.status == "ok") {
                    it.custName?.let {name ->
                        AccountDataManager.momoCustName = name
                    }
                    it.uid?.let{ uid ->
                        AccountDataManager.uid = uid
                    }
                    it.subId?.let{ subId ->
                        AccountDataManager.subid = subId
                    }
                    // The authCode is decrypted before it is stored as the account token.
                    it.authCode?.let{ token ->
                        AccountDataManager.token = AESUtil.decryptWithKey2(token)
                    }

                    // The login type is set only for the two third-party flows; other flows keep
                    // the type already stored.
                    if (momoOpenType == MOMO_LOGIN_GOOGLE) {
                        AccountDataManager.setLoginTypeByCode(LoginType.GOOGLE.code)
                    } else if (momoOpenType == MOMO_LOGIN_FB) {
                        AccountDataManager.setLoginTypeByCode(LoginType.FB.code)
                    }

                    AccountDataManager.setIsLogin("TRUE")
                    this@WebViewActivity.setResult(LoginPageActivity.LOGIN_MOMO_RESULT_CODE)
                    this@WebViewActivity.finish()
                } else {
                    AccountDataManager.setIsLogin("FALSE")
                    // The server's message is preferred; the generic failure text is used when it
                    // is null.
                    val description = it.message ?: getString(R.string.verify_momo_token_fail)
                    reminderDialog(description)
                }
            } ?: run {
                AccountDataManager.setIsLogin("FALSE")
                reminderDialog(getString(R.string.verify_momo_token_fail))
            }
        }
    }

    /*
     * FB Login
     */
    private fun facebookLogin() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()?.let { loginManager ->
            LoginManager.getInstance().logOut()

            //此改變也要相同 CallBackManager onActivityResult()
            loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    fbId = result.accessToken.userId
                    fbToken = result.accessToken.token
                    LogUtils.d(javaClass.simpleName, "facebookLogin onSuccess: $fbId")
                    facebookLoginCallbackAPI(fbId, fbToken)
                }

                override fun onCancel() {
                    LogUtils.d(javaClass.simpleName, "facebookLogin onCancel")
                    // Cancelling returns the page to its first history entry, or closes the
                    // activity if there is none.
                    goPreviousWebPage()
                }

                override fun onError(error: FacebookException) {
                    LogUtils.d(javaClass.simpleName, "facebookLogin onError")
                    // The error text shows 997 followed by the SDK's message after the
                    // connection-failure label.
                    val errorMessage = "997(${error.message})"
                    val message = getString(R.string.connection_fail) + " : " + errorMessage
                    reminderDialog(message)
                    LoginManager.getInstance().logOut()
                }
            })
            loginManager.logInWithReadPermissions(this, listOf("email"))
        }
    }

    /*
     * 自己 trigger callback API
     */
    private fun facebookLoginCallbackAPI(userId: String?, token: String?) {
        try {
            val postData = "userId=${URLEncoder.encode(userId, "UTF-8")}&token=${URLEncoder.encode(token, "UTF-8")}"
            LogUtils.d(javaClass.simpleName, "facebookLogin facebookLoginCallbackAPI")
            loadWebViewWithPostData(momoOpenIdLoginUrl, postData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as the Facebook variant, with name added as a third form field.
     */
    private fun googleLoginCallbackAPI(userId: String?, name: String?, token: String?) {
        try {
            val postData = "userId=${URLEncoder.encode(userId, "UTF-8")}&name=${URLEncoder.encode(name, "UTF-8")}&token=${URLEncoder.encode(token, "UTF-8")}"
            LogUtils.d(javaClass.simpleName, "googleLoginCallbackAPI")
            loadWebViewWithPostData(momoOpenIdLoginUrl, postData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
     * Google Login
     */
    private fun googleLogin() {
        // google authentication onComplete listener callback
        val onGetGoogleTokenCompleteListener: OnGetGoogleTokenCompleteListener =
            object : OnGetGoogleTokenCompleteListener {
                override fun OnGetTokenSuccess(token: String, id: String, name: String) {
                    LogUtils.d(javaClass.simpleName, "googleLogin OnGetTokenSuccess: $id, $name")
                    googleLoginCallbackAPI(id, name, token)
                }

                override fun OnGetTokenFail() {
                    // On failure the authenticator is disconnected, and nothing is posted back to
                    // the page.
                    googleAuthenticator!!.disconnect()
                }
            }
        try {
            googleAuthenticator = GoogleAuthenticator(this)
            googleAuthenticator!!.getGoogleToken(onGetGoogleTokenCompleteListener)
            if (isOnline()) {
                when (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext)) {
                    ConnectionResult.SUCCESS -> {
                        googleAuthenticator!!.connectToGoogle()
                    }
                    else -> {
                        showToast(Toast.LENGTH_SHORT, R.string.not_support_your_device)
                    }
                }
            } else {
                Toast.makeText(applicationContext, resources.getString(R.string.login_failed), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            LogUtils.e(javaClass.simpleName, e.message, e)
        }
    }

    /*
     *  Guest Browsing
     */
    private fun goGuestBrowsing() {
        finish()
    }

    /*
     *  Forget Pwd
     */
    private fun goForgetPwd() {
        try {
            val uri = Uri.parse(momoForgetPwdUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When nothing has focus, a new unattached View is used, so the hide request is made with that
     * view's window token.
     */
    private fun hideKeyboard(activity: Activity) {
        // close keyboard
        val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocusedView = activity.currentFocus ?: View(activity)
        inputMethodManager.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
    }

    /*
     *  JS interface with MOMO
     */
    private inner class JsInterface {
        @JavascriptInterface
        fun goMybookTP(loginType: String, callbackAPI: String) {
            Log.d(javaClass.simpleName, "goMybookTP: $loginType, $callbackAPI")
            System.out.println("trigger goMybookTP: $loginType, $callbackAPI")
            // Every call shows the raw loginType as a long toast.
            Toast.makeText(applicationContext, loginType, Toast.LENGTH_LONG).show()
            when (loginType) {
                "goGuestBrowsing" -> {
                    Log.d(javaClass.simpleName, "goGuestBrowsing")
                    goGuestBrowsing()
                }
                "goGoogleLogin" -> {
                    googleLogin()
                    // The open type and callback URL are set just after sign-in starts. The posted
                    // results read momoOpenIdLoginUrl later, when the callback fires.
                    momoOpenType = MOMO_LOGIN_GOOGLE
                    momoOpenIdLoginUrl = callbackAPI
                }

                "goFacebookLogin" -> {
                    facebookLogin()
                    momoOpenType = MOMO_LOGIN_FB
                    momoOpenIdLoginUrl = callbackAPI
                }
                "goForgetPwd" -> {
                    Log.d(javaClass.simpleName, "goForgetPwd")
                    momoForgetPwdUrl = callbackAPI
                    goForgetPwd()
                }
            }
        }
    }

    /**
     * Assigned in onCreate and released in onDestroy.
     */
    private var mDownloadStatusReceiver: DownloadStatusReceiver? = null
    /**
     * Built on first use, when onCreate registers the receiver.
     */
    private val downloadListener: DownloadStatusReceiver.DownloadStatusWithErrorHandleListener by lazy {
        object : DownloadStatusReceiver.DownloadStatusWithErrorHandleListener {
            override fun onDownloadFail(errorMessage: String, deliverId: String) { }
            override fun onUpdateDownloadBooks(
                    action: String,
                    title: String?,
                    deliverId: String,
                    viewMode: BookCoverViewMode,
                    downloadStatus: DownloadStatus,
                    percentage: String
            ) {
                try {
                    // A toast naming the book appears only when percentage is exactly the string
                    // "100"; failures and other progress values are ignored.
                    when(percentage) {
                        "100" -> {
                            this@WebViewActivity.showToast(Toast.LENGTH_SHORT, resources.getString(R.string.download_finish_and_read_this_book_in_download_zone, title))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The return to the first page is posted to the web view, so it runs on the view's thread.
     */
    private inner class GoogleSignInCallbackImpl : IGoogleSingInCallback {
        override fun signInCancelled() {
            webView.post {
                goPreviousWebPage()
            }
        }
    }

    /**
     * The key strings must match the extras that callers put in the launch intent. The MOMO_*
     * integers 10 to 13 are momoOpenType values, and 0 means no flow.
     */
    companion object {
        const val KEY_URL = "url"
        const val KEY_NAME = "name"
        const val KEY_LOGIN_MYBOOK_STORE = "loginMyBookStore"
        const val KEY_CAN_SHARE = "canShare"
        const val KEY_IS_MOMO = "isMomo"
        const val MOMO_LOGIN = 10
        const val MOMO_REGISTER = 11
        const val MOMO_LOGIN_FB = 12
        const val MOMO_LOGIN_GOOGLE = 13

        const val JS_INTERFACE_NAME = "momoAndroidJS_"
        const val REQ_SHARE = 901
        const val KEY_REDIRECTUTILS = "redirectUtils"
        const val KEY_IS_MOMO_CHANG_PASSWORD = "isMomoChangePassword"
        const val KEY_POST_DATA = "post_data"

        /**
         * Query parameter names and error values read from redirect URLs that start with
         * MOMO_REDIRECT_URL.
         */
        const val MOMO_REDIRECT_URI_KEY_TOKEN = "mybookNo"
        const val MOMO_REDIRECT_URI_KEY_CUSTOMER_NO = "custNo"
        const val MOMO_REDIRECT_URI_KEY_ERROR = "error"
        const val MOMO_REDIRECT_URI_VALUE_DUPLICATE_BINDING = "DuplicateBinding"
        const val MOMO_REDIRECT_URI_VALUE_INCORRECT_ACCOUNT = "IncorrectMomoAccount"
        const val MOMO_REDIRECT_URI_VALUE_OPENID_BINDING_ERROR = "OpenIdBindingError"
    }
}
