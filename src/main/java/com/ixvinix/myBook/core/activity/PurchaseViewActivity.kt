/*
 * Hosts an in-app WebView checkout for buying a single book or subscribing to a periodical, picked
 * by whether the launching Intent carries a service code. onCreate loads the configured endpoint
 * URLs and Intent extras, then builds the checkout URL, checks it against the configured phone
 * store prefix and loads it with a token header. Navigation inside the page is limited to the
 * hosts in TrustedDomain. The page reports its outcome through the JavaScript bridge, which writes
 * app logs and analytics hits and, on a success code, refreshes the bookcase or monthly services
 * before showing a result dialog whose confirmation finishes with a result code. If no outcome
 * ever arrived, onDestroy writes a cancel record and tears down the WebView.
 */
package com.ixvinix.myBook.core.activity

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.bean.JsonPurchaseMsg
import com.ixvinix.myBook.core.callback.ICoreGetMyBookCaseCallback
import com.ixvinix.myBook.core.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.feature.Features
import com.ixvinix.myBook.core.service.BookCaseService
import com.ixvinix.myBook.core.service.IBookCaseService
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.viewmodel.PurchaseActivityViewModel
import com.ixvinix.myBook.foundation.ext.edgeToEdge
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.mybook.api.bean.JsonMyBookCaseResult

import java.net.URL

import kotlinx.coroutines.launch

/**
 * The caller gets RESULT_PURCHASE_SUCCESS, RESULT_SUBSCRIBE_SUCCESS or RESULT_CANCELED through
 * setResult, and only after the user confirms the result dialog.
 */
class PurchaseViewActivity : BaseActivity() {

    /**
     * App log Event 類別: purchase
     */
    private val TYPE_PURCHASE = "purchase"

    /**
     * App log Event 類別: subscribe
     */
    private val TYPE_SUBSCRIBE = "subscribe"

    /**
     * App log Event Action: "CANCEL" == 取消
     */
    private val APPLOG_PURCHASE_CANCEL_PATH = "/purchaseCancel"

    /**
     * App log Event Action: "CANCEL" == 取消
     */
    private val APPLOG_SUBSCRIBE_CANCEL_PATH = "/cancelMonSubscrPayment"

    /**
     * 回應成功代碼 ("00")
     */
    private val SUCCESS_RETURN_CODE_1 = "00"

    /**
     * 回應成功代碼 ("1051")
     */
    private val SUCCESS_RETURN_CODE_2 = "1051"

    /**
     * 回應成功代碼 ("000")
     */
    private val SUCCESS_RETURN_CODE_3 = "000"

    /**
     * The RESULT_ values are public so callers can match them in onActivityResult; the two header
     * names are used only by the first request built in initView.
     */
    companion object {
        /**
         * WebView js 物件名稱 (Android)
         */
        private const val JS_INTERFACE_NAME = "Android"

        /**
         * 購買書籍成功返回 activity 結果代碼
         */
        const val RESULT_PURCHASE_SUCCESS = 301

        /**
         * 訂閱雜誌成功返回 activity 結果代碼
         */
        const val RESULT_SUBSCRIBE_SUCCESS = 305

        /**
         * MyBookToken 欄位名稱
         */
        private const val MY_BOOK_TOKEN = "myBookToken"

        /**
         * isWebView 欄位名稱
         */
        private const val IS_WEB_VIEW = "isWebView"
    }

    /**********************
     * private param
     ***********************/
    // [Enum] TrustedDomain
    enum class TrustedDomain(val value: String) {
        /**
         * Each value is a host suffix checked by isHostInDomain, so an entry also admits its
         * subdomains: a host of "m.shop.example" passes through MYBOOK.
         */
        MYBOOK(value = "shop.example"),
        MYBOOKUAT(value = "shopuat.example"),
        SDMP(value = "pay.example"),
        SDMPSTG(value = "paystage.example"),
        CRDW(value = "card.example"),
        CRDWSTG(value = "cardstg.example")
    }

    // MaskView for Web View handling.
    private var mMaskView: RelativeLayout? = null

