/*
 * Shows one monthly subscription service and drives its in-app subscription purchase from the
 * install button to server confirmation. The service record is loaded off the main thread in
 * onCreate and again in onResume, and the onResume copy is what fills the view. A button press
 * sends the user to login, reports an existing subscription, or calls doSubscribe, which builds a
 * fresh BillingManager. That manager's setup callback and its acknowledged-purchase LiveData then
 * carry the flow, and matching purchases are posted to the server through doServerApiSubscribe.
 * The isSubscribing flag is raised by showSubscribing and cleared by hideSubscribing, and while it
 * is raised the back press and the toolbar home item are ignored.
 */
package com.ixvinix.myBook.core.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.accountmanager.devicemanagement.DeviceManager
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnRegisterListener
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.constant.HttpConstants
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.databinding.ActivityMonthlyServiceSubscriptionBinding
import com.ixvinix.myBook.core.feature.Features
import com.ixvinix.myBook.core.iab.IapSubscriptionUtil
import com.ixvinix.myBook.core.iab.JsonIapSubscribeParams
import com.ixvinix.myBook.core.iab.TxInfo
import com.ixvinix.myBook.core.iab.billing.BillingManager
import com.ixvinix.myBook.core.iab.model.AckPurchaseHistory
import com.ixvinix.myBook.core.service.BookCaseService
import com.ixvinix.myBook.core.service.IBookCaseService
import com.ixvinix.myBook.core.service.IIapService
import com.ixvinix.myBook.core.service.IapService
import com.ixvinix.myBook.core.service.PurchaseService
import com.ixvinix.myBook.core.util.ADUtil
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.core.view.BookPackageView
import com.ixvinix.myBook.foundation.ext.edgeToEdge
import com.ixvinix.myBook.foundation.ext.isInOSVersions
import com.ixvinix.myBook.foundation.ext.showToast
import com.ixvinix.myBook.foundation.util.DebugMode
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.mybook.api.bean.JsonIapPurchase
import com.ixvinix.mybook.api.bean.JsonIapSubscribeResult
import com.ixvinix.mybook.api.bean.ResponseData
import java.util.LinkedHashMap
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("ktlint:standard:max-line-length", "ConstPropertyName", "RedundantSuspendModifier", "ktlint:standard:no-wildcard-imports")
class MonthlyServiceSubscriptionActivity : BaseActivity() {
    /**
     * Raised by showSubscribing and cleared by hideSubscribing. While it is true, onBackPressed
     * and the home menu item do nothing, so the screen stays up during a purchase.
     */
    private var isSubscribing = false
    /**
     * Inflated first thing in onCreate. Every view access goes through it, so touching it before
     * onCreate throws because it is lateinit.
     */
    private lateinit var vb: ActivityMonthlyServiceSubscriptionBinding

    /**
     * Created in initService during onCreate. The purchase-result observer dereferences it with
     * !!, so it must exist before any billing result arrives.
     */
    @JvmField
    var mIIapService: IIapService? = null

    /**
     * Replaced by each load in onCreate and onResume. Many purchase paths dereference it with !!,
     * so they expect a load to have finished first.
     */
    @JvmField
    var monthlyService: MonthlyService? = null

    /**
     * Used to re-download monthly services after a successful subscribe and after a server-side
     * subscription check.
     */
    @JvmField
    var iBookCaseService: IBookCaseService? = null

    /**
     * Test-only failure switches. The hidden buttons in initView set exactly one of the four flags
     * and clear the others, then start doSubscribe.
     */
    var mIsCheckUserServiceFail: Boolean = false // SIT TEST CASE SCENARIO, default is `false`
    var mGetIapUidFail: Boolean = false // SIT TEST CASE SCENARIO, default is `false`
    /**
     * Of the four test flags, this is the only one this class reads: genJsonIapSubscribeParams
     * copies it into the request.
     */
    private var mIsSubscriptionFail: Boolean = false // SIT TEST CASE SCENARIO, default is `false`
    private var mAcknowledgeFail: Boolean = false // SIT TEST CASE SCENARIO, default is `false`
    @JvmField
    var mIPurchaseService: PurchaseService = PurchaseService()
    /**
     * Read from the "SUB_ID" extra. It is only tested for null, as half of the gate that decides
     * whether the service record is loaded.
     */
    private var mSubIdFromBundle: String? = null
    private var mConfiguration = 0 // Landscape or Portrait
    /**
     * Read from the "SERVICE_CODE" extra in both onCreate and onResume. Both this and the sub id
     * must be non-null before any record is loaded.
     */
    internal var mServiceCodeFromBundle: String? = null
    /**
     * Insertion-ordered extra info, currently only "articleID", whose value may be null. It is
     * passed as-is to cancelBilling and iapSubscribe.
     */
    private val mIntentExtraInfoMap: MutableMap<String, String?> = LinkedHashMap()
    /**
     * One manager per purchase attempt. doSubscribe destroys the previous one before creating a
     * new one, and its consumedPurchaseToken decides which purchases are sent to the server.
     */
    internal var mBillingManager: BillingManager? = null
    private lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setContentView and before initToolbar, which reads
        // the toolbar from it.
        vb = ActivityMonthlyServiceSubscriptionBinding.inflate(layoutInflater)

