/*
 * Hosts the app's main screen: a navigation drawer whose items swap one content fragment at a time
 * into fragment_app_container, a toolbar whose title and buttons follow the chosen item, and a
 * drawer header that mirrors the login state held by AccountDataManager. Launch routing runs from
 * onCreate and onNewIntent through start, which picks a page from saved state, intent extras or
 * the last page stored in PropertiesModel, and each fragment swap goes through
 * showFragmentContent. LiveData from MainActivityViewModel (monthly services, download count,
 * transaction info) drives later UI updates, while onActivityResult maps each child screen's
 * request and result codes back to a page. A shared background timer and a delayed runnable start
 * periodic log dispatch, IAP error checks and the download service, and onDestroy removes the
 * runnable, the book UI receiver and the two BookUtils observers.
 */
package com.ixvinix.myBook

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvinix.myBook.activity.BaseActivity
import com.ixvinix.myBook.activity.DeleteBookActivity
import com.ixvinix.myBook.activity.DownloadPageActivity
import com.ixvinix.myBook.activity.GiftActivity
import com.ixvinix.myBook.activity.SearchActivity
import com.ixvinix.myBook.bean.CheckVersionState
import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.GoogleAuthenticator
import com.ixvinix.myBook.core.accountmanager.authenticator.TWMAuthenticator
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.accountmanager.authenticator.listener.OnLogoutCompleteListener
import com.ixvinix.myBook.core.accountmanager.devicemanagement.DeviceManager
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnRegisterListener
import com.ixvinix.myBook.core.activity.LoginPageActivity
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.BackgroundTimer
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.download.DownloadService
import com.ixvinix.myBook.core.feature.Features
import com.ixvinix.myBook.core.service.PurchaseService
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.core.util.RemoteConfigUtil
import com.ixvinix.myBook.databinding.ActivityMainBinding
import com.ixvinix.myBook.databinding.DrawerHeaderBinding
import com.ixvinix.myBook.foundation.ext.edgeToEdge
import com.ixvinix.myBook.foundation.ext.isOnline
import com.ixvinix.myBook.foundation.ext.showStatusBar
import com.ixvinix.myBook.foundation.ext.statusBarHeight
import com.ixvinix.myBook.foundation.ext.hasOSVersion
import com.ixvinix.myBook.foundation.ext.isInOSVersions
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.fragment.ExchangeBookFragment
import com.ixvinix.myBook.fragment.InformationFragment
import com.ixvinix.myBook.fragment.MyBookCaseFragment
import com.ixvinix.myBook.fragment.MybookSettingFragment
import com.ixvinix.myBook.fragment.PurchaseRecordFragment
import com.ixvinix.myBook.fragment.ServiceRelatedFragment
import com.ixvinix.myBook.fragment.SimpleBookStoreFragment
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.listener.OnRequestNavigationListener
import com.ixvinix.myBook.listener.OnSafeClickListener
import com.ixvinix.myBook.listener.ShortCutOnTopScrollListener
import com.ixvinix.myBook.receiver.UpdateBookUIListener
import com.ixvinix.myBook.receiver.UpdateBookUIReceiver
import com.ixvinix.myBook.service.BookCaseService
import com.ixvinix.myBook.service.ContactUsService
import com.ixvinix.myBook.service.DownloadBookManager
import com.ixvinix.myBook.service.IBookCaseService
import com.ixvinix.myBook.service.IContactUsService
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.util.DialogUtils
import com.ixvinix.myBook.util.LatestOpenUtils
import com.ixvinix.myBook.viewmodel.MainActivityViewModel
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonInactiveSSOToken
import com.ixvinix.mybook.api.bean.JsonSalableStatus
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : BaseActivity(), OnRequestNavigationListener,
    MybookSettingFragment.MyBookSettingFragmentListener,
    ExchangeBookFragment.ExchangeBookFragmentListener {
    /**
     * Constants and the one piece of state shared by every instance of this activity; because they
     * live in the companion object, they survive when the system destroys and recreates the
     * activity.
     */
    companion object {

        val TAG: String = "MainActivity"

        // Request code
        const val NP_SUCCESS_RESULT_CODE: Int = 203

        /**
         * Request codes passed to startActivityForResult; onActivityResult and actionByCode switch
         * on them to learn which child screen has returned, so a new child screen needs its own
         * value and a matching branch there.
         */
        const val REQ_AD: Int = 207
        const val REQ_APP_UPDATE: Int = 7777
        const val REQ_DELETE_BOOK: Int = 203
        const val REQ_DOWNLOAD_ZONE: Int = 202
        const val REQ_FB: Int = 206
        const val REQ_GIFT: Int = 205
        const val REQ_LOGIN: Int = 204
        private const val REQ_USER_PROFILE: Int = 201

        // Response code
        const val RES_LOGOUT: Int = 302

        /** onSaveInstanceState 之後, 下一次 onResume 略過選單按鈕的更新 */
        private var fromSaveInstanceState: Boolean = false

        /**
         * Bundle keys written in onSaveInstanceState and read back in onCreate and start; renaming
         * one means state saved under the old name is no longer restored.
         */
        private const val KEY_TITLE: String = "title"
        private const val KEY_CURRENT_FRAGMENT_ID: String = "mCurrentFragmentId"
        /**
         * Intent extra names, public so other classes can build intents that this activity
         * understands through showDefaultFragment, showFragmentContent, checkFromGiftRemind and
         * start.
         */
        const val KEY_NOTIFICATION_TYPE: String = "notificationType"
        const val KEY_NOTIFICATION_DID: String = "notificationDid"
        const val KEY_FROM_REDEEM: String = "FROM_REDEEM"
        const val KEY_REDEEM_CODE: String = "redeemCode"
        const val KEY_FROM_GIFT_REMIND: String = "fromGiftRemind"

        const val KEY_CHALLENGE_CARID: String = "CARID"
        /**
         * goToDownloadPage treats any value of this extra that is zero or more as a request to
         * open the download page; showDefaultFragment also treats its presence as a reason to fall
         * back to the last opened page.
         */
        const val KEY_GO_TO_DOWNLOAD_PAGE: String = "downloadPage"
        /**
         * KEY_START_FRAGMENT holds a drawer menu item id and KEY_START_TAB an optional tab name;
         * putPosIntent writes both, and showDefaultFragment reads them to open that page.
         */
        const val KEY_START_FRAGMENT: String = "startFragment"
        const val KEY_START_TAB: String = "startTab"
        /**
         * A non-empty package id under this key makes start open the bookcase focused on that
         * monthly service through goToThisBookPackage instead of the default page.
         */
        const val KEY_START_BOOKPACKAGE: String = "startBookpackage"
        private const val KEY_HAS_AD_SHOWN_UP: String = "hasAdvertisementShownUp"
        /**
         * Package name that checkOlderApp looks up to decide whether to suggest uninstalling that
         * app.
         */
        private const val OLDER_APP_PACKAGE_NAME: String = "com.ixvinix.myBook_PAD"

    }

    /**
     * Drawer item id of the page currently shown, or 0 when none has been chosen;
     * showFragmentContent compares against it to skip reopening the same page, and it decides the
     * checked drawer item, toolbar buttons and elevation.
     */
    private var mCurrentDrawerItemId = 0

    /**
     * Created through MainActivityViewModelFactory, so the same view model instance survives
     * configuration changes while this activity is recreated.
     */
    private val viewModel: MainActivityViewModel by viewModels { MainActivityViewModelFactory(this) }

    /**
     * Kept so onDestroy can pass the same receiver instance back to
     * UpdateBookUIReceiver.unregister.
     */
    private var mUpdateBookUIReceiver: UpdateBookUIReceiver? = null
    private var mProgressDialog: ProgressDialog? = null

    /**
     * Page name of the shown fragment: monthlyService, simpleBookStore or readingRecord, an empty
     * string for the other drawer pages, and null before any page was chosen; it is saved with the
     * instance state and drives the restore branch in start.
     */
    private var mCurrentFragmentId: String? = null

    /**
     * Cached page fragments, reused by showFragmentContent through the elvis operator so switching
     * back to a page keeps its fragment; cleanFragment nulls them all when a caller asks for a
     * clean switch.
     */
    private var mMyBookCaseFragment: Fragment? = null
    private var mSimpleBookStoreFragment: Fragment? = null

    private var mExchangeBookFragment: Fragment? = null
    private var mSettingFragment: Fragment? = null
    private var mPurchaseRecordFragment: Fragment? = null
    private var mAboutServiceFragment: Fragment? = null
    private var mInfomationFragment: Fragment? = null

    /**
     * Toolbar title of the shown page; saved in onSaveInstanceState and reapplied in onResume and
     * start.
     */
    private var title: String? = null

    private var mProgress: ProgressDialog? = null
    /**
     * Fragment last placed in the container, or about to be placed; updateBookUIListener forwards
     * book updates to it by type.
     */
    private var showFragment: Fragment? = null
    private var isPause = false
    /**
     * Filled from BackgroundTimer.getInstance on the first startBackgroundTimer call and reused by
     * both periodic tasks.
     */
    private var timer: Timer? = null
    private var intentSource: String? = null
    private var mTwmAuthenticator: TWMAuthenticator? = null
    private var googleAuthenticator: GoogleAuthenticator? = null
    private var mIContactUsService: IContactUsService? = null
    /**
     * Held weakly so that registering a scroll-to-top listener does not keep it reachable through
     * this activity; the short-cut button checks get() for null before calling it.
     */
    private var mShortCutOnTopScrollListener: WeakReference<ShortCutOnTopScrollListener?>? = null

    lateinit var binding: ActivityMainBinding
    /**
     * Bound lazily to the first header view of the navigation view; setUserInfo checks the header
     * count before touching it, so getHeaderView(0) is only reached when a header exists.
     */
    private val mDrawerHeaderView : DrawerHeaderBinding by lazy { DrawerHeaderBinding.bind(binding.navigationView.getHeaderView(0)) }

    /**
     * Set to REQ_GIFT after the gift page returns, which stops the monthly services observer in
     * bindLiveData from forcing the bookcase page on that refresh.
     */
    private var mRequestCodeFragmentId = 0
    /**
     * Drawer item that was shown before a reading record request sent the user to log in;
     * actionByCode returns to it when the login does not succeed.
     */
    private var mRefererFragmentId = 0
    /**
     * Taken from the launch intent in showDefaultFragment; while true, checkNeedUpdateMenuBtn
     * leaves the toolbar buttons alone in onResume.
     */
    private var fromRedeem = false

    /**
     * Set when the reading record page needed a login first, so actionByCode opens that page once
     * the login succeeds and then clears the flag.
     */
    private var mNeedOpenReadingRecordPage: Boolean = false

    /**
     * Built lazily with the application context, so the service does not reference this activity.
     */
    internal val mIBookcaseService: IBookCaseService by lazy { BookCaseService(applicationContext) }
    /**
     * Last monthly service list seen, from the view model or updateFavoriteIcon; showGiftIcon
     * reads it to decide whether the gift icon is shown.
     */
    private var mMonthlyServices: MutableList<MonthlyService>? = null
    private var mIsFirstShowMainActivity: Boolean = true
    /**
     * Restored from saved state in onCreate and saved again in onSaveInstanceState, so its value
     * carries across recreation.
     */
    private var hasAdvertisementShownUp: Boolean = false

    /**
     * Wraps the given listener in a new WeakReference; passing null leaves the short-cut button
     * with nothing to call.
     */
    fun setShortCutOnTopScrollListener(shortCutOnTopScrollListener: ShortCutOnTopScrollListener?) {
        mShortCutOnTopScrollListener = WeakReference<ShortCutOnTopScrollListener?>(shortCutOnTopScrollListener)
    }

    /**
     * Main-thread handler holding the delayed download service start; onDestroy removes the
     * runnable so it cannot run after the activity is gone.
     */
    private val startDownloadServiceHandler = Handler(Looper.getMainLooper())
    private val startDownloadServiceRunnable = Runnable {
        startDownloadService()
    }

    /**
     * Read once when the activity object is constructed, so a change to the stored flag takes
     * effect only for a new instance.
     */
    private val isShowLoginNoticeActivity = !PropertiesModel.getBoolean("isNotShowLoginNoticeActivity")

    /**
     * The qualified super call picks BaseActivity's implementation among the supertypes.
     */
    override fun onUpdateDownloadBooks(action: String, deliverId: String) {
        super<BaseActivity>.onUpdateDownloadBooks(action, deliverId)
    }

    override fun onDownloadFailAction(deliverId: String) {
        super<BaseActivity>.onDownloadFailAction(deliverId)
    }

    /**
     * The order below matters: the binding must be inflated and set before any view access,
     * setSupportActionBar must precede hideNavigationIcon, which dereferences supportActionBar,
     * and handleIntent plus bindLiveData run before start so the intent is read and the observers
     * exist when start asks for monthly services.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crashlytics collection follows a boolean resource, so a build variant can switch it on
        // or off without code changes.
        val enableFirebaseCrashlytics: Boolean = getResources().getBoolean(R.bool.enableFirebaseCrashlytics)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enableFirebaseCrashlytics)
        binding = ActivityMainBinding.inflate(getLayoutInflater())
        setContentView(binding.root)
        // Edge-to-edge layout is behind a feature flag; otherwise the status bar is shown
        // normally.
        if (Features.edgeToEdge.isEnabled()) {
            edgeToEdge()
        } else {
            showStatusBar()
        }
        binding.drawerLayout.setStatusBarBackground(R.color.bg_transparent)
        // Only a recreated activity has a bundle; on a fresh launch this falls back to false.
        hasAdvertisementShownUp = savedInstanceState?.run {
            getBoolean(KEY_HAS_AD_SHOWN_UP, false)
        } ?: false
        activeRemoteConfig()
        setSupportActionBar(binding.toolbarAppMain)
        // Stored so other screens can read the status bar height from PropertiesModel without
        // measuring it themselves.
        PropertiesModel.setPropertiesValue("STATUS_BAR_HEIGHT", statusBarHeight())
        initToolbarBtnEventListener()
        initMenuBtn()
        handleIntent()
        bindLiveData()
        // Book download changes arrive through this receiver and are forwarded to the shown
        // fragment by updateBookUIListener.
        mUpdateBookUIReceiver = UpdateBookUIReceiver.register(this, updateBookUIListener)
        // The returned instance is not kept; the call only makes sure the manager exists, created
        // with the application context.
        DownloadBookManager
            .getInstance(applicationContext)
        setListener()
        setUserInfo()
        // The download service starts five seconds after creation instead of during onCreate.
        startDownloadServiceHandler.postDelayed(startDownloadServiceRunnable, 5000)

        hideNavigationIcon()

        hideInfo()

        startBackgroundTimer()

        viewModel.getViewerProperties()

        // check if com.ixvinix.myBook_PAD app is installed in device
        if (!CoreApplication.uninstallPadDialogIsShowed) {
            CoreApplication.uninstallPadDialogIsShowed = true
            checkOlderApp()
        }
        goToDownloadPage()
        checkVersion()
        cleanPropertiesFromSchemeOrPush()

        // 已登入時檢查帳號是否已註銷或失效
        doAccountDeletion()
        // Checked once per launch of this activity.
        checkPostNotificationPermissionOnce()

        // A returning user first gets the bookcase page at once; start or
        // showNoticeActivityIfNeeded may then switch pages according to saved state and intent
        // extras. A first launch goes straight to start, which waits for monthly services before
        // picking the bookcase.
        val didShowedMainActivityOnce = PropertiesModel.getBoolean("isNotFirstShowMainActivity")
        val previousAppVersion = PropertiesModel.getPropertiesValue("KEY_PREVIOUS_APP_VERSION")

        if (didShowedMainActivityOnce) {
            showFragmentContent(R.id.menu_my_bookcase, "monthlyService", true)
            // The notice path needs both a logged-in user and a recorded previous app version;
            // otherwise the normal start runs.
            if (AccountDataManager.isLogin() && !previousAppVersion.isBlank()) {
                showNoticeActivityIfNeeded(previousAppVersion, savedInstanceState)
            } else {
                start(savedInstanceState)
            }
        } else {
            start(savedInstanceState)
        }
    }

    /**
     * For a previous version below 6.9.0, or at or above it but not exactly 7.0.0, start runs only
     * while isShowLoginNoticeActivity is false; a previous version equal to 7.0.0 always reaches
     * start. For example "7.0.0" gives 700, which is not below 690, equals 700, and so takes the
     * last branch.
     */
    private fun showNoticeActivityIfNeeded(previousVersion: String, savedInstanceState: Bundle?) {
        val is690Update = compareVersions(previousVersion, "6.9.0") < 0
        val is700Update = compareVersions(previousVersion, "6.9.0") >= 0
        val is800UpdateFrom700 = compareVersions(previousVersion, "7.0.0") == 0

        if (is690Update) {
            if (!isShowLoginNoticeActivity) {
                start(savedInstanceState)
            }
        } else if (is700Update && !is800UpdateFrom700) {
            if (!isShowLoginNoticeActivity) {
                start(savedInstanceState)
            }
        } else {
            start(savedInstanceState)
        }
    }

    /**
     * Compares versions by stripping every non-digit and comparing the remaining numbers: "6.9.0"
     * becomes 690 and "7.0.0" becomes 700, so the result is -1. Input without digits, or with too
     * many digits to fit an Int, throws NumberFormatException and the two versions count as equal.
     */
    private fun compareVersions(version1: String, version2: String): Int {
        return try {
            val v1 = version1.replace(Regex("\\D"), "").toInt()
            val v2 = version2.replace(Regex("\\D"), "").toInt()
            when {
                v1 < v2 -> -1
                v1 > v2 -> 1
                else -> 0
            }
        } catch (e: NumberFormatException) {
            0
        }
    }

    private fun doLogout() {
        val loginType = AccountDataManager.loginTypeCode
        if (loginType == LoginType.TWMSSO.code) {
            twmLogout()
        } else if (loginType == LoginType.GOOGLE.code) {
            googleLogout()
        } else if (loginType == LoginType.APPLE.code) {
            lifecycleScope.launch {
                signOut()
                Log.d("apple logout", "logout success")
                setResult(RES_LOGOUT)
                doBeforeLogout()
            }
        } else if (loginType == LoginType.MOMO.code) {
            lifecycleScope.launch {
                signOut()
                Log.d("MOMO logout", "logout success")
                setResult(RES_LOGOUT)
                doBeforeLogout()
            }
        } else {
            doBeforeLogout()
        }
    }

    private fun twmLogout() {
        TWMAuthenticator(this).requestLogout(AccountDataManager.token, object : OnLogoutCompleteListener {
            override fun onLogoutSuccess(loginType: Int) {
                LogUtils.d(TAG, "OnLogoutCompleteListener AuthLogin =>$loginType")
                setResult(RES_LOGOUT)
                doBeforeLogout()
            }

            override fun onError(loginType: Int, errorMessage: String) {
                LogUtils.d(TAG, "OnLogoutCompleteListener AuthLogin =>$errorMessage")
                dismissProgressDialog()
                showAlertMessage(errorMessage)
            }
        })
    }

    private fun googleLogout() {
        if (mProgress != null && mProgress!!.isShowing()) {
            mProgress!!.dismiss()
        }
        googleAuthenticator = GoogleAuthenticator(this)
        googleAuthenticator!!.requestLogout(AccountDataManager.token, object : OnLogoutCompleteListener {
            override fun onLogoutSuccess(loginType: Int) {
                Log.d("googleAuthenticator", "onLogoutSuccess")
                setResult(RES_LOGOUT)
                doBeforeLogout()
            }

            override fun onError(loginType: Int, errorMessage: String) {
                LogUtils.d(TAG, "OnLogoutCompleteListener AuthLogin =>$errorMessage")
                dismissProgressDialog()
                showAlertMessage(errorMessage)
            }
        })
    }

    // 更新會員包月狀態.
    // 處理結束後, 執行相關的收尾動作.
    private fun doBeforeLogout() {
        lifecycleScope.launch {
            viewModel.updateMonthlyService()
            finishLogout()
        }
    }

    private fun finishLogout() {
        // 隱藏 progress dialog
        dismissProgressDialog()
    }

    // 通知 server 端讓目前的 token 失效
    private suspend fun signOut() {
        withContext(Dispatchers.IO) {
            val deliveryURL = PropertiesModel.getPropertiesValue("DELIVERY_URL")
            val subId = AccountDataManager.token

            if (TextUtils.isEmpty(deliveryURL) || TextUtils.isEmpty(subId)) return@withContext

            val deviceID = UtilTools.getDeviceId(this@MainActivity)
            val pnToken = PropertiesModel.getPropertiesValue("KEY_PUSH_TOKEN")
            val deliverWeb = Api.getDeliverWeb() ?: return@withContext
            val response = deliverWeb.inactiveSSOToken(AESUtil.encryptWithKey2(subId), deviceID, pnToken)
            if (response is ApiResponse.Success) {
                val output: JsonInactiveSSOToken? = response.data
                if (output != null) {
                    LogUtils.i(TAG, "logout: ${output.message}")
                }
            }
        }
    }

    private fun showAlertMessage(message: String) {
        if (!isFinishing()) {
            showRegularDialog(message = message) {}
        }
    }

    /**
     * Stores the launch source from either of two extras, preferring intent_source when both
     * exist.
     */
    private fun handleIntent() {
        if (getIntent().hasExtra("intent_source")) {
            intentSource = getIntent().getStringExtra("intent_source")
        } else if (getIntent().hasExtra("OBJECT_SOURCE")) {
            intentSource = getIntent().getStringExtra("OBJECT_SOURCE")
        }
    }

    /**
     * setIntent comes first so handleIntent, start, goToDownloadPage and the later getIntent reads
     * all see the new extras; start(null) reruns launch routing as for a fresh start, and the
     * first-show flag is then set so later monthly service updates do not force the bookcase page.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent()
        start(null)
        goToDownloadPage()
        cleanPropertiesFromSchemeOrPush()
        PropertiesModel.setPropertiesValue("isNotFirstShowMainActivity", true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CURRENT_FRAGMENT_ID, mCurrentFragmentId)
        outState.putString(KEY_TITLE, title)
        outState.putBoolean(KEY_HAS_AD_SHOWN_UP, hasAdvertisementShownUp)

        // 記錄懸浮 + 字的狀態(因為子 fragment 滑動接收事件會決定懸浮 + 字是否要顯示)
        val storeBtnStatus = binding.btnAppMainActivityShortCut.getVisibility()
        outState.putInt("STORE_BTN_STATUS", storeBtnStatus)
        // Set after saving so the next onResume, including one on a recreated instance, skips
        // checkNeedUpdateMenuBtn once; the restored page sets its own buttons.
        fromSaveInstanceState = true
    }

    /**
     * Reapplies the title and toolbar buttons, syncs in-app purchases and refreshes the drawer
     * header each time the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        isPause = false
        if (title != null) {
            setTitle(title)
        }

        checkNeedUpdateMenuBtn()
        viewModel.syncIapPurchases()
        setUserInfo()
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    /**
     * Undoes what onCreate set up: the pending download start, the receiver, the background timer
     * and the two observers added with observeForever-free registration in bindLiveData.
     */
    override fun onDestroy() {
        super.onDestroy()
        startDownloadServiceHandler.removeCallbacks(startDownloadServiceRunnable)
        UpdateBookUIReceiver.unregister(this, mUpdateBookUIReceiver)
        stopAppLogUtilsTimerTask()
        if (isFinishing()) {
            // Cleared only when the activity is really finishing, so the next launch may check for
            // the older app again while a recreation does not.
            CoreApplication.uninstallPadDialogIsShowed = false
        }

        BookUtils.isBookInMonthlyServiceLiveData().removeObserver(bookInMonthlyServiceObserver)
        BookUtils.isBookSalableStatusLiveData().removeObserver(bookSalableStatusObserver)
    }

    /**
     * When isInOSVersions(21, 25) holds, the override configuration is ignored and the platform
     * configuration is kept.
     */
    override fun applyOverrideConfiguration(config: Configuration?) {
        if (isInOSVersions(21, 25)) {
            return
        }
        super.applyOverrideConfiguration(config)
    }

    /**
     * Runs on the main thread and stops at once for a logged-out user. A deleted account gets a
     * non-cancelable dialog and is logged out after it is confirmed, while an invalid account is
     * logged out without a dialog; in both cases a successful logout clears view model data and
     * then refreshes the drawer header.
     */
    internal fun doAccountDeletion() {
        lifecycleScope.launch(Dispatchers.Main) {
            if (!AccountDataManager.isLogin()) return@launch
            viewModel.getAccountInfo()?.run {
                if (isDeleted()) {
                    val owner = this@MainActivity
                    showRegularDialog(
                        message = owner.getString(R.string.account_has_been_deletion),
                        isCancelable = false
                    ) {
                        AccountDataManager.logout(owner) { isSuccess ->
                            if (isSuccess) {
                                viewModel.cleanUp().observe(owner) {
                                    setUserInfo()
                                }
                            }
                        }
                    }
                } else if (isInvalid()) {
                    // 帳號已失效, 直接登出
                    val owner = this@MainActivity
                    AccountDataManager.logout(owner) { isSuccess ->
                        if (isSuccess) {
                            viewModel.cleanUp().observe(owner) {
                                setUserInfo()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun activeRemoteConfig() {
        RemoteConfigUtil.activateRemoteConfig()
    }

    /**
     * Forwards book changes only to a bookcase or store fragment that is currently shown; any
     * other page ignores them. The bookcase call always passes "0" as its third argument.
     */
    private val updateBookUIListener = object : UpdateBookUIListener {
        override fun updateBookCase(action: String, deliverIdList: List<String>, downloadStatus: DownloadStatus?) {
            when (showFragment) {
                is MyBookCaseFragment -> {
                    (showFragment as MyBookCaseFragment).updateBookCase(action, deliverIdList, "0")
                }
                is SimpleBookStoreFragment -> {
                    (showFragment as SimpleBookStoreFragment).updateBookCase(action, deliverIdList)
                }
            }
        }
    }

    private fun redirectFromSchemeOrPush(): Boolean {
        return PropertiesModel.getBoolean("KEY_FROM_PUSH_OR_SCHEME")
    }

    private fun cleanPropertiesFromSchemeOrPush() {
        PropertiesModel.setPropertiesValue("KEY_FROM_PUSH_OR_SCHEME", false)
    }

    /**
     * An extra value of zero or more simulates a tap on the download icon, which runs its click
     * listener and opens DownloadPageActivity; a missing extra or missing extras yield -1 and
     * nothing happens.
     */
    private fun goToDownloadPage() {
        val data = getIntent().getExtras()
        val goToDownloadPage = data?.run {
            getInt(KEY_GO_TO_DOWNLOAD_PAGE, -1)
        } ?: -1
        if (goToDownloadPage >= 0) {
            binding.imageAppDownload.performClick()
        }
    }

    /**
     * 如果裝置上裝有舊版 APP, 就建議使用者移除
     */
    private fun checkOlderApp() {
        // The intent carries only a package name, so queryIntentActivities returns that package's
        // activities; an empty list means the app was not found and nothing is shown.
        val packageManager = getPackageManager()
        val mainIntent = Intent()
        mainIntent.setPackage(OLDER_APP_PACKAGE_NAME)
        val appList = packageManager.queryIntentActivities(mainIntent, 0)
        if (appList.size < 1) {
            println("$OLDER_APP_PACKAGE_NAME is not existed")
        } else {
            println("$OLDER_APP_PACKAGE_NAME is existed")
            showRegularDialog(
                message = getString(R.string.uninstall_pad_app_suggestion),
                confirmButtonText = getString(R.string.agree)
            ) {}
        }
    }

    /**
     * Clears the toolbar's navigation icon and home affordances because the drawer is opened from
     * btnAppMenu; needs setSupportActionBar to have run first.
     */
    private fun hideNavigationIcon() {
        binding.toolbarAppMain.setNavigationIcon(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        supportActionBar!!.setHomeButtonEnabled(false)
        // The page's title is text_app_title in the toolbar's row, not the toolbar's own (the app's name).
        supportActionBar!!.setDisplayShowTitleEnabled(false)
    }

    private fun initMenuBtn() {
    }

    /**
     * Hides the information item in the drawer and clears the stored hidden flag so the request is
     * not applied again.
     */
    internal val hidenInfoRunnable = Runnable {
        binding.navigationView.getMenu().findItem(R.id.menu_info).setVisible(false)
        // 隱藏 "訊息中心" 選單後需要重設 hidden 的狀態為 false.
        PropertiesModel.setPropertiesValue("KEY_HIDDEN_INFO", false)
    }


    /**
     * Hides the floating short-cut button when the list is back at the very top and shows it as
     * soon as it scrolls away; both calls check visibility first, so repeated scroll events do not
     * replay the animation.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (recyclerView.computeVerticalScrollOffset() == 0) {
                // scroll to top
                hideShortCutIcon()
            } else {
                showShortCutIcon()
            }
        }
    }

    /**
     * The information item starts hidden on every creation.
     */
    private fun hideInfo() {
        binding.navigationView.getMenu().findItem(R.id.menu_info).setVisible(false)
    }

    /**
     * Without a start-fragment extra, or whenever a download-page request is present, the last
     * opened page is restored, but only if no fragment is shown yet. Otherwise the extra's menu
     * item is checked and opened with its optional tab, keeping cached fragments because clean is
     * false.
     */
    private fun showDefaultFragment() {
        if (!getIntent().hasExtra(KEY_START_FRAGMENT) || getIntent().hasExtra(KEY_GO_TO_DOWNLOAD_PAGE)) {
            if (showFragment == null) openLatestSideMenu()
        } else {
            if (getIntent().hasExtra(KEY_FROM_REDEEM)) {
                fromRedeem = getIntent().getBooleanExtra(KEY_FROM_REDEEM, false)
            }
            val startFragment = getIntent().getIntExtra(KEY_START_FRAGMENT, -1)
            if (startFragment != -1) {
                binding.navigationView.getMenu().findItem(startFragment).setChecked(true)
                val startTab = getIntent().getStringExtra(KEY_START_TAB)
                showFragmentContent(startFragment, startTab, false)
            }
        }
    }

    /**
     * Maps the stored last page to a drawer item: readingChallenge and monthlyService both open
     * the bookcase with the stored tab, the store uses its own stored tab, and any unknown or
     * cleared value falls back to the bookcase's monthlyService tab.
     */
    private fun openLatestSideMenu() {
        val latestOpenPage = PropertiesModel.getPropertiesValue("latestFocusBookCase")
        val latestCategory = PropertiesModel.getPropertiesValue("latestFocusBookCaseTab")

        when (latestOpenPage) {
            "readingChallenge" -> {
                showFragmentContent(R.id.menu_my_bookcase, latestCategory, true)
            }

            "simpleBookStore" -> {
                val category = PropertiesModel.getPropertiesValue("latesFocusStoreTab")
                showFragmentContent(R.id.menu_store, category, true)
            }

            "monthlyService" -> {
                showFragmentContent(R.id.menu_my_bookcase, latestCategory, true)
            }

            "readingRecord" -> {
                showFragmentContent(R.id.menu_my_reading_record, latestCategory, true)
            }

            else -> {
                showFragmentContent(R.id.menu_my_bookcase, "monthlyService", true)
            }
        }
    }

    /**
     * 若頁面重新 CREATE 的話 從上次的 FRAGMENT 開始
     */
    private fun start(savedInstanceState: Bundle?) {
        // With saved state, the page, title and short-cut button visibility come back from the
        // bundle. Without it, a first show by a logged-in user only refreshes monthly services and
        // lets the monthly services observer open the bookcase; other launches open the bookcase
        // on a given monthly package or refresh services and show the default page.
        var packageId: String? = null
        if (savedInstanceState != null) { // activity recreate
            mCurrentFragmentId = savedInstanceState.getString(KEY_CURRENT_FRAGMENT_ID)
            title = savedInstanceState.getString(KEY_TITLE)
            setTitle(title)
            if (savedInstanceState.containsKey("STORE_BTN_STATUS")) {
                val storeBtnStatus = savedInstanceState.getInt("STORE_BTN_STATUS")
                when (storeBtnStatus) {
                    View.VISIBLE -> binding.btnAppMainActivityShortCut.setVisibility(View.VISIBLE)
                    View.GONE -> binding.btnAppMainActivityShortCut.setVisibility(View.GONE)
                }
            }
            val lastCategory = PropertiesModel.getPropertiesValue("latestFocusBookCaseTab")

            // A null page id calls showFragmentContent with item 0, whose fallback resets the
            // stored last page and calls showDefaultFragment. An empty id, stored for pages other
            // than these three, matches no branch, so nothing is opened here.
            when (mCurrentFragmentId) {
                null -> {
                    showFragmentContent(0, lastCategory, false)
                }

                "simpleBookStore" -> {
                    val lastStoreCategory = PropertiesModel.getPropertiesValue("latesFocusStoreTab")
                    showFragmentContent(R.id.menu_store, lastStoreCategory, false)
                }

                "readingRecord" -> {
                    showFragmentContent(R.id.menu_my_reading_record, lastCategory, false)
                }

                "monthlyService" -> {
                    showFragmentContent(R.id.menu_my_bookcase, lastCategory, false)
                }
            }
        } else {
            // The first-show flag is also kept in mIsFirstShowMainActivity for this instance.
            val isNotFirstShowMainActivity = PropertiesModel.getBoolean("isNotFirstShowMainActivity")
            mIsFirstShowMainActivity = !isNotFirstShowMainActivity
            if (!isNotFirstShowMainActivity && viewModel.isLogin()) {
                viewModel.refreshMonthlyServices()
            } else {
                if (getIntent() != null && getIntent().getExtras() != null) {
                    val extras = getIntent().getExtras()
                    packageId = extras?.getString(KEY_START_BOOKPACKAGE)
                }
                if (TextUtils.isEmpty(packageId)) {
                    viewModel.refreshMonthlyServices()
                    showDefaultFragment()
                } else {
                    goToThisBookPackage(packageId!!)
                }
            }
        }
    }

    /**
     * 記錄要開啟的包月服務, 並打開包月書櫃
     */
    private fun goToThisBookPackage(packageId: String) {
        // The package id is stored first so the bookcase fragment can find which monthly service
        // to focus when it opens.
        PropertiesModel.setPropertiesValue("recentMonthlyService", packageId)
        showFragmentContent(R.id.menu_my_bookcase, "monthlyService", true)
    }


    /**
     * Skips enqueuing when DownloadService already reports running; the intent carries no extras.
     */
    private fun startDownloadService() {
        if (!DownloadService.isIntentServiceRunning()) {
            val downloadServiceIntent = Intent()
            DownloadService.enqueueWork(getApplicationContext(), downloadServiceIntent)
        }
    }

    /**
     * 依不同畫面變更懸浮+字
     */
    fun showShortCutIcon() {
        // Shows the button with a slide-in animation only when it is currently gone, so repeated
        // calls do nothing.
        if (binding.btnAppMainActivityShortCut.getVisibility() == View.GONE) {
            binding.btnAppMainActivityShortCut.setVisibility(View.VISIBLE)
            binding.btnAppMainActivityShortCut.startAnimation(
                AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.slide_in_right
                )
            )
        }
    }

    fun hideShortCutIcon() {
        // The slide-out animation is started before the view becomes gone; calling this while it
        // is already hidden does nothing.
        if (binding.btnAppMainActivityShortCut.getVisibility() == View.VISIBLE) {
            binding.btnAppMainActivityShortCut.startAnimation(
                AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.slide_out_right
                )
            )
            binding.btnAppMainActivityShortCut.setVisibility(View.GONE)
        }
    }

    internal fun setUserInfo() {
        // With no header view the whole update is skipped, which also keeps the lazy header
        // binding from being created.
        if (binding.navigationView.getHeaderCount() > 0) {
            val text = getString(R.string.login)
            val content = SpannableString(text)
            // The underline span covers the whole login text, so the label looks like a link.
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            mDrawerHeaderView.login.setText(content)

            val memberCode = getString(R.string.login_member_code, AccountDataManager.momoCustNo)
            mDrawerHeaderView.tvMemberCode.setText(memberCode)

            val memberName = getString(R.string.login_user_name, AccountDataManager.momoCustName)
            mDrawerHeaderView.tvMemberName.setText(memberName)

            // A logged-in user sees the account id and logout row; a stored account id is used
            // directly, otherwise it is fetched from the server and written into the header when
            // the callback returns.
            if (viewModel.isLogin()) {
                viewModel.getAccountInfoLiveData()
                val userAccountId = AccountDataManager.userAccountId
                if (TextUtils.isEmpty(userAccountId)) {
                    // When the stored login type equals LoginType.MOMO.text, the request is sent
                    // with LoginType.TWMSSO.text instead; any other stored type is sent unchanged.
                    AccountDataManager.getUserAccountIdFromServer(
                        AccountDataManager.subid, AccountDataManager.token,
                        (if (AccountDataManager.loginType == LoginType.MOMO.text) LoginType.TWMSSO.text else AccountDataManager.loginType)!!,
                    ) { userAccountId ->
                        mDrawerHeaderView.accountId.setText(userAccountId)
                    }
                } else {
                    mDrawerHeaderView.accountId.setText(userAccountId)
                }
                mDrawerHeaderView.login.setVisibility(View.GONE)
                mDrawerHeaderView.accountId.setVisibility(View.VISIBLE)
                mDrawerHeaderView.layoutLogout.setVisibility(View.VISIBLE)
                mDrawerHeaderView.layoutLogin.setVisibility(View.GONE)
            } else {
                // A logged-out user sees the login prompt text in place of an account id and the
                // login row in place of the logout row.
                mDrawerHeaderView.accountId.setText(getString(R.string.login_app_to_use_all_function))
                mDrawerHeaderView.login.setVisibility(View.VISIBLE)
                mDrawerHeaderView.accountId.setVisibility(View.VISIBLE)
                mDrawerHeaderView.layoutLogout.setVisibility(View.GONE)
                mDrawerHeaderView.layoutLogin.setVisibility(View.VISIBLE)
            }
        }
    }

    private fun setListener() {
        // The short-cut button scrolls the page that registered a listener back to the top; if
        // that listener has been collected or was never set, nothing happens.
        binding.btnAppMainActivityShortCut.setOnClickListener {
            if (mShortCutOnTopScrollListener != null && mShortCutOnTopScrollListener?.get() != null) {
                mShortCutOnTopScrollListener?.get()?.scrollToTop()
            }
        }

        //侧选单
        binding.navigationView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.getItemId()) {
                // Contact us and the fan page start other screens and do not change the shown page
                // or close the drawer; every other item goes through showFragmentContent with no
                // tab and clean set, then closes the drawer.
                R.id.menu_contact_us -> {
                    AnalyticsUtil.sendGAScreenView(this, getString(R.string.menu_contact_us), "")
                    mIContactUsService = ContactUsService(this, getString(R.string.contact_us_twm_email_subject), "")
                    mIContactUsService?.execute()
                }

                R.id.menu_fb -> {
                    AnalyticsUtil.sendGAScreenView(this, getString(R.string.menu_fb), "")
                    openFBIntent(this)
                }

                else -> {
                    showFragmentContent(menuItem.getItemId(), null, true)
                    binding.drawerLayout.closeDrawers()
                }
            }
            // Returning true lets NavigationView mark the tapped item; the posted call runs after
            // that and checks mCurrentDrawerItemId again, so items that open no page, or are
            // refused, leave the page actually shown as the checked one.
            binding.navigationView.post(object : Runnable {
                override fun run() {
                    binding.navigationView.setCheckedItem(mCurrentDrawerItemId)
                }
            })

            true
        }

        // The login page result returns as REQ_LOGIN, where actionByCode and onActivityResult
        // refresh the header and monthly services.
        mDrawerHeaderView.layoutLogin.setOnClickListener {
            val intent = Intent(
                getApplicationContext(),
                LoginPageActivity::class.java,
            )
            startActivityForResult(intent, REQ_LOGIN)

            AnalyticsUtil.logActionEventToFirebase("",
                AnalyticsUtil.getStringResourceByName(getApplicationContext(), "event_category_app_login"),
                "", "", ""
            )
            binding.drawerLayout.closeDrawers()
        }

        mDrawerHeaderView.btLogout.setOnClickListener {
            // Logout needs a connection; offline, an error dialog is shown and the drawer stays
            // open.
            if (isOnline()) {
                checkAndLogout()
                binding.drawerLayout.closeDrawers()
            } else {
                showRegularDialog(
                    title = getString(R.string.network_error_title),
                    message = getString(R.string.network_error_message)
                ) {}
            }
        }

        // Registers the toggle as a drawer listener and syncs it with the drawer's current open or
        // closed state.
        val mDrawerToggle = DrawerListener(this, binding.drawerLayout, binding.toolbarAppMain)
        binding.drawerLayout.addDrawerListener(mDrawerToggle)
        mDrawerToggle.syncState()
    }

    internal fun showNavigationItemCaseView() {
        val count = binding.navigationView.getChildCount()
        for (i in 0 until count) {
            val childView = binding.navigationView.getChildAt(i)
            val outViews: ArrayList<View> = ArrayList()
            // 以選單文字尋找閱讀挑戰的項目
            childView.findViewsWithText(
                outViews,
                getString(R.string.menu_challenge),
                View.FIND_VIEWS_WITH_TEXT
            )
            if (outViews.size == 0) continue
        }
    }

    /**
     * 當 fragment content 改變時更改選單文字及設定 fragment 內容
     */
    fun showFragmentContent(menuItemId: Int, tabId: String?, clean: Boolean) {
        var tabId = tabId
        // The switch is skipped when the requested item is already current and no tab is given,
        // except redeem, which always reopens to pick up a new code. Example: with the bookcase
        // shown, tapping it again in the drawer passes a null tab and does nothing.
        if (mCurrentDrawerItemId != menuItemId || tabId != null || menuItemId == R.id.menu_redeem) {
            LogUtils.d(TAG, "showFragmentContent, clean = $clean")

            // A clean switch drops every cached fragment, so the target page gets a new instance
            // instead of a reused one.
            if (clean == true) {
                cleanFragment()
            }
            when (menuItemId) {
                R.id.menu_my_bookcase -> {
                    checkFromGiftRemind()
                    mCurrentFragmentId = "monthlyService"
                    title = getString(R.string.menu_my_bookcase)
                    // The argument only matters when a new fragment is created; an existing
                    // bookcase fragment, even one created by the reading record branch, is reused
                    // with just its start tab changed.
                    mMyBookCaseFragment = mMyBookCaseFragment ?: MyBookCaseFragment.getInstance(1)
                    showFragment = mMyBookCaseFragment
                    tabId = tabId ?: "monthlyService" //預設畫面
                    (showFragment as MyBookCaseFragment).setStartTab(tabId)
                    (showFragment as MyBookCaseFragment).setOnScrollListener(onScrollListener)
                }

                R.id.menu_my_reading_record -> {
                    // A logged-out user is sent to the login page instead. The item id is still
                    // recorded as current below, and after a clean switch showFragment is null, so
                    // no fragment is replaced until actionByCode handles the login result.
                    if (viewModel.isLogin()) {
                        mCurrentFragmentId = "readingRecord"
                        title = getString(R.string.menu_my_reading_record)
                        mMyBookCaseFragment = mMyBookCaseFragment ?: MyBookCaseFragment.getInstance(0)
                        showFragment = mMyBookCaseFragment

                        if (tabId == null) {
                            // Only a drawer tap with no tab logs the reading record screen view
                            // and sets the analytics source before defaulting the tab.
                            AnalyticsUtil.sendGAScreenView(applicationContext, getString(R.string.tab_reading_record), "")
                            AnalyticsUtil.customDimensionMap["source"] = getString(R.string.tab_reading_record)
                            tabId = "readingRecord"
                        }
                        (showFragment as MyBookCaseFragment).setStartTab(tabId)
                        (showFragment as MyBookCaseFragment).setOnScrollListener(onScrollListener)
                    } else {
                        mRefererFragmentId = mCurrentDrawerItemId
                        mNeedOpenReadingRecordPage = true
                        startActivityForResult(
                            Intent(
                                getApplicationContext(),
                                LoginPageActivity::class.java,
                            ), REQ_LOGIN
                        )
                    }
                }

                R.id.menu_store -> {
                    mCurrentFragmentId = "simpleBookStore"
                    title = getString(R.string.menu_store)
                    mSimpleBookStoreFragment = mSimpleBookStoreFragment ?: SimpleBookStoreFragment.getInstance()
                    showFragment = mSimpleBookStoreFragment

                    // The store keeps its previous tab when none is given.
                    if (tabId != null) {
                        (showFragment as SimpleBookStoreFragment).setStartTab(tabId)
                    }
                    (showFragment as SimpleBookStoreFragment).setOnScrollListener(onScrollListener)
                }

                R.id.menu_challenge -> {}
                // The redeem code is handed to the fragment and then removed from the intent,
                // along with the start-fragment extra, so reopening redeem later does not reuse
                // them.
                R.id.menu_redeem -> {
                    mCurrentFragmentId = ""
                    title = getString(R.string.menu_redeem)
                    mExchangeBookFragment = mExchangeBookFragment ?: ExchangeBookFragment.getInstance()
                    showFragment = mExchangeBookFragment

                    val redeemCode = getIntent().getStringExtra(KEY_REDEEM_CODE)
                    (showFragment as ExchangeBookFragment).setRedeemCode(redeemCode ?: "")
                    getIntent().removeExtra(KEY_REDEEM_CODE)
                    val fromScheme = getIntent().getBooleanExtra(KEY_FROM_REDEEM, false)
                    if (fromScheme) {
                        (showFragment as ExchangeBookFragment).setOpenFromScheme(true)
                    }
                    getIntent().removeExtra(KEY_START_FRAGMENT)
                }

                R.id.menu_setting -> {
                    mCurrentFragmentId = ""
                    title = getString(R.string.menu_setting)
                    // Unlike the other pages, settings always takes MybookSettingFragment.instance
                    // instead of a cached field.
                    mSettingFragment = MybookSettingFragment.instance
                    showFragment = mSettingFragment
                }

                R.id.menu_buy_record -> {
                    mCurrentFragmentId = ""
                    // Offline, only a toast is shown: showFragment keeps its previous value, or
                    // stays null after a clean switch, so the container is either replaced with
                    // the previous page or left unchanged.
                    if (isOnline()) {
                        title = getString(R.string.menu_buy_record)
                        mPurchaseRecordFragment = mPurchaseRecordFragment ?: PurchaseRecordFragment.getInstance()
                        showFragment = mPurchaseRecordFragment
                    } else {
                        Toast.makeText(
                            this,
                            getResources().getString(R.string.offline_purchase_record_page_toast),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                R.id.menu_service_related -> {
                    mCurrentFragmentId = ""
                    title = getString(R.string.menu_service_related)
                    mAboutServiceFragment = mAboutServiceFragment ?: ServiceRelatedFragment.getInstance()
                    showFragment = mAboutServiceFragment
                }

                R.id.menu_info -> {
                    title = getString(R.string.menu_info)
                    mInfomationFragment = mInfomationFragment ?: InformationFragment.getInstance()
                    showFragment = mInfomationFragment
                }

                else -> {
                    // not found any case match, reset latest focus book case.
                    PropertiesModel.setPropertiesValue("latestFocusBookCase", "")
                    PropertiesModel.setPropertiesValue("latestFocusBookCaseTab", "")
                    // Item 0 and any id without a branch land here; after the stored last page is
                    // cleared it matches none of the named pages, so showDefaultFragment either
                    // opens the intent's start page or, when nothing is shown, falls through
                    // openLatestSideMenu to the bookcase default.
                    showDefaultFragment()
                }
            }
            // 改變菜單後清除懸浮鈕
            hideShortCutIcon()
            // Callers pass 0 to mean no particular item, and challenge shows no page, so the last
            // item with a page is kept for the checked state and toolbar buttons.
            if (menuItemId != 0 && menuItemId != R.id.menu_challenge) {
                mCurrentDrawerItemId = menuItemId
            }

            // Checks the current item, sets the title, swaps the fragment and updates elevation
            // and toolbar buttons only when a page fragment was chosen.
            if (showFragment != null) {
                binding.navigationView.setCheckedItem(mCurrentDrawerItemId)
                setTitle(title)
                replaceFrameLayout(R.id.fragment_app_container, showFragment as Fragment)
                showFragmentToolBarElevation(mCurrentDrawerItemId)
                showFragmentMenuBtn(mCurrentDrawerItemId)
            }

            // 未登入時要求閱讀記錄頁面, 不記錄為最後開啟的頁面
            if (viewModel.isLogin() ||
                !(menuItemId == R.id.menu_my_reading_record && "readingRecord" == tabId || menuItemId == R.id.menu_my_reading_record && "myBookCase" == tabId)
            ) {
                // While logged out, only reading record requests with the readingRecord or
                // myBookCase tab are kept out of the stored last page; any other combination is
                // recorded.
                LatestOpenUtils.setLatestOpen(menuItemId, tabId)
            }
        }
    }

    /**
     * 清理所有子頁面的 Fragment
     */
    private fun cleanFragment() {
        mMyBookCaseFragment = null
        mSimpleBookStoreFragment = null
        mExchangeBookFragment = null
        mSettingFragment = null
        mPurchaseRecordFragment = null
        mAboutServiceFragment = null
        mInfomationFragment = null
        showFragment = null
    }

    private fun replaceFrameLayout(frameLayoutId: Int, f: Fragment) {
        // Returns early if the fragment manager is destroyed; otherwise the transaction waits
        // until the activity is at least started, and commitAllowingStateLoss avoids the exception
        // a normal commit throws after state has been saved.
        if (getSupportFragmentManager().isDestroyed()) return
        lifecycleScope.launchWhenStarted {
            getSupportFragmentManager().beginTransaction().run {
                replace(frameLayoutId, f)
                commitAllowingStateLoss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.v(TAG, "enter onActivityResult()")
        super.onActivityResult(requestCode, resultCode, data)
        // actionByCode runs before the switch below, so a REQ_LOGIN result is handled twice: first
        // for the referer and reading record pages, then for the relaunch or monthly service
        // refresh.
        actionByCode(requestCode, resultCode)
        when (requestCode) {
            REQ_FB -> {
                showFragmentMenuBtn(mCurrentDrawerItemId)
            }

            REQ_GIFT -> {
                // Marks the refresh as coming from the gift page so the monthly services observer
                // does not jump to the bookcase.
                mRequestCodeFragmentId = REQ_GIFT
                viewModel.refreshMonthlyServices()
            }

            REQ_LOGIN -> {
                // NP_SUCCESS_RESULT_CODE relaunches this activity on the bookcase's monthlyService
                // tab; any other result refreshes monthly services when the user is logged in.
                if (resultCode == NP_SUCCESS_RESULT_CODE) {
                    startActivity(
                        putPosIntent(
                            this,
                            R.id.menu_my_bookcase,
                            "monthlyService",
                        ), null
                    )
                } else {
                    if (viewModel.isLogin()) {
                        viewModel.refreshMonthlyServices()
                    }
                }
            }

            // Requests 102 and 104 relaunch this activity on the bookcase's myBookCase tab for a
            // logged-in user and on the store otherwise; 105, 103 and 107 below always relaunch on
            // a fixed page.
            102, 104 -> {
                if (viewModel.isLogin()) {
                    startActivity(
                        putPosIntent(
                            this,
                            R.id.menu_my_bookcase,
                            "myBookCase"
                        ), null
                    )
                } else {
                    startActivity(
                        putPosIntent(
                            this,
                            R.id.menu_store,
                            null
                        ), null
                    )
                }
            }

            105 -> {
                startActivity(
                    putPosIntent(
                        this,
                        R.id.menu_my_bookcase,
                        "monthlyService"
                    ), null
                )
            }

            103 -> {
                startActivity(
                    putPosIntent(
                        this,
                        R.id.menu_store,
                        null
                    ), null
                )
            }

            107 -> {
                startActivity(
                    putPosIntent(
                        this,
                        R.id.menu_my_reading_record,
                        "readingRecord"
                    ), null
                )
            }

            1001 -> {
                // Result 301 opens the reading record page; result 1012 passes the returned
                // delivery id and service code to doInvalidDateTime. Result 1012 expects the
                // returned intent to be present.
                if (resultCode == 301) {
                    onPurchaseSuccess()
                } else if (resultCode == 1012) {
                    val deliveryId = data!!.getStringExtra("DELIVERY_ID")
                    val serviceCode = data.getStringExtra("serviceCode")
                    viewModel.doInvalidDateTime(deliveryId, serviceCode)
                }
            }

            REQ_APP_UPDATE -> {
                // Canceling the update page while the view model holds a force-update state closes
                // this activity.
                if (viewModel.checkVersionLiveData.value is CheckVersionState.ForceUpdate && resultCode == RESULT_CANCELED) {
                    finish()
                }
            }

            REQ_AD -> {
                (mMyBookCaseFragment as? MyBookCaseFragment)?.updateMonthlyServiceUI()
            }
        }
    }

    /**
     * Builds an intent back to MainActivity whose start fragment and optional tab are read by
     * showDefaultFragment; when no tab is given the key is left out, so getStringExtra yields null
     * there.
     */
    private fun putPosIntent(context: Context, fragmentId: Int, startTab: String?): Intent {
        val intent = Intent(context, MainActivity::class.java)
        val bundle = Bundle()
        bundle.putInt(KEY_START_FRAGMENT, fragmentId)
        startTab?.let {
            bundle.putString(KEY_START_TAB, startTab)
        }
        intent.putExtras(bundle)
        return intent
    }

    /**
     * Clean switch to the reading record page on its readingRecord tab.
     */
    private fun onPurchaseSuccess() {
        showFragmentContent(R.id.menu_my_reading_record, "readingRecord", true)
    }

    private fun openFBIntent(context: Context) {
        val FACEBOOK_PAGE_ID = getResources().getString(R.string.FB_page_id)
        try {
            // 通过Facebook的URL开启粉丝专页, 无法开启时抛出异常
            val Facebook_URL = "fb://page/$FACEBOOK_PAGE_ID"
            val fbIntent = Intent(Intent.ACTION_VIEW)
            fbIntent.setData(Uri.parse(Facebook_URL))
            startActivityForResult(fbIntent, REQ_FB)
        } catch (e: Exception) {
            // 通过浏览器跳转到Facebook
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://www.facebook.com/examplebookpage"
                    )
                )
            )
        }
    }

    override fun navigateToArticle() {

    }

    /**
     * Called through the settings and exchange fragment listener interfaces to redraw the drawer
     * header.
     */
    override fun updateUserInfo() {
        setUserInfo()
    }

    fun setNavigationMenuChecked(menuId: Int) {
        // findItem returns null for an id not in the menu, in which case nothing is checked.
        val menuItem = binding.navigationView.getMenu().findItem(menuId)
        if (menuItem != null) menuItem.setChecked(true)
    }

    fun setCurrentDrawerItemId(currentDrawerItemId: Int) {
        // Changes only the remembered id, not the shown fragment, so it affects the next
        // showFragmentContent guard and the toolbar button choices.
        mCurrentDrawerItemId = currentDrawerItemId
    }

    /**
     * Shows the gift icon only when the experience offer is enabled, no service has is_get_free
     * set and at least one service is not subscribed. Example: two services, neither free, one
     * subscribed and one not, gives true; a null or empty list gives false, because an empty list
     * leaves is_subscribed_done true.
     */
    fun needShowGiftIcon(monthlyServices: List<MonthlyService>?): Boolean {
        val month_list = monthlyServices ?: return false
        if (!UtilTools.show7DaysExperience()) {
            return false
        }

        // 決定包月服務取回0元試閱服務的按鈕有無
        var is_get_free = false
        for (service in month_list) {
            if (service.is_get_free == true) {
                is_get_free = true
                break
            }
        }
        var is_subscribed_done = true
        for (service in month_list) {
            if (!CoreMonthlyServiceUtil.isSubscribed(service.subscribed)) {
                is_subscribed_done = false
                break
            }
        }

        // 若是尚在 0 元體驗期 則不顯示
        return !is_get_free && !is_subscribed_done
    }

    /**
     * Handles the navigation side of two results. From the download page, an open-reading-record
     * result clears the current item and opens reading record for a logged-in user. After login, a
     * failed login returns to the referer item and clears the pending request, while a successful
     * one refreshes the header and opens reading record if it was pending.
     */
    private fun actionByCode(reqCode: Int, resCode: Int) {
        if (reqCode == REQ_DOWNLOAD_ZONE) {
            if (resCode == DownloadPageActivity.OPEN_READING_RECORD_PAGE) {
                mCurrentDrawerItemId = 0
                if (viewModel.isLogin()) {
                    showFragmentContent(R.id.menu_my_reading_record, "readingRecord", true)
                }
            }
        } else if (reqCode == REQ_LOGIN) {
            if (viewModel.isLogin() == false) {
                mNeedOpenReadingRecordPage = false
                showFragmentContent(mRefererFragmentId, null, true)
                mCurrentDrawerItemId = mRefererFragmentId
                binding.navigationView.setCheckedItem(mCurrentDrawerItemId)
            } else {
                setUserInfo()
                if (mNeedOpenReadingRecordPage) {
                    mNeedOpenReadingRecordPage = false
                    showFragmentContent(R.id.menu_my_reading_record, "readingRecord", true)
                }
            }
        }
    }

    /// 新增事件計數 ///
    fun dispatchAppLog() {
        // Public so other callers can trigger the same app log dispatch that the timer runs.
        AppLogTracker.dispatchAppLog(getApplicationContext())
    }

    /////////啟動background timer
    private var appLogTimerTask: TimerTask? = null
    private var checkIapErrorRecordTimerTask: TimerTask? = null
    /**
     * TimerTask.run executes on the timer's thread, so both periodic tasks post their work through
     * this main-looper handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Both tasks are scheduled on the shared timer with a 30 000 ms delay and a 600 000 ms period,
     * which is 30 seconds and then every 10 minutes.
     */
    private fun startBackgroundTimer() {
        if (timer == null) {
            timer = BackgroundTimer.getInstance()
        }

        //initialize the TimerTask's job
        appLogTimerTask = initializeAppLogTimerTask()
        //get the Timer instance and schedule the TimerTask
        // 30秒後, 每10分鐘Run一次 dispatchAppLog
        timer!!.schedule(appLogTimerTask, 30000L, 600000L)

        //initialize the TimerTask's job
        checkIapErrorRecordTimerTask = initializeCheckIapErrorRecordTimerTask()
        //get the Timer instance and schedule the TimerTask
        // 30秒後, 每10分鐘Run一次 checkIapErrorRecord
        timer!!.schedule(checkIapErrorRecordTimerTask, 30000L, 600000L)
    }

    /**
     * Delegates to BackgroundTimer.resetTimer; called from onDestroy.
     */
    private fun stopAppLogUtilsTimerTask() {
        BackgroundTimer.resetTimer()
    }

    //初始化appLog trackEvent 計數定時器task
    private fun initializeAppLogTimerTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                handler.post {
                    dispatchAppLog()
                }
            }
        }
    }

    //初始化 IAP 錯誤紀錄檢查 定時器task
    private fun initializeCheckIapErrorRecordTimerTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                handler.post {
                    // The IAP error record check is skipped while a purchase is in progress and
                    // retried on the next period.
                    if (!PurchaseService.isIapPurchasing()) {
                        viewModel.checkIapErrorRecord()
                    }
                }
            }
        }
    }

    /**
     * Shows the re-download dialog for each non-null book the LiveData emits; null values are
     * ignored.
     */
    private val bookInMonthlyServiceObserver = Observer<Book?> { book ->
        if (book != null) {
            DialogUtils.showReDownloadBookDialog(this@MainActivity, book)
        }
    }

    private val bookSalableStatusObserver = Observer<JsonSalableStatus?> { jsonSalableStatus ->
        jsonSalableStatus?.let {
            // Only result "00" leads to a dialog: isSalable "1" asks to purchase when a deliver id
            // is present, any other value offers to delete the book; other results and null values
            // are ignored.
            when (jsonSalableStatus.result) {
                "00" -> {
                    if ("1" == jsonSalableStatus.isSalable) {
                        jsonSalableStatus.deliverId?.let { deliverId ->
                            DialogUtils.showAskPurchaseDialog(this@MainActivity, deliverId)
                        }
                    } else {
                        DialogUtils.showDeleteBookDialog(this@MainActivity)
                    }
                }
                else -> {

                }
            }
        }
    }


    /**
     * Only a non-empty list replaces the cached monthly services and re-evaluates the gift icon;
     * null or empty input leaves both unchanged.
     */
    fun updateFavoriteIcon(monthlyServices: List<MonthlyService>?) {
        if (monthlyServices?.isNotEmpty() == true) {
            mMonthlyServices = monthlyServices.toMutableList()
            showGiftIcon()
        }
    }

    /**
     * Going online hides the offline bar and immediately runs the work the timers and delayed
     * runnable would otherwise do later: download service, app log dispatch and IAP error check.
     */
    override fun doNetworkStatusChanged(isOnline: Boolean) {
        if (isOnline) {
            binding.layoutAppMainActivityOfflineBar.setVisibility(View.GONE)
            // 網路恢復 到背景執行
            startDownloadService()
            dispatchAppLog()
            viewModel.checkIapErrorRecord()
        } else {
            binding.layoutAppMainActivityOfflineBar.setVisibility(View.VISIBLE)
        }
    }

    //檢查 更新中
    private fun checkVersion() {
        if (!isOnline()) {
            LogUtils.v(TAG, "checkVersionAsyncTask no internet connection.")
            return
        }
    }

    // intent 要求開啟好書禮包時開啟一次, 並清除這個參數
    private fun checkFromGiftRemind() {
        // Opens the gift page once per request: the activity's intent is replaced by one whose
        // gift-remind flag is false, so later reads of getIntent no longer trigger it.
        val extras = getIntent().getExtras()
        if (extras != null) {
            val goGiftRemind = getIntent().getBooleanExtra(KEY_FROM_GIFT_REMIND, false)
            if (goGiftRemind) {
                val intent = Intent(this, GiftActivity::class.java)
                intent.putExtra(KEY_FROM_GIFT_REMIND, false)
                setIntent(intent)
                startActivityForResult(intent, REQ_GIFT)
            }
        }
    }

    private fun checkNeedUpdateMenuBtn() {
        // Consumes the flag set by onSaveInstanceState, so only the first onResume after saving is
        // skipped.
        if (fromSaveInstanceState) {
            fromSaveInstanceState = false
            return
        }

        if (fromRedeem) {
            return
        }
        // Picks the toolbar buttons from the stored last page name: monthlyService,
        // simpleBookStore and readingRecord map to their items, anything else hides the
        // page-specific buttons.
        val fragmentId = PropertiesModel.getPropertiesValue("latestFocusBookCase")
        when (fragmentId) {
            "monthlyService" -> {
                showFragmentMenuBtn(R.id.menu_my_bookcase)
            }

            "simpleBookStore" -> {
                showFragmentMenuBtn(R.id.menu_store)
            }

            "readingRecord" -> {
                showFragmentMenuBtn(R.id.menu_my_reading_record)
            }

            else -> {
                showFragmentMenuBtn(0)
            }
        }
    }

    fun checkAndLogout() {
        // Asks for confirmation first; after a successful logout the view model is cleaned and the
        // header refreshed, with runOnUiThread placing the observe call on the main thread that
        // LiveData.observe requires.
        showRegularDialog(title = getString(R.string.logout), message = getString(R.string.logout_confirm), onCancelAction = {}) {
            AccountDataManager.logout(this) { isSuccess ->
                if (isSuccess) runOnUiThread { viewModel.cleanUp().observe(this) { setUserInfo() } }
            }
        }
    }

    private fun showFragmentMenuBtn(menuId: Int) {
        // Resets to delete hidden, search shown and the gift icon evaluated, then adjusts per
        // page: bookcase, reading record and store show download and delete and keep the gift
        // icon's state, while every other item hides download, search and the gift icon.
        binding.imageAppDelete.setVisibility(View.GONE) // 編輯
        binding.imageAppSearch.setVisibility(View.VISIBLE)
        showGiftIcon()
        when (menuId) {
            R.id.menu_my_bookcase, R.id.menu_my_reading_record, R.id.menu_store -> {
                updateDownloadIconDisplay(true)
                binding.imageAppDelete.setVisibility(View.VISIBLE)
            }

            R.id.menu_challenge, R.id.menu_redeem, R.id.menu_service_related, R.id.menu_buy_record, R.id.menu_setting, R.id.menu_fb -> {
                updateDownloadIconDisplay(false)
                binding.imageAppSearch.setVisibility(View.GONE)
                binding.imageAppFavorite.setVisibility(View.GONE)
            }

            else -> {
                updateDownloadIconDisplay(false)
                // 藏起「收藏(愛心)」&「搜尋放大鏡」圖示
                binding.imageAppSearch.setVisibility(View.GONE)
                binding.imageAppFavorite.setVisibility(View.GONE)
            }
        }
    }


    private fun showFragmentToolBarElevation(menuId: Int) {
        // The three tab pages get a flat toolbar, every other page a raised one.
        when (menuId) {
            R.id.menu_my_bookcase, R.id.menu_my_reading_record, R.id.menu_store -> {
                showToolBarElevation(false)
            }

            else -> {
                showToolBarElevation(true)
            }
        }
    }

    private fun showToolBarElevation(isShow: Boolean) {
        // Toolbar elevation is only set when the device has LOLLIPOP or later.
        if (hasOSVersion(Build.VERSION_CODES.LOLLIPOP)) {
            binding.toolbarAppMain.setElevation(if (isShow) 10f else 0f)
        }
    }

    private fun initToolbarBtnEventListener() {
        // 下載專區
        binding.imageAppDownload.setOnClickListener(OnSafeClickListener {
            val intent = Intent(
                getApplicationContext(),
                DownloadPageActivity::class.java,
            )
            startActivityForResult(intent, REQ_DOWNLOAD_ZONE)
        })

        // 編輯
        binding.imageAppDelete.setOnClickListener(OnSafeClickListener {
            // The delete page opens only when the view model reports at least one downloaded book;
            // an empty list shows a toast instead.
            viewModel.getDownloadBooks().observe(this, object : Observer<MutableList<Book>> {
                override fun onChanged(downloadBooks: MutableList<Book>) {
                    if (downloadBooks.size > 0) {
                        startActivityForResult(
                            Intent(this@MainActivity, DeleteBookActivity::class.java),
                            REQ_DELETE_BOOK
                        )
                    } else {
                        Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(R.string.no_download_book), Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
        })
        // 搜尋
        binding.imageAppSearch.setOnClickListener(OnSafeClickListener {
            this.startActivity(Intent(this, SearchActivity::class.java))
        })
        // 好書禮包
        binding.imageAppFavorite.setOnClickListener {
            // The gift page result returns as REQ_GIFT, which refreshes monthly services without
            // forcing the bookcase page.
            val activityintent = Intent(this@MainActivity, GiftActivity::class.java)
            startActivityForResult(activityintent, REQ_GIFT)
        }
        binding.btnAppMenu.setOnClickListener {
            binding.drawerLayout.openDrawer(Gravity.LEFT)
        }
    }

    /**
     * INVISIBLE keeps the icon's space in the toolbar, while showFragmentMenuBtn uses GONE to
     * remove it on other pages.
     */
    private fun showGiftIcon() {
        if (needShowGiftIcon(mMonthlyServices)) {
            binding.imageAppFavorite.visibility = View.VISIBLE
        } else {
            binding.imageAppFavorite.visibility = View.INVISIBLE
        }
    }

    /**
     * Hiding removes both the icon and its badge; showing the icon shows the badge only when it
     * already holds non-blank text.
     */
    private fun updateDownloadIconDisplay(visible: Boolean) {
        if (!visible) {
            binding.imageAppDownload.setVisibility(View.GONE)
            binding.textAppDownloadCount.setVisibility(View.GONE)
            return
        }

        binding.imageAppDownload.setVisibility(View.VISIBLE)

        val text = binding.textAppDownloadCount.getText()
        val textVisible = !(text == null || text.isBlank())
        binding.textAppDownloadCount.setVisibility(if (textVisible) View.VISIBLE else View.GONE)
    }

    /**
     * The badge copies the icon's current visibility, so a count that arrives while the icon is
     * gone is kept as text but stays hidden. Example: count 3 with the icon gone leaves "3"
     * invisible until updateDownloadIconDisplay(true) finds the text and shows it.
     */
    private fun updateDownloadIconBadge(count: Int) {
        if (count > 0) {
            binding.textAppDownloadCount.setVisibility(binding.imageAppDownload.getVisibility())
            binding.textAppDownloadCount.setText(count.toString())
        } else {
            binding.textAppDownloadCount.setVisibility(View.GONE)
            binding.textAppDownloadCount.setText(null)
        }
    }

    /**
     * Writes to the text_app_title view rather than the activity title; a null or empty title
     * hides the text, and the logo is hidden in both branches.
     */
    fun setTitle(title: String?) {
        if (!title.isNullOrEmpty()) {
            binding.textAppTitle.setText(title)
            binding.textAppTitle.setVisibility(View.VISIBLE)
            binding.imageAppLogo.setVisibility(View.GONE)
        } else {
            binding.textAppTitle.setVisibility(View.GONE)
            binding.imageAppLogo.setVisibility(View.GONE)
        }
    }

    /**
     * Every observer is tied to this activity's lifecycle; the two BookUtils observers are also
     * removed explicitly in onDestroy.
     */
    private fun bindLiveData() {
        // A true housekeeping result refreshes the bookcase's monthly service UI if that fragment
        // exists.
        viewModel.houseKeeping.observe(this) { needUpdate ->
            if (needUpdate == true) {
                (mMyBookCaseFragment as? MyBookCaseFragment)?.updateMonthlyServiceUI()
            }
        }
        // Each monthly service update is cached and passed to housekeeping. For a logged-in user
        // on a first show, not caused by the gift page, it opens the bookcase once and sets the
        // first-show flag; it then takes the page id from the stored last page and re-applies
        // toolbar buttons. A logged-out user gets the default page only if no page id is set yet.
        viewModel.monthlyServices.observe(this) { monthlyServices ->
            mMonthlyServices = monthlyServices!!.toMutableList()
            mMonthlyServices?.let {
                viewModel.doHouseKeeping(it)
            }
            if (mMonthlyServices != null && viewModel.isLogin()) {
                val firstShowMainActivity = PropertiesModel.getBoolean("isNotFirstShowMainActivity")
                if (!firstShowMainActivity && mRequestCodeFragmentId != REQ_GIFT) {
                    showFragmentContent(R.id.menu_my_bookcase, "monthlyService", true)
                    PropertiesModel.setPropertiesValue("isNotFirstShowMainActivity", true)
                }
                mCurrentFragmentId = PropertiesModel.getPropertiesValue("latestFocusBookCase")

                showFragmentMenuBtn(mCurrentDrawerItemId)
            } else {
                if (mCurrentFragmentId == null) {
                    showDefaultFragment()
                }
            }
        }
        viewModel.txInfoLiveData.observe(this) { txInfo ->
            if (!txInfo.isNullOrEmpty()) {
                checkNeedToRefreshMonthlyServiceStatus()
                checkP12()
            }
        }
        viewModel.downloadBooksCount.observe(this) { booksCount ->
            updateDownloadIconBadge(booksCount ?: 0)
        }
        // 當 book 需要重新下載時
        BookUtils.isBookSalableStatusLiveData().observe(this, bookSalableStatusObserver)

        BookUtils.isBookInMonthlyServiceLiveData().observe(this, bookInMonthlyServiceObserver)
    }

    private fun checkNeedToRefreshMonthlyServiceStatus() {
        // Google IAP 帳號有更新時, 依當前頁面刷新畫面
        if (PropertiesModel.getBoolean("KEY_UPDATE_GOOGLE_IAP_ACCOUNT")) {
            PropertiesModel.setPropertiesValue("KEY_UPDATE_GOOGLE_IAP_ACCOUNT", false)
            when (mCurrentDrawerItemId) {
                R.id.menu_my_bookcase -> {
                    (mMyBookCaseFragment as? MyBookCaseFragment)?.checkNeedUpdateUI()
                }

                R.id.menu_store -> {
                    (mSimpleBookStoreFragment as? SimpleBookStoreFragment)?.checkNeedUpdateUI()
                }
            }
        }
    }

    private fun checkP12() {
        val deviceManager = DeviceManager(applicationContext)

        // Registration runs only when isP12Exist reports nothing under the app's files directory,
        // and its outcome goes to CheckP12Listener.
        if (!deviceManager.isP12Exist(filesDir.toString())) {
            DeviceManager(applicationContext).register(filesDir.toString(), CheckP12Listener())
        }
    }
}