    // WebView
    private var mWebView: WebView? = null

    // 是否已顯示結果對話框
    private var isDialogShowing = false

    /**
     * Saved from a successful "purchase" callback; downloadComplete shows this description only
     * when the code is "000" and both strings are non-empty.
     */
    private var purchaseCode: String? = ""
    private var purchaseMsg: String? = ""

    /**
     * Title of the last page that finished loading, used as the screen name for success and fail
     * analytics hits; it is null until the first onPageFinished.
     */
    private var gaScreenName: String? = null

    /**
     * 單書購買的介接作業
     */
    private var purchaseSingleBookUrl = "shoppingCart/fastPurchase"

    /**
     * 訂閱雜誌介接作業
     */
    private var subscribeUrl = "monSubscr/monSubscrPayment"

    /**********************
     * IBookCaseService 物件
     ***********************/
    private val mIBookCaseService: IBookCaseService by lazy {
        // Built lazily on the first success callback, from the application context.
        BookCaseService(applicationContext)
    }

    /**
     * Set by handleIntent; a present mServiceCode selects the subscribe flow, mDeliverId names the
     * book, and mMyBookSsoToken is sent as a request header and in every app log record.
     */
    private var mDeliverId: String? = null
    private var mServiceCode: String? = null
    private var mMyBookSsoToken: String? = null

    /**********************
     * widget
     ***********************/
    // Toolbar -- Top Menu
    private var mToolBar: Toolbar? = null

    /**
     * A separate title view that initToolbar sets to the same text as the toolbar title.
     */
    private var tvTitle: TextView? = null

    /** 訊息主旨 */
    private var mMsgTitle: String? = null

    /** 書籍名稱 */
    private var mBookTitle: String? = null

    /** 是否為單書購買 */
    private var isSingleBook = true

    /** 是否購買結束 */
    private var isPurchaseComplete = false

    /**
     * Created on first use by showLoadingDialog and then reused; it is not cancelable, so the user
     * cannot dismiss it while the refresh is running.
     */
    private var mProgressDialog: ProgressDialog? = null

    /**
     * Looked up only when the URL passes the prefix check in initView, so it stays null if the
     * page was never loaded.
     */
    private var pbWebLoading: ProgressBar? = null

    /**
     * Scoped to this activity; it receives the subscribed service code after the monthly services
     * are refreshed.
     */
    private val viewModel: PurchaseActivityViewModel by viewModels()