        setContentView(vb.root)
        if (Features.edgeToEdge.isEnabled()) {
            edgeToEdge()
        }
        // Kept for the analytics and string-resource calls made later, including those made from
        // click listeners.
        mContext = this@MonthlyServiceSubscriptionActivity
        mConfiguration = resources.configuration.orientation
        initToolbar()
        // Must run before any billing result can arrive, because the observer in
        // bindBillingManagerLiveData uses mIIapService.
        initService()
        disableRotation()

        AnalyticsUtil.sendGAScreenView(mContext, this.javaClass.simpleName, "")
        mServiceCodeFromBundle = intent.getStringExtra("SERVICE_CODE")
        mSubIdFromBundle = intent.getStringExtra("SUB_ID")
        setupArticleInfoFromIntent(intent)
        // Runs on lifecycleScope, so it is cancelled with the activity. The record is loaded on
        // Dispatchers.IO and then used on the main thread for ad and Firebase tracking.
        lifecycleScope.launch {
            if (mServiceCodeFromBundle != null && mSubIdFromBundle != null) {
                monthlyService = withContext(Dispatchers.IO) {
                    loadMonthlyServiceOnCreate(this@MonthlyServiceSubscriptionActivity)
                }
                // Expects the loader to return a record, since both fields are read through !!.
                ADUtil.trackFBAd(applicationContext, "fb_mobile_content_view", monthlyService!!.service_name, monthlyService!!.service_code)
                AnalyticsUtil.logActionEventToFirebase("", AnalyticsUtil.getStringResourceByName(mContext, "event_category_subscribe_content_view"), "", "", "")
            }
        }
    }

    /**
     * Copies only the articleID extra. If the intent has no extras, the map stays empty.
     */
    private fun setupArticleInfoFromIntent(intent: Intent) {
        val extras = intent.extras
        if (extras != null) {
            mIntentExtraInfoMap["articleID"] = extras.getString("articleID")
        }
    }

    /**
     * Builds the manager that starts a purchase attempt. When setup finishes,
     * onBillingSetupFinished is launched on lifecycleScope with the given service code. The
     * LiveData is bound before the manager is returned, so no acknowledged result is missed.
     * acknowledgeFinished only shows a debug toast.
     */
    private fun createBillingManager(serviceCode: String?): BillingManager {
        val billingManagerListener = object : BillingManager.BillingManagerListener {
            override fun setupFinished() {
                lifecycleScope.launch {
                    onBillingSetupFinished(this@MonthlyServiceSubscriptionActivity, serviceCode)
                }
            }

            override fun acknowledgeFinished() {
                DebugMode.showToast(applicationContext, "Purchase acknowledged") // Debug Code!!
            }
        }
        val billingManager = BillingManager(applicationContext, billingManagerListener)
        bindBillingManagerLiveData(billingManager)
        return billingManager
    }

    private fun bindBillingManagerLiveData(billingManager: BillingManager?) {
        // The observer is tied to this activity's lifecycle, so results are delivered only while
        // the activity is at least started, and the observer is removed on destroy.
        billingManager
            ?.ackPurchaseUpdatedResultLiveData
            ?.observe(
                this@MonthlyServiceSubscriptionActivity,
            ) { result: AckPurchaseHistory ->
                val codePurchase = result.responseCode
                val statusPurchase = codePurchase
                // True only when the purchase list is present and empty; a null list gives false.
                // It is passed to subscribeFail as cleanIapUserInfo, so IAP user info is wiped
                // only in that case.
                val isCancelledLicense = result.purchases?.isEmpty() == true
                @Suppress("ktlint:standard:no-multi-spaces")
                when (statusPurchase) {
                    // Status 0 is the success path. It resets the reading-record sync time,
                    // records "OK", then keeps only the purchases whose token equals the manager's
                    // consumedPurchaseToken. For example, with three purchases of which one
                    // matches, one TxInfo list is built and posted to the server. If none match,
                    // the check-service failure dialog is shown.
                    0 -> {
                        PropertiesModel.setPropertiesValue("KEY_GET_READING_RECORD_SYNC_TIME", "0")
                        mIIapService?.setIapStatusAndErrorCode("OK", statusPurchase)

                        // keep only the purchases matching the consumed purchase token
                        val txInfoList = result.purchases.orEmpty()
                            .filter { purchase -> purchase.purchaseToken == mBillingManager?.consumedPurchaseToken }

                        if (txInfoList.size > 0) {
                            val txInfos = TxInfo.genTxInfos(txInfoList)

                            if (txInfos != null) {
                                val jsonParams = genJsonIapSubscribeParams(txInfos)
                                doServerApiSubscribe(jsonParams)
                                // Runs right after the server request is launched, so the device
                                // registration check happens alongside the subscribe call.
                                checkP12()
                            }
                        } else {
                            checkServiceFail()
                        }
                    }

                    // Status 1 is the cancel path. It records "CANCEL" and reports the service
                    // code and store product id to cancelBilling before showing the failure
                    // dialog.
                    1 -> {
                        mIIapService!!.setIapStatusAndErrorCode("CANCEL", statusPurchase)
                        mIIapService!!.cancelBilling(
                            monthlyService!!.service_code,
                            monthlyService!!.iapProductId,
                            "CANCEL",
                            statusPurchase,
                            mIntentExtraInfoMap as Map<String, String>,
                        )
                        // 使用者取消(StatusCode=1)
                        subscribeFail(getString(R.string.IAPEXCEPTION_REASON_IAP_PURCHASE_FAIL), isCancelledLicense)
                    }

                    // Statuses 2, 4 and 5 only show a failure dialog with their own message and do
                    // not update the IAP status. Status 5 shares the purchase-fail message with
                    // the cancel case.
                    2 ->
                        subscribeFail(getString(R.string.IAPEXCEPTION_REASON_ERROR_PRODUCT_ID), isCancelledLicense)

                    5 ->
                        subscribeFail(getString(R.string.IAPEXCEPTION_REASON_IAP_PURCHASE_FAIL), isCancelledLicense)

                    4 ->
                        subscribeFail(getString(R.string.IAPEXCEPTION_REASON_PRODUCT_ID_ERROR), isCancelledLicense)

                    else -> {
                        // Any other status shows the check-service failure message and then
                        // records "FAIL" together with the raw status.
                        subscribeFail(getString(R.string.IAPEXCEPTION_REASON_CHECK_SERVICE_FAIL), isCancelledLicense)
                        mIIapService!!.setIapStatusAndErrorCode("FAIL", statusPurchase)
                    }
                }
            }
    }

    /**
     * Builds the server subscribe request from the stored account data. A MOMO login type is sent
     * as TWMSSO, secondSync and allSyncFlag are fixed at "0" and "1", and prodId is the service
     * code rather than the store product id. It needs monthlyService to be loaded.
     */
    private fun genJsonIapSubscribeParams(txInfos: List<TxInfo>?): JsonIapSubscribeParams {
        val deviceId = AccountDataManager.getDeviceId(applicationContext)
        val token = AccountDataManager.token
        val iapToken = AccountDataManager.iapToken
        val loginType = if (Objects.equals(AccountDataManager.loginType, LoginType.MOMO.text)) {
            LoginType.TWMSSO.text
        } else {
            AccountDataManager.loginType
        }
        val isLogin = AccountDataManager.isLogin
        val secondSync = "0"
        val allSyncFlag = "1"
        val prodId = monthlyService!!.service_code
        val jsonParams = JsonIapSubscribeParams(
            deviceId,
            token,
            iapToken,
            loginType,
            secondSync,
            allSyncFlag,
            txInfos,
            isLogin,
            prodId,
        )
        jsonParams.setSubscriptionFail(mIsSubscriptionFail) // SIT TEST CASE SCENARIO
        return jsonParams
    }

    override fun onDestroy() {
        // The manager is released before super.onDestroy so that it does not outlive the activity.
        mBillingManager?.destroy()
        super.onDestroy()
    }

    /**
     * The home item is always consumed by returning true, even when leaving is blocked, so it
     * never reaches super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // 訂閱中不可離開此畫面
                if (!isSubscribing) {
                    setResult(0)
                    finish()
                }
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * While subscribing the press is swallowed; otherwise the default back behaviour runs.
     */
    override fun onBackPressed() {
        // 訂閱中不可離開此畫面
        if (!isSubscribing) {
            super.onBackPressed()
        }
    }

    /**
     * Extras are re-read and the record is reloaded on IO every time the activity resumes, for
     * example after returning from login. initView then rebuilds the buttons and listeners from
     * the fresh record.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            mServiceCodeFromBundle = intent.getStringExtra("SERVICE_CODE")
            mSubIdFromBundle = intent.getStringExtra("SUB_ID")
            if (mServiceCodeFromBundle != null && mSubIdFromBundle != null) {
                monthlyService = withContext(Dispatchers.IO) {
                    loadMonthlyServiceOnResume(this@MonthlyServiceSubscriptionActivity)
                }
                initView(monthlyService)
            }
        }
    }

    /**
     * Result 305 is checked before the request code, so any child that returns it closes this
     * screen with the same result. After login, 200 reloads the record and either reports an
     * existing subscription or re-clicks install, which now takes the logged-in branch. 201
     * subscribes directly with the current record.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 305) {
            vb.btnInstall.visibility = View.GONE
            setResult(305)
            finish()
        } else if (requestCode == REQ_LOGIN && resultCode == 200) {
            lifecycleScope.launch {
                val monthlyService = withContext(Dispatchers.IO) {
                    fetchMonthlyServiceForResult(this@MonthlyServiceSubscriptionActivity)
                }
                if (monthlyService != null && CoreMonthlyServiceUtil.isSubscribed(monthlyService.subscribed)) {
                    showResultDialog(
                        "${getString(R.string.monthly_service_has_installed_text)}【${monthlyService.service_name}】",
                        resources.getString(R.string.iii_showAM_ok),
                        true,
                        true,
                    )
                } else {
                    // performClick re-runs the install listener, including its ad and analytics
                    // tracking.
                    vb.btnInstall.performClick()
                }
            }
        } else if (requestCode == REQ_LOGIN && resultCode == 201) {
            if (monthlyService != null && monthlyService!!.service_code != null) {
                doSubscribe(monthlyService!!.service_code)
            }
        }
    }

    /**
     * On the versions in this range the override configuration is dropped rather than applied.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (isInOSVersions(Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.N_MR1)) {
            return
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    private fun initToolbar() {
        val previousTitle = intent.getStringExtra("PREVIOUS_TITLE")
        // The previous title is shown only when it contains the given text; otherwise the toolbar
        // keeps its default.
        previousTitle
            ?.takeIf { it.contains("購書") }
            ?.let { vb.toolbarMonthlyServiceDetail.setPreviousTitle(it) }
        // Unlike the back press and the home item, this listener finishes without checking
        // isSubscribing.
        vb.toolbarMonthlyServiceDetail.setOnBackClickListener {
            finish()
        }
    }

    /**
     * Builds the screen from the loaded record. The four test buttons are nullable binding fields
     * that exist only in some layouts. They are shown only in testing mode, and each one sets its
     * failure flag before calling doSubscribe. The cover, price, description and install button
     * are filled only when the record is non-null.
     */
    private fun initView(monthlyService: MonthlyService?) {
        if (vb.btnFailSubscription != null) {
            if (isTestingMode) {
                vb.btnFailSubscription?.visibility = View.VISIBLE
                vb.btnFailSubscription?.setOnClickListener {
                    mIsSubscriptionFail = true
                    mIsCheckUserServiceFail = false
                    mGetIapUidFail = false
                    mAcknowledgeFail = false
                    // for QA demo
                    doSubscribe(monthlyService!!.service_code)
                }
            } else {
                vb.btnFailSubscription?.visibility = View.GONE
            }
        }

        if (vb.btnCheckUserServiceFail != null) {
            if (isTestingMode) {
                vb.btnCheckUserServiceFail?.setOnClickListener {
                    mIsCheckUserServiceFail = true
                    mIsSubscriptionFail = false
                    mGetIapUidFail = false
                    mAcknowledgeFail = false
                    // for QA demo
                    doSubscribe(monthlyService!!.service_code)
                }
                vb.btnCheckUserServiceFail?.visibility = View.VISIBLE
            } else {
                vb.btnCheckUserServiceFail?.visibility = View.GONE
            }
        }

        if (vb.btnIapUidFail != null) {
            if (isTestingMode) {
                vb.btnIapUidFail?.setOnClickListener {
                    mGetIapUidFail = true
                    mIsSubscriptionFail = false
                    mIsCheckUserServiceFail = false
                    mAcknowledgeFail = false
                    // for QA demo
                    doSubscribe(monthlyService!!.service_code)
                }
                vb.btnIapUidFail?.visibility = View.VISIBLE
            } else {
                vb.btnIapUidFail?.visibility = View.GONE
            }
        }

        if (vb.btnAcknowledgeFail != null) {
            if (isTestingMode) {
                vb.btnAcknowledgeFail?.setOnClickListener {
                    mGetIapUidFail = false
                    mIsSubscriptionFail = false
                    mIsCheckUserServiceFail = false
                    mAcknowledgeFail = true
                    // for QA demo
                    doSubscribe(monthlyService!!.service_code)
                }
                vb.btnAcknowledgeFail?.visibility = View.VISIBLE
            } else {
                vb.btnAcknowledgeFail?.visibility = View.GONE
            }
        }

        if (monthlyService != null) {
            vb.cover.setTitle(monthlyService.service_name)
            vb.cover.setCoverImage(monthlyService.pic_url_big)
            vb.cover.showVideoIconInTitle(
                monthlyService.is_video_icon!!,
            )
            vb.cover.setViewElevation(0f)
            vb.tvServiceName.text = monthlyService.service_name
            if (monthlyService.iapPrice != null) {
                // The price is converted with toInt before it is formatted into the price string.
                // With no price, the price view is hidden.
                val price = monthlyService.iapPrice!!.toInt()
                vb.tvPrice.text = String.format(resources.getString(R.string.subscription_price), price)
                vb.tvPrice.visibility = View.VISIBLE
            } else {
                vb.tvPrice.visibility = View.GONE
            }

            @Suppress("DEPRECATION_ERROR")
            vb.wvDesc.loadDataWithBaseURL(null, monthlyService.iapDesc ?: "", "text/html", "UTF-8", null)
            // Both overloads go through handleUri, so links open in WebViewActivity on every API
            // level.
            vb.wvDesc.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String,
                ): Boolean = handleUri(Uri.parse(url))

                // For Api 24 or higher
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest,
                ): Boolean = handleUri(request.url)
            }

            val btnInstall = vb.btnInstall
            // A service counts as subscribed when it is not unsubscribed and either iap_exp is not
            // false or it is not a trial. For example, a trial with iap_exp false counts as not
            // subscribed and gets the purchase wording. A null iap_exp counts as not false.
            val isSubscribed =
                (
                    !CoreMonthlyServiceUtil.isUnSubscribed(
                        monthlyService.subscribed,
                    ) &&
                        (monthlyService.iap_exp != false || !CoreMonthlyServiceUtil.isTrial(monthlyService.subscribed))
                    )
            if (isSubscribed) {
                btnInstall.text = getString(R.string.monthly_service_has_installed_text)
                vb.cover.showTextSticker(true, getString(R.string.sticker_monthly_service_is_subscribed))
                vb.cover.setStickerColor(BookPackageView.StickerStatus.SUBSCRIBE)
            } else {
                btnInstall.text = CoreMonthlyServiceUtil.setIapPurchaseWordingInSubscribe(this, monthlyService)
                vb.cover.showTextSticker(true, mContext.getString(R.string.sticker_monthly_service_un_subscribed))
                vb.cover.setStickerColor(BookPackageView.StickerStatus.UNSUBSCRIBE)
            }
            // The click does its own subscribed check through CoreMonthlyServiceUtil.isSubscribed,
            // separate from the label logic above. Ad and Firebase tracking run after whichever of
            // the three branches is taken.
            btnInstall.setOnClickListener { // SIT TEST CASE SCENARIO ADD START
                mIsSubscriptionFail = false
                mIsCheckUserServiceFail = false
                mGetIapUidFail = false
                // SIT TEST CASE SCENARIO ADD END
                if (!AccountDataManager.isLogin) {
                    // The login result comes back through onActivityResult with REQ_LOGIN, which
                    // then finishes the subscribe decision.
                    startActivityForResult(
                        Intent(
                            applicationContext,
                            LoginPageActivity::class.java,
                        ),
                        REQ_LOGIN,
                    )
                } else if (CoreMonthlyServiceUtil.isSubscribed(monthlyService.subscribed)) {
                    alreadySubscribed(String.format(getString(R.string.monthly_service_has_installed_desc), monthlyService.service_name))
                } else {
                    doSubscribe(monthlyService.service_code)
                }
                // For FB ads.
                ADUtil.trackFBAd(
                    applicationContext,
                    "fb_mobile_add_to_cart",
                    monthlyService.service_name,
                    monthlyService.service_code,
                )
                AnalyticsUtil.logActionEventToFirebase("", AnalyticsUtil.getStringResourceByName(mContext, "event_category_subscribe_add_to_cart"), "", "", "")
            }
        }
    }

    /**
     * Always returns true, so the description web view never navigates itself. Every link opens in
     * WebViewActivity, with the host used as the page name.
     */
    private fun handleUri(uri: Uri): Boolean {
        LogUtils.i(TAG, "Uri =$uri")

        val url = uri.toString()
        val host = uri.host

        // links are always opened in the embedded web view
        showWebLinkOnEmbeddedWebView(url, host)
        return true
    }

    /**
     * Passes the url and name in a bundle under the keys "url" and "name" to WebViewActivity.
     */
    private fun showWebLinkOnEmbeddedWebView(
        strUrl: String?,
        strName: String?,
    ) {
        val intent = Intent(this, WebViewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("url", strUrl)
        bundle.putString("name", strName)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun initService() {
        iBookCaseService = BookCaseService(this@MonthlyServiceSubscriptionActivity)
        mIIapService = IapService(this@MonthlyServiceSubscriptionActivity)
    }

    /**
     * Hides and disables the install button behind a progress indicator, and raises isSubscribing
     * so the screen cannot be left.
     */
    private fun showSubscribing(msg: String) {
        vb.pbInstalling.visibility = View.VISIBLE
        vb.tvInstalling.text = msg
        vb.tvInstalling.visibility = View.VISIBLE
        vb.btnInstall.visibility = View.INVISIBLE
        vb.btnInstall.isEnabled = false
        isSubscribing = true
    }

    /**
     * Public so the result listeners and callbacks can call it. It does nothing once the activity
     * is finishing or destroyed, and any exception from the view updates is logged rather than
     * thrown.
     */
    fun hideSubscribing() {
        if (isFinishing || isDestroyed) {
            return
        }
        try {
            vb.pbInstalling.visibility = View.GONE
            vb.tvInstalling.text = ""
            vb.tvInstalling.visibility = View.GONE
            vb.btnInstall.visibility = View.VISIBLE
            vb.btnInstall.isEnabled = true
            isSubscribing = false
        } catch (e: Exception) {
            LogUtils.e(this.javaClass.simpleName, e.message, e)
        }
    }

    /**
     * Starts a purchase attempt. The GA "source" dimension is overwritten with the last screen
     * name unless it already equals the free-campaign page value. Then the start event is sent,
     * progress is shown, and the BillingManager is replaced. The store purchase itself begins only
     * after the new manager reports that setup has finished.
     */
    private fun doSubscribe(strServiceCode: String?) {
        if (applicationContext.getString(R.string.freeCampaignPage) != AnalyticsUtil.getCustomDimensionMap().get("source")) {
            AnalyticsUtil.getCustomDimensionMap()["source"] = AnalyticsUtil.lastScreenName
        }

        AnalyticsUtil.sendGAHitEvent(
            applicationContext,
            javaClass.simpleName,
            "",
            getString(R.string.event_category_iap_subscribe),
            getString(R.string.event_action_start),
            monthlyService!!.service_name + "/" + monthlyService!!.service_code,
            0,
        )
        showSubscribing(getString(R.string.monthly_service_installing_text))

        mBillingManager?.destroy()

        mBillingManager = createBillingManager(strServiceCode)
    }

    /**
     * Re-downloads the monthly services and hands the server response to
     * ServiceCheckerSubscribeCallback on completion.
     */
    fun processServiceCheckerSubscribe(result: ResponseData) {
        lifecycleScope.launch {
            iBookCaseService!!.downloadMonthlyServices(ServiceCheckerSubscribeCallback(this@MonthlyServiceSubscriptionActivity, result))
        }
    }

    /**
     * Clears the purchasing flag and closes progress before showing a dialog that is flagged as a
     * success.
     */
    fun alreadySubscribed(msg: String) {
        PurchaseService.setIapPurchasing(false)
        hideSubscribing()
        showResultDialog(msg, resources.getString(R.string.iii_showAM_ok), true, true)
    }

    /**
     * Does nothing without a loaded record. It reads a stored string for the product id and auth
     * token. If that yields subscribe params, they are re-posted to the server; otherwise a new
     * store purchase is started. jsonIapPurchase must be non-null.
     */
    fun processServiceCheckerUnSubscribe(jsonIapPurchase: JsonIapPurchase?) {
        if (monthlyService == null) return

        val util = IapSubscriptionUtil()
        val strDecryptStr =
            util.readDecryptStrFromFile(
                applicationContext,
                monthlyService!!.iapProductId,
                jsonIapPurchase!!.authToken,
            )

        val jsonParams = IapSubscriptionUtil.transJsonFromDecryptStr(strDecryptStr)
        if (jsonParams == null) {
            doIapSubscribe()
        } else {
            doServerApiSubscribe(jsonParams)
            checkP12()
        }
    }

    /**
     * There are three outcomes. If the manager is ready and a product id exists, the purchasing
     * flag is set and the purchase flow starts. If it is ready without a product id, the
     * product-id error is shown. If the manager is missing or not ready, an app log is recorded
     * and the feature-not-supported error is shown. None of these clears IAP user info.
     */
    private fun doIapSubscribe() {
        if (mBillingManager != null && mBillingManager!!.isReady) {
            if (!monthlyService?.iapProductId.isNullOrEmpty()) {
                monthlyService?.iapProductId?.let { productId ->
                    PurchaseService.setIapPurchasing(true)
                    mBillingManager?.initiatePurchaseFlow(this, productId)
                }
                return
            }
            subscribeFail(getString(R.string.IAPEXCEPTION_REASON_PRODUCT_ID_ERROR), false)
            return
        }
        // billing client is not ready yet
        AppLogTracker.recordAppLog(
            applicationContext,
            "INFO",
            "FATAL",
            "purchase",
            AppLogRecordBuilder.EventBuilder().setReceiveScheme("BillingClient 尚未準備好").build(),
        )
        subscribeFail(getString(R.string.IAPEXCEPTION_REASON_FEATURE_NOT_SUPPORTED), false)
    }

    /**
     * The params are serialized with Gson and progress is shown again before iapSubscribe runs on
     * lifecycleScope. The result comes back through ServerApiSubscribeListener.
     */
    private fun doServerApiSubscribe(jsonParams: JsonIapSubscribeParams?) {
        val jsonOrderParamStr = Gson().toJson(jsonParams)

        showSubscribing(getString(R.string.monthly_service_installing_text))
        lifecycleScope.launch {
            mIIapService!!.iapSubscribe(
                jsonOrderParamStr!!,
                ServerApiSubscribeListener(this@MonthlyServiceSubscriptionActivity),
                true,
                null,
                mIntentExtraInfoMap as Map<String, String>,
            )
        }
    }

    /**
     * Asks DeviceManager whether the file exists under filesDir and registers the device only when
     * it is absent. Only a registration error is surfaced, as a long toast; success and domain
     * callbacks are ignored.
     */
    private fun checkP12() {
        val manager = DeviceManager(applicationContext)
        val appPath = filesDir.toString()
        val isP12Exist = manager.isP12Exist(appPath)
        // 若無 P12 sdk 再向 server 取
        if (!isP12Exist) {
            DeviceManager(applicationContext).register(
                appPath,
                object : OnRegisterListener {
                    override fun onError(error: String) {
                        this@MonthlyServiceSubscriptionActivity.showToast(Toast.LENGTH_LONG, R.string.IAPEXCEPTION_REASON_GET_P12_FAIL)
                    }

                    override fun onNeedToManageDomain(data: Bundle) {}

                    override fun onRegisterSuccess(data: Bundle?) {}
                },
            )
        }
    }

    /**
     * Clears the purchasing flag, makes install unclickable, refreshes services through
     * SubscribeSuccessCallback and resets the sync time. Ad and Firebase tracking run only when
     * the service code and name are non-empty. The status of result[0] decides between the GA
     * success and fail events, so the list must hold at least one entry.
     */
    fun subscribeSuccess(result: List<JsonIapSubscribeResult>) {
        lifecycleScope.launch {
            PurchaseService.setIapPurchasing(false)
            vb.btnInstall.isClickable = false
            iBookCaseService!!.downloadMonthlyServices(SubscribeSuccessCallback(this@MonthlyServiceSubscriptionActivity))
            clearSyncTime()
            if (monthlyService != null && !TextUtils.isEmpty(monthlyService!!.service_code) && !TextUtils.isEmpty(monthlyService!!.service_name)) {
                ADUtil.trackFBAd(
                    applicationContext,
                    "Subscribe",
                    monthlyService?.service_name,
                    monthlyService?.service_code,
                    monthlyService?.iapPrice,
                )
                AnalyticsUtil.logPurchaseActionEventToFirebase(
                    "",
                    monthlyService!!.service_name + AnalyticsUtil.getStringResourceByName(mContext, "event_category_subscribe_success"),
                    "",
                    "",
                    monthlyService?.iapPrice,
                    "TWD",
                    monthlyService?.iapPrice,
                )

                if (HttpConstants.equalResponseStatusOK(result[0].status)) {
                    if (applicationContext.getString(R.string.freeCampaignPage) != AnalyticsUtil.getCustomDimensionMap().get("source")) {
                        AnalyticsUtil.getCustomDimensionMap()["source"] = AnalyticsUtil.lastScreenName
                    }
                    AnalyticsUtil.sendGAHitEvent(
                        applicationContext,
                        getString(R.string.iapSubscribeSuccess),
                        "",
                        getString(R.string.event_category_iap_subscribe),
                        getString(R.string.event_action_success),
                        monthlyService!!.service_name + "/" + monthlyService!!.service_code,
                        0,
                    )
                } else {
                    if (applicationContext.getString(R.string.freeCampaignPage) != AnalyticsUtil.getCustomDimensionMap().get("source")) {
                        AnalyticsUtil.getCustomDimensionMap()["source"] = AnalyticsUtil.lastScreenName
                    }
                    AnalyticsUtil.sendGAHitEvent(
                        applicationContext,
                        getString(R.string.iapSubscribeFail),
                        "",
                        getString(R.string.event_category_iap_subscribe),
                        getString(R.string.event_action_fail),
                        monthlyService!!.service_name + "/" + monthlyService!!.service_code,
                        0,
                    )
                }
            }
        }
    }

    /**
     * Resets the same property that the status-0 branch of the purchase observer sets to "0".
     */
    private fun clearSyncTime() {
        PropertiesModel.setPropertiesValue("KEY_GET_READING_RECORD_SYNC_TIME", "0")
    }

    /**
     * Used when no acknowledged purchase matches the consumed token. It clears the purchasing flag
     * and shows a failure dialog.
     */
    fun checkServiceFail() {
        PurchaseService.setIapPurchasing(false)
        hideSubscribing()
        showResultDialog(getString(R.string.IAPEXCEPTION_REASON_CHECK_SERVICE_FAIL), resources.getString(R.string.iii_showAM_ok), false, false)
    }

    /**
     * Clears the purchasing flag, optionally wipes IAP user info, shows a failure dialog and sends
     * a GA fail event. The event label reads monthlyService through !!, so a record must be
     * loaded.
     */
    fun subscribeFail(
        msg: String,
        cleanIapUserInfo: Boolean,
    ) {
        PurchaseService.setIapPurchasing(false)
        if (cleanIapUserInfo) AccountDataManager.cleanUserIapInfo()
        hideSubscribing()
        showResultDialog(msg, resources.getString(R.string.iii_showAM_ok), false, false)
        if (applicationContext.getString(R.string.freeCampaignPage) != AnalyticsUtil.getCustomDimensionMap().get("source")) {
            AnalyticsUtil.getCustomDimensionMap()["source"] = AnalyticsUtil.lastScreenName
        }
        AnalyticsUtil.sendGAHitEvent(
            applicationContext,
            getString(R.string.iapSubscribeFail),
            "",
            getString(R.string.event_category_iap_subscribe),
            getString(R.string.event_action_fail),
            monthlyService!!.service_name + "/" + monthlyService!!.service_code,
            0,
        )
    }

    /**
     * Uses a generic message when no record is loaded; otherwise the service name is formatted
     * into it. It is the only caller here that passes checkFreebie as true.
     */
    fun showSuccessDialog() {
        var message = resources.getString(R.string.monthly_service_install_success_text)
        if (monthlyService != null) {
            message =
                String.format(
                    resources.getString(R.string.monthly_service_install_success_message),
                    monthlyService!!.service_name,
                )
        }
        showResultDialog(
            message,
            resources.getString(R.string.reading_books),
            true,
            true,
            true,
        )
    }

    /**
     * Hides progress again and shows a dialog that cannot be cancelled. Confirming launches
     * showResultDialogAfterSubscribe with the success, execute and freebie flags.
     */
    private fun showResultDialog(
        msg: String,
        buttonName: String?,
        isSubscribeSuccess: Boolean,
        isExecute: Boolean,
        checkFreebie: Boolean? = false,
    ) {
        hideSubscribing()
        showRegularDialog(
            message = msg,
            isCancelable = false,
            confirmButtonText = buttonName,
            onCancelAction = {
            },
            onConfirmAction = {
                lifecycleScope.launch {
                    showResultDialogAfterSubscribe(this@MonthlyServiceSubscriptionActivity, isExecute, isSubscribeSuccess, checkFreebie)
                }
            },
        )
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun disableRotation() {
        // Tablets are locked to their current orientation, and phones are always locked to
        // portrait.
        val requestedOrientation: Int = if (UtilTools.isTablet(applicationContext)) {
            if (UtilTools.getScreenOrientation(applicationContext) == UtilTools.LANDSCAPE) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        this@MonthlyServiceSubscriptionActivity.requestedOrientation = requestedOrientation
    }

    /**
     * Read from the KEY_HIDDEN_INFO property on every access, so testing mode follows the stored
     * value each time initView runs.
     */
    private val isTestingMode: Boolean
        get() = PropertiesModel.getBoolean("KEY_HIDDEN_INFO")

    companion object {
        private val TAG: String = MonthlyServiceSubscriptionActivity::class.java.simpleName
        // Used both to start LoginPageActivity and to match its result in onActivityResult.
        private const val REQ_LOGIN = 102 // 登入後再訂閱
    }
}