    /**
     * Order matters: initParams must load the endpoint URLs before initView calls genUrl, and
     * handleIntent must set mMsgTitle before initToolbar shows it.
     */
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_purchase_page)
        if (Features.edgeToEdge.isEnabled) {
            edgeToEdge()
        }
        checkCanRotation()
        initParams()
        handleIntent()
        initToolbar()
        initView()
    }

    /**
     * check Activity can rotate or not
     */
    private fun checkCanRotation() {
        // Locks the orientation to the one the device is in at launch, so turning the device does
        // not rotate the activity while the checkout page is open.
        requestedOrientation =
            if (UtilTools.getScreenOrientation(applicationContext) != UtilTools.LANDSCAPE) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
    }

    /**
     * Replaces the in-code defaults with the configured endpoints; these become the front part of
     * the URL built by genUrl.
     */
    private fun initParams() {
        purchaseSingleBookUrl =
            PropertiesModel.getPropertiesValue("VIEWER_PURCHASE_SINGLE_BOOK_URL")
        subscribeUrl = PropertiesModel.getPropertiesValue("VIEWER_SUBSCRIBE_URL")
    }

    /**
     * Re-reads the extras and the mode, but the toolbar and the loaded page are left as they are.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent()
    }

    private fun handleIntent() {
        val intent = intent
        mDeliverId = intent.getStringExtra("DELIVERY_ID")
        mServiceCode = intent.getStringExtra("SERVICE_CODE")
        mMyBookSsoToken = intent.getStringExtra("MY_BOOK_SSO_TOKEN")
        mBookTitle = intent.getStringExtra("bookTitle")

        // TextUtils.isEmpty treats both null and "" as empty, so either one selects single-book
        // mode here.
        if (!TextUtils.isEmpty(mServiceCode)) {
            // 訂閱雜誌
            mMsgTitle = getString(R.string.subscribe_magazine)
            isSingleBook = false
        } else {
            // 購買單書
            mMsgTitle = getString(R.string.purchase_book)
            isSingleBook = true
        }
    }

    /**
     * Both title views show mMsgTitle; the home button enabled here is handled in
     * onOptionsItemSelected.
     */
    private fun initToolbar() {
        mToolBar = findViewById(R.id.toolbar_app_web_view)
        mToolBar!!.setTitle(mMsgTitle)
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle!!.setText(mMsgTitle)
        setSupportActionBar(mToolBar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Builds the purchase or subscribe url.
     */
    private fun genUrl(): String {
        var url = ""

        // With a deliver id of "D123" the result is the configured single-book URL followed by
        // "?deliverId=D123"; values are appended without encoding, and only this branch sends the
        // two start analytics hits.
        if (mServiceCode == null) {
            // Purchase single book
            url = "$purchaseSingleBookUrl?deliverId=$mDeliverId"

            // Do GA
            AnalyticsUtil.sendGAHitEvent(
                applicationContext,
                AnalyticsUtil.lastScreenName,
                "",
                applicationContext.resources.getString(R.string.event_category_buy),
                applicationContext.resources.getString(R.string.event_action_start),
                "$mBookTitle/$mDeliverId", 0
            )

            // Do GA
            AnalyticsUtil.sendGAHitEvent(
                applicationContext,
                "",
                "",
                getString(R.string.event_category_bookProfile),
                getString(R.string.event_action_buy),
                "$mBookTitle/$mDeliverId", 0
            )
        } else {
            // Subscribe periodical
            url = "$subscribeUrl?serviceId=$mServiceCode"
        }

        return url
    }

    /**
     * Configures the WebView, then loads the checkout only when the built URL begins with the
     * configured phone store URL.
     */
    private fun initView() {
        // Web View beforeload
        mMaskView = findViewById(R.id.web_view_mask)
        val webView: WebView = findViewById(R.id.web_view_app)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = false
        // The page calls purchaseCallback on this object under the name "Android", which needs
        // JavaScript to be enabled above.
        webView.addJavascriptInterface(JsInterface(), JS_INTERFACE_NAME)
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        WebView.setWebContentsDebuggingEnabled(false)
        webView.webChromeClient = WebChromeClient()
        // Routes every navigation through purchaseWebViewClient, which enforces the host list and
        // logs cancel pages.
        webView.webViewClient = purchaseWebViewClient
        mWebView = webView

        // Load the URL..
        val url = genUrl()

        // header
        val header: MutableMap<String, String> = HashMap()

        // Tells the server that the request comes from the in-app WebView.
        header[IS_WEB_VIEW] = "true"

        if (mMyBookSsoToken != null) {
            // Carriage returns and line feeds are stripped so the token stays on one header line,
            // and the two-character sequence backslash-zero is removed.
            header[MY_BOOK_TOKEN] = mMyBookSsoToken!!.replace("\r", "", true)
                .replace("\n", "", true)
                .replace("\\0", "")
        }

        // Query phone store url
        val phoneStoreUrl: String = PropertiesModel.getPropertiesValue("PHONE_STORE_URL")

        // Check url is correct
        if (phoneStoreUrl.isNotEmpty() && url.startsWith(phoneStoreUrl, true)) {
            // The headers go only with this first request; later navigations inside the page do
            // not carry them.
            mWebView?.loadUrl(url, header)
            // Reset so that onDestroy writes a cancel record unless the bridge reports an outcome.
            isPurchaseComplete = false
            pbWebLoading = findViewById(R.id.pbWebLoading)
            pbWebLoading?.visibility = View.VISIBLE
        } else {

            // Disable the JavaScript for security reasons.
            mWebView?.settings?.javaScriptEnabled = false
            // Otherwise nothing is loaded, the bridge is removed and a toast is shown, leaving the
            // user to back out of a blank page.
            mWebView?.removeJavascriptInterface(JS_INTERFACE_NAME)
            Toast.makeText(this, getString(R.string.unknown_trust_domain), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /** 載入中的 Progress Dialog  */
    private fun showLoadingDialog() {
        // Does nothing once a result dialog has been requested, so a late call cannot cover the
        // result.
        if (!isDialogShowing) {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog(this)
                mProgressDialog!!.setCancelable(false)
            }

            if (!mProgressDialog!!.isShowing) {
                // 當資料載入中時, 顯示 Progress dialog
                mProgressDialog!!.setMessage(getString(R.string.loading))
                mProgressDialog!!.show()
            }

            mProgressDialog!!.setMessage(getString(R.string.loading))
            mProgressDialog!!.show()
        }
    }

    /** 隱藏必須等待的 Progress Dialog  */
    private fun hideLoadingDialog() {
        // dismiss can throw when the dialog's window is already gone; the error is only printed.
        try {
            if (mProgressDialog != null) {
                // 當下載程序完成後, 關閉 Progress dialog
                mProgressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 單書購買成功, 因此繼續進行取回 MyBook 書櫃方式
     */
    private fun doPurchaseBookSuccess() {
        // The loading dialog stays up until showDialog hides it from the bookcase callback.
        showLoadingDialog()
        mIBookCaseService.downloadMyBookCase(iCoreGetMyBookCaseCallback)
        // clearSyncTime runs right after downloadMyBookCase returns, not from its callback.
        clearSyncTime()
    }

    private fun doSubscribeMagazineSuccess() {
        // Runs in lifecycleScope, tied to this activity's lifecycle.
        lifecycleScope.launch {
            showLoadingDialog()
            mIBookCaseService.downloadMonthlyServices(iDownloadMonthlyServiceApiCallback)
            clearSyncTime()
        }
    }

    private fun clearSyncTime() {
        // Both success paths call this after they ask for their refresh.
        PropertiesModel.setPropertiesValue("KEY_GET_READING_RECORD_SYNC_TIME", "0")
    }

    /**
     * Shows the result dialog; closing it finishes the activity with the given result code.
     */
    private fun showDialog(msgTitle: String?, msg: String?, code: Int) {
        // Set first so that any later showLoadingDialog call does nothing.
        isDialogShowing = true
        hideLoadingDialog()
        // Confirming passes the code to setResult, for example 301 after a book purchase, and then
        // finishes the activity.
        showRegularDialog(
            title = msgTitle,
            message = msg,
            onConfirmAction = {
                setResult(code)
                finish()
            }
        )
    }

    /// ====================================================
    /// callback
    /// ====================================================
    private val iDownloadMonthlyServiceApiCallback: IDownloadMonthlyServiceApiCallback =
        object : IDownloadMonthlyServiceApiCallback {
            // The downloaded list is not used; any completion, even with a null list, shows a
            // successful subscription with result 305.
            override fun finishDownloadMonthlyService(monthlyServices: List<MonthlyService>?) {
                showDialog(
                    getString(R.string.subscribe_magazine),
                    getString(R.string.subscribe_magazine_success),
                    RESULT_SUBSCRIBE_SUCCESS
                )
                // Passes the service code to the view model for its house-keeping list.
                viewModel.updateHouseKeepingDeliverIds(mServiceCode)
            }
        }

    private val iCoreGetMyBookCaseCallback: ICoreGetMyBookCaseCallback =
        object : ICoreGetMyBookCaseCallback {
            // A null result still returns RESULT_PURCHASE_SUCCESS; only the message changes, to
            // say that the bookcase update failed.
            override fun downloadComplete(result: JsonMyBookCaseResult?) {
                if (result == null) {
                    showDialog(
                        mMsgTitle,
                        getString(R.string.update_my_book_case_fail),
                        RESULT_PURCHASE_SUCCESS
                    )
                } else {
                    // Return result
                    if (!TextUtils.isEmpty(purchaseCode) && purchaseCode == SUCCESS_RETURN_CODE_3 && !TextUtils.isEmpty(
                            purchaseMsg
                        )
                    ) {
                        showDialog(mMsgTitle, purchaseMsg, RESULT_PURCHASE_SUCCESS)
                    } else {
                        showDialog(
                            mMsgTitle,
                            if (isSingleBook) getString(R.string.purchase_book_success) else getString(
                                R.string.subscribe_magazine_success
                            ),
                            RESULT_PURCHASE_SUCCESS
                        )
                    }
                }

                // Add this book's deliver id to the house keeping deliver ids
                val deliverIdLength: Int = mDeliverId!!.length
                // The last three characters of the deliver id are looked up as a BookBodyType
                // code; TEB maps to EPUB, TPB and TPB2 map to PDF, and any other type keeps its
                // own code.
                val deliverIdEBookType: String =
                    mDeliverId!!.substring(deliverIdLength - 3, mDeliverId!!.length)

                var ebookType = BookBodyType.getItemByCode(deliverIdEBookType)

                if (ebookType == BookBodyType.TEB) {
                    ebookType = BookBodyType.EPUB
                } else if (ebookType == BookBodyType.TPB || ebookType == BookBodyType.TPB2) {
                    ebookType = BookBodyType.PDF
                }

                // For a 10-character id, the first 7 characters are kept and the code of the
                // mapped type is appended.
                val newDeliverIdInfo: String =
                    mDeliverId!!.substring(0, mDeliverId!!.length - 3) + ebookType!!.code

                val houseKeepingDeliverIds: String =
                    PropertiesModel.getPropertiesValue("KEY_HOUSE_KEEPING_DELIVER_IDS")
                // Appends to a comma-separated list stored in the properties; an id that is
                // already there is appended again.
                val newIds =
                    if (houseKeepingDeliverIds.isEmpty()) newDeliverIdInfo else houseKeepingDeliverIds + "," + newDeliverIdInfo

                PropertiesModel.setPropertiesValue(
                    "KEY_HOUSE_KEEPING_DELIVER_IDS",
                    newIds
                )
            }
        }

    /**
     * Home acts like back: it finishes without calling setResult, so the caller gets
     * RESULT_CANCELED.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // 當按下左上角圖示時(其動作相等按返回鍵)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // isPurchaseComplete turns true as soon as purchaseCallback is entered, whether it reports
        // success or failure, so the cancel record is written only when the page never reported.
        if (!isPurchaseComplete) {
            if (mServiceCode == null) {
                processPurchaseAppLog(mDeliverId, "CANCEL", mMyBookSsoToken, "", "")
            } else {
                processSubscribeAppLog(mServiceCode, "CANCEL", mMyBookSsoToken, "", "")
            }
            if (mWebView != null) {
                UtilTools.clearWebViewCache(this, mWebView!!)

                mWebView!!.destroy()
                mWebView = null
            }
        }
    }

    /**
     * (內部類別) JsInterface // 單書購買回應訊息
     */
    private inner class JsInterface {
        /**
         * Called from the page as Android.purchaseCallback(json); the message's code picks success
         * or failure, and its type picks the book or the subscription flow.
         */
        @JavascriptInterface
        fun purchaseCallback(logMessage: String) {
            println(
                "Purchase Log === $logMessage"
            )

            // 購買完成
            isPurchaseComplete = true

            // Decode the json message
            val purchaseMsg = Gson().fromJson(logMessage, JsonPurchaseMsg::class.java)
            // Gson returns null for empty input, and then nothing else happens, although
            // isPurchaseComplete is already true.
            if (purchaseMsg != null) {
                when (purchaseMsg.code) {
                    // A success code whose type is neither "purchase" nor "subscribe" gets no
                    // dialog, log or analytics hit.
                    SUCCESS_RETURN_CODE_1, SUCCESS_RETURN_CODE_2, SUCCESS_RETURN_CODE_3 -> {
                        if (purchaseMsg.type == TYPE_PURCHASE) {
                            purchaseCode = purchaseMsg.code
                            this@PurchaseViewActivity.purchaseMsg = purchaseMsg.description

                            // 單書購買成功, 因此繼續進行取回 MyBook 書櫃方式
                            doPurchaseBookSuccess()

                            // AppLog
                            processPurchaseAppLog(
                                mDeliverId,
                                "SUCCESS",
                                mMyBookSsoToken,
                                "",
                                ""
                            )

                            // Do GA
                            AnalyticsUtil.sendGAHitEvent(
                                applicationContext,
                                gaScreenName,
                                "",
                                applicationContext.resources.getString(R.string.event_category_buy),
                                applicationContext.resources.getString(R.string.event_action_success),
                                "$mBookTitle/$mDeliverId", 0
                            )
                        } else if (purchaseMsg.type == TYPE_SUBSCRIBE) {
                            // 訂閱雜誌成功, 因此需要更新期刊清單與最新的期刊書籍
                            doSubscribeMagazineSuccess()
                            // AppLog
                            processSubscribeAppLog(
                                mServiceCode,
                                "SUCCESS",
                                mMyBookSsoToken,
                                "",
                                ""
                            )

                            // Do GA
                            AnalyticsUtil.customDimensionMap["source"] =
                                AnalyticsUtil.lastScreenName

                            // The "source" dimension is set just before this hit so the subscribe
                            // event carries the last screen name.
                            AnalyticsUtil.sendGAHitEvent(
                                applicationContext,
                                gaScreenName,
                                "",
                                applicationContext.resources.getString(R.string.event_category_subscribe),
                                applicationContext.resources.getString(R.string.event_action_success),
                                "$mBookTitle/$mServiceCode", 0
                            )
                        }
                    }
                    else -> {
                        // 顯示次要之取消訊息
                        if (TextUtils.isEmpty(purchaseMsg.description)) {
                            // 顯示 [訂閱雜誌/購買書籍 失敗!!]
                            showDialog(
                                mMsgTitle,
                                if (isSingleBook) getString(R.string.purchase_book_fail) else getString(
                                    R.string.subscribe_magazine_fail
                                ),
                                RESULT_CANCELED
                            )
                        } else {
                            // 顯示其回應 Description 訊息內容
                            showDialog(
                                mMsgTitle,
                                purchaseMsg.description,
                                RESULT_CANCELED
                            )
                        }

                        // For the failure record, mServiceCode picks the purchase or subscribe log
                        // rather than the message type.
                        if (mServiceCode == null) {
                            processPurchaseAppLog(
                                mDeliverId,
                                "FAIL",
                                mMyBookSsoToken,
                                purchaseMsg.code.orEmpty(), purchaseMsg.description.orEmpty()
                            )

                            // Do GA
                            AnalyticsUtil.sendGAHitEvent(
                                applicationContext,
                                gaScreenName,
                                "",
                                applicationContext.resources.getString(R.string.event_category_buy),
                                applicationContext.resources.getString(R.string.event_action_fail),
                                "$mBookTitle/$mDeliverId", 0
                            )
                        } else {
                            processSubscribeAppLog(
                                mServiceCode,
                                "FAIL",
                                mMyBookSsoToken,
                                purchaseMsg.code.orEmpty(), purchaseMsg.description.orEmpty()
                            )
                            AnalyticsUtil.customDimensionMap["source"] =
                                AnalyticsUtil.lastScreenName

                            AnalyticsUtil.sendGAHitEvent(
                                applicationContext,
                                gaScreenName,
                                "",
                                applicationContext.resources.getString(R.string.event_category_subscribe),
                                applicationContext.resources.getString(R.string.event_action_fail),
                                "$mBookTitle/$mServiceCode", 0
                            )
                        }
                    }
                }
            }
        }
    }

    private val purchaseWebViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Runs for every page the WebView starts to load, including pages inside the checkout
            // flow.
            println("PurchaseViewActivity url=$url")

            // The loading bar is shown again on each new page and hidden in onPageFinished.
            pbWebLoading!!.visibility = View.VISIBLE

            // Cancel pages are found by a path substring, so any URL containing "/purchaseCancel"
            // writes a CANCEL record; the activity stays open.
            if (url?.contains(APPLOG_PURCHASE_CANCEL_PATH) == true) {
                // 執行 APP Log 取消單書購買作業
                processPurchaseAppLog(
                    mDeliverId,
                    "CANCEL",
                    mMyBookSsoToken,
                    "",
                    ""
                )
            } else if (url?.contains(APPLOG_SUBSCRIBE_CANCEL_PATH) == true) {
                // 執行 APP Log 取消訂閱雜誌作業
                processSubscribeAppLog(
                    mServiceCode,
                    "CANCEL",
                    mMyBookSsoToken,
                    "",
                    ""
                )
            }
        }

        // Also hides any loading dialog, and gaScreenName follows the title of each finished page.
        override fun onPageFinished(view: WebView?, url: String?) {
            pbWebLoading!!.visibility = View.GONE
            hideLoadingDialog()
            gaScreenName = view?.title
        }

        // Returning false lets the WebView load the URL itself; true blocks it. Only hosts that
        // match a TrustedDomain entry are allowed.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return try {
                // Check this url if in trust list..
                if (url != null) {
                    // URL throws for strings it cannot parse or for unknown schemes; the catch
                    // blocks these loads without showing the toast.
                    val urlHost = URL(url).host
                    TrustedDomain.values().forEach {
                        if (isHostInDomain(urlHost, it.value)) {
                            return@shouldOverrideUrlLoading false
                        }
                    }
                }

                // Show toast message
                Toast.makeText(
                    this@PurchaseViewActivity,
                    getString(R.string.unknown_trust_domain),
                    Toast.LENGTH_LONG
                ).show()

                // Return true so the WebView does not load the untrusted url.
                true
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
        }
    }

    /**
     * Matches the domain exactly or as a suffix after a dot, ignoring case: "a.pay.example"
     * matches "pay.example", but "xpay.example" does not.
     */
    private fun isHostInDomain(host: String, domain: String): Boolean {
        return host.equals(domain, ignoreCase = true) ||
                host.endsWith(".$domain", ignoreCase = true)
    }

    /**
     * Records an INFO app log of the "purchase" type holding the deliver id, a status of
     * "SUCCESS", "FAIL" or "CANCEL", the token and any error code and message.
     */
    fun processPurchaseAppLog(
        deliverId: String?,
        status: String,
        myBookToken: String?,
        errorCode: String,
        errorMsg: String
    ) {

        val event = AppLogRecordBuilder
            .EventBuilder()
            .setDownloadDeliverId(deliverId)
            .setAPIstatus(status)
            .setMyBookToken(myBookToken)
            .setErrorCode(errorCode)
            .setErrorMsg(errorMsg)
            .build()

        AppLogTracker.recordAppLog(
            applicationContext,
            "INFO", TYPE_PURCHASE, "", event
        )
    }

    /**
     * Does the same as processPurchaseAppLog for the "subscribe" type, using the subscription
     * fields of the event builder.
     */
    fun processSubscribeAppLog(
        serviceCode: String?,
        status: String,
        myBookToken: String?,
        errorCode: String,
        errorMsg: String
    ) {

        val event = AppLogRecordBuilder.EventBuilder().setSubscribeServiceId(serviceCode)
            .setSubscribeStatus(status).setMyBookToken(myBookToken)
            .setSubscribeErrorCode(errorCode)
            .setSubscribeErrorMsg(errorMsg).build()

        AppLogTracker.recordAppLog(
            applicationContext,
            "INFO", TYPE_SUBSCRIBE, "", event
        )
    }

    /**
     * Removes all child views of the decor before closing, which takes the WebView out of the
     * window; an error is only printed and finish still goes ahead.
     */
    override fun finish() {
        try {
            val decorView = window.decorView
            (decorView as ViewGroup).removeAllViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.finish()
    }
}
