/*
 * Runs the app's launch screen. It shows a splash image, resets a set of stored properties for
 * this launch, reads any push payload from the launching intent, then waits for the view model to
 * report network state and a version result before leaving. A network signal triggers
 * downloadViewerProperties, whose result goes to onViewerPropertiesFinished, and that starts the
 * view model's version check. Each checkVersionLiveData emission leads to doFinishSplash, which
 * either runs the database migration chain (progress dialog, AppMigration callbacks, optional
 * domain check) or goes straight to startNextIntent. mExtra, mTSchema and mMyURI carry intent data
 * between these steps, so they must be set before startNextIntent routes to a push target, a
 * deep-link scheme or the next page from SplashService.
 */
package com.ixvinix.myBook.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.widget.ImageView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.CheckVersionState
import com.ixvinix.myBook.bean.ResultForGetViewSettings
import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.devicemanagement.DeviceManager
import com.ixvinix.myBook.core.accountmanager.devicemanagement.listener.OnCheckDomainListener
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.bean.PayloadData
import com.ixvinix.myBook.core.callback.IAppMigrationCallback
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.StartupTrace
import com.ixvinix.myBook.core.common.util.SyncTimeUtils
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.feature.Features
import com.ixvinix.myBook.core.migration.AppMigration
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.foundation.ext.edgeToEdge
import com.ixvinix.myBook.foundation.ext.hideStatusBar
import com.ixvinix.myBook.foundation.ext.isOnline
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.service.SplashService
import com.ixvinix.myBook.util.FileUtils
import com.ixvinix.myBook.util.LatestOpenUtils
import com.ixvinix.myBook.util.RedirectUtils
import com.ixvinix.myBook.viewmodel.SplashPageActivityViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashPageActivity : BaseActivity() {
    /*
  - A flag to check if the app is in foreground
  */
    private var mIsForeground = false

    /**
     * Custom scheme of the launching intent, copied in doFinishSplash; startNextIntent treats an
     * empty or null value as a plain launch.
     */
    private var mTSchema: String? = null
    /**
     * Data URI of the launching intent, copied in doFinishSplash; its authority picks the
     * deep-link route and its source query parameter decides the company flag.
     */
    private var mMyURI: Uri? = null
    /**
     * Bound in initView; checkOrientationAndSetImg dereferences it with !!, so that method needs
     * initView to have run first.
     */
    private var mImgSplash: ImageView? = null

    /**
     * Created in initParams during onCreate; doFinishSplash, migrate and giveUpDbMigration use it
     * with !!, while cleanAllTable creates it itself if it is missing.
     */
    private var mAppMigration: AppMigration? = null
    /**
     * Built by setDeviceListener just before checkDomain hands it to DeviceManager.
     */
    private var mOnCheckDomainListener: OnCheckDomainListener? = null
    /**
     * Single migration progress dialog, created on first use and reused on retries; dismissed when
     * migration moves on, fails, or the activity is destroyed.
     */
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Set to this activity in onCreate; checkDomain and broadcastNotification do nothing while it
     * is still null.
     */
    private var mContext: Context? = null

    /**
     * Passed as the user argument when checkVersion logs a failure to read the version code.
     */
    private val mUserId = ""

    companion object {
        private const val TAG = "SplashPageActivity"
        /**
         * Query parameter name read by schemeFromCompany from deep-link URIs.
         */
        private const val KEY_SOURCE = "source"
    }

    /**
     * Created on first access, which is the view model factory in onCreate; it is built with the
     * application context rather than the activity.
     */
    private val mISplashService: SplashService by lazy {
        SplashService(applicationContext)
    }

    private lateinit var viewModel: SplashPageActivityViewModel

    /**
     * Holds a bundle carrying a PayloadData under the PAYLOADEXTRA key; set by handleIntent, read
     * by startNextIntent, and null when the intent had no usable payload.
     */
    private var mExtra: Bundle? = null

    /**
     * Order matters here: viewModel must exist before bindLiveData, initParams must create
     * mAppMigration before doFinishSplash can run, and clearCache runs before setViewerVersion
     * overwrites the stored previous version code.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StartupTrace.mark("Splash.onCreate START")
        setContentView(R.layout.activity_splash_page)
        StartupTrace.mark("Splash setContentView (畫面可見)")

        if (Features.edgeToEdge.isEnabled()) {
            edgeToEdge()
        } else {
            hideStatusBar()
        }

        mContext = this

        viewModel =
            ViewModelProvider(
                this,
                SavedStateViewModelProviderFactory(this) { SplashPageActivityViewModel(mISplashService) },
            ).get(SplashPageActivityViewModel::class.java)

        // checkToExit and launchSingle may call finish, but finishing does not end onCreate, so
        // the remaining setup still runs in that case.
        checkToExit()
        launchSingle()

        LatestOpenUtils.migrateOldLatestOpen()

        DisplayUtil.initDisplayMetrics(mContext)
        setScreenOrientation()
        bindLiveData()
        initParams()
        clearCache()
        setViewerVersion()
        initView()
        hiddenInfo()
        // Every launch re-enables the open-ad page flag and clears the company-scheme flag; only
        // the scheme route in startNextIntent sets the latter back to true.
        setADSetting(true)

        setSchemeFromCompany(false)

        AnalyticsUtil.resetCustomDimensions()

        StartupTrace.mark("Splash.onCreate 同步區 END")

        // lifecycleScope dispatches on the main thread immediately and nothing in this block
        // suspends, so it completes inside onCreate; mIsForeground becomes true here, and
        // showAlertMessage shows nothing until it is.
        lifecycleScope.launch {
            handleIntent()

            mIsForeground = true

            // Local check only: it compares the installed version code with the stored one and may
            // reset the properties sync time, so that downloadViewerProperties fetches again.
            checkVersion()
            StartupTrace.mark("Splash 本地 checkVersion 完成")
        }
    }

    /**
     * Opaque white as an ARGB int (0xFFFFFFFF) for the navigation bar.
     */
    override fun getNavigationBarColor(): Int {
        return Color.White.toArgb()
    }

    /**
     * The two observers form the middle of the launch chain: a network signal starts the
     * properties download, and a version-check result ends the splash.
     */
    private fun bindLiveData() {
        // Every emission, whatever its value, re-runs downloadViewerProperties, so a repeated
        // connectivity signal repeats the properties request path.
        viewModel.networkConnectedLiveData.observe(this) {
            downloadViewerProperties()
        }
        viewModel.checkVersionLiveData.observe(this) { state ->
            StartupTrace.mark("checkVersionLiveData 觀察者觸發")
            // File and sync work runs on the IO dispatcher; doFinishSplash is switched back to
            // Main because it shows dialogs and starts activities.
            lifecycleScope.launch(Dispatchers.IO) {
                // Error and Timeout results are not persisted, so after a failed check the
                // previously saved checkVersionState file stays as it was.
                if (state !is CheckVersionState.Error && state !is CheckVersionState.Timeout) {
                    FileUtils.saveObject(this@SplashPageActivity, "checkVersionState", state!!)
                }
                // The reading-info sync starts whenever APIS_URL is not the empty string, and a
                // null value also passes this test.
                if (PropertiesModel.getPropertiesValue("APIS_URL") != "") {
                    viewModel.syncReadingInfoInBackground()
                }
                withContext(Dispatchers.Main) {
                    // Runs on every emission of checkVersionLiveData, so a second emission runs
                    // the migration or navigation step again.
                    doFinishSplash()
                }
            }
        }
    }

    // region handleIntent
    private fun handleIntent() {
        // Two payload forms are accepted. An intent that already carries PAYLOADEXTRA is kept
        // whole; otherwise the raw "payload" string is parsed with PayloadData.processFcmPayload
        // and wrapped in a new bundle under the same key.
        try {
            val bundle: Bundle? = intent?.extras
            if (bundle != null) {
                when (bundle.containsKey("PAYLOADEXTRA")) {
                    true -> {
                        mExtra = bundle
                    }

                    false -> {
                        val pushPayload = bundle.getString("payload", "")
                        // An empty string or a null parse result leaves mExtra null, which sends
                        // startNextIntent down the scheme or plain-launch route.
                        pushPayload?.takeIf { it.isNotEmpty() }?.let { rawPayload ->
                            PayloadData.processFcmPayload(rawPayload)?.let { fcmMsgData ->
                                val extras = Bundle().apply {
                                    putSerializable("PAYLOADEXTRA", fcmMsgData)
                                }
                                mExtra = extras
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while reading extras is only logged at debug level, and the launch
            // continues without a payload.
            LogUtils.d(TAG, e.message, e)
        }
    }
    // endregion

    private fun launchSingle() {
        // A launcher tap (MAIN action with LAUNCHER category) finishes this splash when it is not
        // the task's root activity, so no second splash stays on top of an existing task.
        if (!isTaskRoot) {
            val action: String? = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null) {
                if (action == Intent.ACTION_MAIN) {
                    finish()
                }
            }
        }
    }

    private fun setScreenOrientation() {
        // Locks the splash to portrait; checkOrientationAndSetImg still handles landscape
        // configurations on tablets.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun checkToExit() {
        val intent: Intent? = intent
        if (intent != null) {
            val isExit =
                intent.getBooleanExtra(
                    "EXIT",
                    false,
                )
            // An EXIT extra set to true closes the activity and removes its task; the return only
            // leaves this method, so onCreate carries on.
            if (isExit) {
                finishAndRemoveTask()
                return
            }
        }
    }

    /**
     * Dismissing here keeps the progress dialog from outliving the activity that owns its window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
        }
    }

    private fun initParams() {
        mAppMigration = AppMigration(this)
    }

    /**
     * The WebView database and the iab sync time are cleared on every launch; the properties sync
     * times are cleared only when UtilTools reports the viewer as upgraded.
     */
    private fun clearCache() {
        deleteWebViewCache()
        clearIAPSyncTime()

        if (!UtilTools.isViewerUpgraded(applicationContext)) {
            return
        }

        clearPropertiesSyncTime()
    }

    private fun deleteWebViewCache() {
        deleteDatabase("webview.db")
    }

    private fun clearPropertiesSyncTime() {
        // An update_at of "0" is the value downloadViewerProperties treats as "fetch now"; the
        // banner sync time is emptied alongside it.
        PropertiesModel.setPropertiesValue("viewerProperties_update_at", "0")
        PropertiesModel.setPropertiesValue(
            "getBannerSyncTime",
            "",
        )
    }

    private fun clearIAPSyncTime() {
        SyncTimeUtils.writeSyncTime("iab_sync_time", "")
    }

    private fun setViewerVersion() {
        // Runs after clearCache in onCreate, so this launch's version code is stored only after
        // the upgrade check in clearCache.
        PropertiesModel.setPropertiesValue("prev_viewer_version_code", UtilTools.getVersionCode(applicationContext))
    }

    private fun getFCMToken() {
        CoreApplication.getFCMToken()
    }

    private fun hiddenInfo() {
        PropertiesModel.setPropertiesValue("KEY_HIDDEN_INFO", false)
    }

    private fun checkVersion() {
        // appVer stays -1 when reading the version code throws; the comparison in finally still
        // runs, so a failed read also counts as a change and stores -1.
        var appVer = -1L

        try {
            appVer = UtilTools.getVersionCode(applicationContext)
        } catch (e: Exception) {
            LogUtils.e(
                TAG,
                LogUtils.getStackTraceString(e),
                mUserId,
            )
        } finally {
            /* 檢查版號有否變動 */
            val verPref = PropertiesModel.getLong("viewerProperties_app_ver")

            LogUtils.d(
                TAG,
                "appVer= $appVer, verPref= $verPref",
            )
            // Stored versions below 77 only produce a debug log and change no state.
            if (verPref != 0L && verPref < 77L) {
                LogUtils.d(
                    TAG,
                    "<77 verPref= $verPref",
                )
            }

            // Example: stored 119 and installed 120 differ, so update_at becomes "0", 120 is
            // stored and the push token is cleared; on the next launch 120 equals 120 and nothing
            // is reset.
            if (appVer != verPref) {
                PropertiesModel.setPropertiesValue("viewerProperties_update_at", "0")
                PropertiesModel.setPropertiesValue("viewerProperties_app_ver", appVer)
                PropertiesModel.setPropertiesValue("KEY_PUSH_TOKEN", "")
            }
        }
    }

    /**
     * Online with a sync time of "0" (empty counts as "0"), it requests viewer properties with
     * onViewerPropertiesFinished as the callback. Online with any other time, it skips the request
     * and posts finishSplashRunnable, which continues with a null result.
     */
    private fun downloadViewerProperties() {
        StartupTrace.mark("downloadViewerProperties 進入")

        val url = PropertiesModel.getPropertiesValue("DELIVERY_URL")

        if (isOnline()) {
            val time = PropertiesModel.getPropertiesValue("viewerProperties_update_at").let { temp ->
                if (TextUtils.isEmpty(temp)) "0" else temp
            }

            if (time == "0") {
                val versionCode = UtilTools.getViewerVersion(applicationContext)

                viewModel.getViewerProperties(
                    getString(R.string.getViewerProperties),
                    time,
                    versionCode,
                    resources.getString(R.string.messageURL),
                    ::onViewerPropertiesFinished,
                )
            } else {
                // Posting to the main looper defers onViewerPropertiesFinished until the current
                // observer callback has returned.
                Handler(
                    Looper.getMainLooper(),
                ).post(finishSplashRunnable)
            }
        } else {
            // Offline, a no-network alert is shown, and the flow continues only through that
            // dialog's confirm action.
            if (url!!.isEmpty()) {
                showAlertMessage(R.string.momobook_no_network, R.string.momobook_no_network_message)
            } else {
                showAlertMessage(R.string.momobook_no_network, R.string.momobook_no_network_message)
            }
        }
    }

    private fun getCooperationCompanyInfo() {
        // Does nothing offline. A non-null company result is sent to analytics and the app log; a
        // null result hands the launching intent to notFromCompany.
        if (isOnline()) {
            viewModel.getCooperationCompanyInfo { data ->
                if (data != null) {
                    viewModel.sendGA(this@SplashPageActivity, data)
                    viewModel.sendAppLog(this@SplashPageActivity, data)
                } else {
                    viewModel.notFromCompany(this@SplashPageActivity, intent)
                }
            }
        }
    }

    private fun handleErrorMsg(
        errorMsgId: Int,
        e: Exception?,
    ) {
        // Logs the exception when there is one, then shows the failed result's message resource
        // under the generic exception title.
        if (e != null) {
            LogUtils.e(
                TAG,
                e.message,
                e,
            )
        }
        showAlertMessage(R.string.iii_showAM_exception, errorMsgId)
    }

    private fun showAlertMessage(
        titleId: Int,
        messageId: Int,
    ) {
        // Nothing is shown once the activity is finishing or destroyed, or before onCreate's
        // coroutine sets mIsForeground.
        if (isFinishing || isDestroyed) return
        try {
            // The value is true when DELIVERY_URL has text.
            val isUrlEmpty =
                !TextUtils.isEmpty(
                    PropertiesModel.getPropertiesValue("DELIVERY_URL"),
                )
            if (mIsForeground) {
                showRegularDialog(
                    title = resources.getString(titleId),
                    message = resources.getString(messageId),
                    onConfirmAction = {
                        if (!PropertiesModel.isPropertiesEmpty()) {
                            // Confirm continues the launch with onViewerPropertiesFinished(null)
                            // only when stored properties exist and DELIVERY_URL has text; in
                            // every other case confirm closes the activity.
                            when (isUrlEmpty) {
                                true -> {
                                    onViewerPropertiesFinished(null)
                                }
                                false -> {
                                    finish()
                                }
                            }
                        } else {
                            finish()
                        }
                    },
                )
            }
        } catch (e: Exception) {
            LogUtils.e(
                this.javaClass.simpleName,
                e.message,
                e,
            )
        }
    }

    private fun initView() {
        mImgSplash = findViewById(R.id.image_app_splash_activity)

        // Sets the image once for the current configuration; onConfigurationChanged repeats this
        // for later configurations delivered to it.
        val configuration: Configuration = resources.configuration
        checkOrientationAndSetImg(
            configuration,
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LogUtils.v(
            TAG,
            "onConfigurationChanged()",
        )

        // Activity requires this super call; the splash image is then picked again for the new
        // orientation.
        super.onConfigurationChanged(newConfig)
        checkOrientationAndSetImg(newConfig)
    }

    private fun checkOrientationAndSetImg(config: Configuration) {
        // Only tablets get an asset image here; on other devices the view keeps whatever it
        // already shows.
        if (UtilTools.isTablet(applicationContext)) {
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val mImgAppSplash =
                    UtilTools.getAssetImage(
                        this@SplashPageActivity,
                        "img_landing_landscape_pad.webp",
                    )
                mImgSplash!!.setImageDrawable(mImgAppSplash)
            } else {
                val mImgAppSplash =
                    UtilTools.getAssetImage(
                        this@SplashPageActivity,
                        "img_landing_portrait_pad.webp",
                    )
                mImgSplash!!.setImageDrawable(mImgAppSplash)
            }
        }
    }

    private fun migrate() {
        // Shows the progress dialog first, then either starts AppMigration with
        // iAppMigrationCallback or, offline, asks to retry with isToMigrate true, so that retry
        // calls migrate again.
        showProgressDialog()
        val isOnline = isOnline()
        when (isOnline) {
            true -> {
                mAppMigration!!.doMigration(iAppMigrationCallback)
            }

            false -> {
                showNoNetworkToMigrateDialog(true)
            }
        }
    }

    /**
     * Show the state as being migrated
     */
    private fun showProgressDialog() {
        if (isFinishing || isDestroyed) return

        try {
            // Reused across retries, so repeated migrate calls update and show the same dialog
            // instead of stacking new ones.
            if (mProgressDialog == null) {
                mProgressDialog =
                    ProgressDialog(
                        ContextThemeWrapper(
                            this,
                            R.style.ProgressDialogTheme,
                        ),
                    )
            }
            mProgressDialog!!.setMessage(
                getString(R.string.migrating),
            )
            // Not cancelable, so the user cannot dismiss it while migration runs; it closes in
            // goNextAfterMigration, migrateAppFailed or onDestroy.
            mProgressDialog!!.setCancelable(false)
            mProgressDialog!!.show()
        } catch (e: Exception) {
            LogUtils.e(
                this.javaClass.simpleName,
                e.message,
                e,
            )
        }
    }

    /**
     * Check the domain and decide where to go next
     */
    private fun checkDomain() {
        // The listener is assigned first because DeviceManager receives it by reference.
        setDeviceListener()

        mContext?.let { context ->
            val deviceManager =
                DeviceManager(context)
            deviceManager.checkDomain(mOnCheckDomainListener)
        }
    }

    private fun setDeviceListener() {
        // All three outcomes (success, needing domain management, and error) continue the same
        // way; the status bundle and message are not read.
        mOnCheckDomainListener =
            object : OnCheckDomainListener {
                override fun onCheckDomainSuccess(statusData: Bundle) {
                    goNextAfterMigration()
                }

                override fun onNeedToManageDomain(statusData: Bundle) {
                    goNextAfterMigration()
                }

                override fun onError(message: String) {
                    goNextAfterMigration()
                }
            }
    }

    private fun goNextAfterMigration() {
        // Dismisses the migration dialog when one exists, then routes to the next screen.
        mProgressDialog?.dismiss()
        startNextIntent()
    }

    private fun startNextIntent() {
        lifecycleScope.launch {
            // Routing order: a push payload wins over a deep link, a missing scheme or URI means a
            // plain launch, a URI whose authority is an accepted host goes to RedirectUtils, and
            // anything else is a plain launch.
            when {
                mExtra != null && mExtra!!.containsKey("PAYLOADEXTRA") -> {
                    val extra = mExtra
                    if (extra != null) {
                        // The unbind broadcast is sent before acting on the payload.
                        sendBroadcastNotification()
                        val action = RedirectUtils()
                        val data = extra.getSerializable("PAYLOADEXTRA") as PayloadData
                        val actionSuccess = action.actionFCMIntent(this@SplashPageActivity, data)
                        // When actionFCMIntent reports success the splash only finishes; otherwise
                        // the normal next page opens.
                        if (actionSuccess) {
                            finish()
                        } else {
                            launchApp()
                        }
                    } else launchApp()
                }

                TextUtils.isEmpty(mTSchema) || mMyURI == null -> {
                    launchApp()
                }

                checkSchemeFromOnepay(mMyURI!!.authority ?: "") -> {
                    if (schemeFromCompany(mMyURI!!)) {
                        setSchemeFromCompany(true)
                    }
                    val action = RedirectUtils()
                    // This branch calls neither finish nor launchApp itself.
                    action.handleSchemeIntent(this@SplashPageActivity, mMyURI!!, "scheme")
                }

                else -> launchApp()
            }
        }
    }

    private fun checkSchemeFromOnepay(host: String): Boolean {
        // Case-insensitive match of the URI authority against three accepted hosts.
        return "myCloset".equals(host, true) ||
            "onepay".equals(host, true) ||
            "mybookviewer".equals(host, true)
    }

    private fun launchApp() {
        StartupTrace.mark("launchApp → 進主畫面 (Splash 完成)")
        // The next page intent comes from SplashService; finishing afterwards keeps the splash out
        // of the back stack.
        val nextIntent = mISplashService.createNextPageIntent()
        startActivity(nextIntent)
        finish()
    }

    private fun setADSetting(isOpenAD: Boolean) {
        PropertiesModel.setPropertiesValue(
            "KEY_OPEN_AD_PAGE",
            isOpenAD,
        )
    }

    /**
     * Migration callbacks: onMigrateFrom5xx gives up the database migration, completion runs the
     * domain check only for a logged-in account, and failure closes the progress dialog and offers
     * a retry.
     */
    private val iAppMigrationCallback =
        object : IAppMigrationCallback {
            override fun onMigrateFrom5xx() {
                giveUpDbMigration()
            }

            override fun migrateAppCompleted() {
                when (AccountDataManager.isLogin()) {
                    true -> {
                        checkDomain()
                    }

                    false -> {
                        goNextAfterMigration()
                    }
                }
            }

            override fun migrateAppFailed() {
                mProgressDialog?.dismiss()
                showRetryMigrationDialog()
            }
        }
    /**
     * Continues as if the properties step returned null, which checkViewPropertiesSuccess accepts
     * as success.
     */
    private val finishSplashRunnable =
        Runnable {
            onViewerPropertiesFinished(
                null,
            )
        }

    private suspend fun cleanAllTable() {
        // Creates AppMigration when it is missing, so tables can be cleaned even if initParams has
        // not run.
        if (mAppMigration == null) {
            mAppMigration = AppMigration(this@SplashPageActivity)
        }

        mAppMigration?.cleanAllTable()
    }

    /**
     * Records an INFO "launch" app-log event carrying the stored ad id; the context must not be
     * null.
     */
    private fun sendLaunchAppLog(context: Context?) {
        val adId =
            PropertiesModel.getPropertiesValue(
                "KEY_AD_ID",
            )
        val appLogInfo =
            AppLogRecordBuilder.EventBuilder()
                .setAdId(adId)
                .build()

        AppLogTracker.recordAppLog(
            context!!,
            "INFO",
            "launch",
            "",
            appLogInfo,
        )
    }

    private fun onViewerPropertiesFinished(viewerProperties: ResultForGetViewSettings?) {
        StartupTrace.mark("onViewerPropertiesFinished (Viewer Properties 完成)")
        // A null or successful result runs, in order, the previous-version lookup, the FCM token
        // request, the company info lookup and the view model's version check with normal updates
        // ignored; doFinishSplash then follows from the checkVersionLiveData observer.
        if (checkViewPropertiesSuccess(viewerProperties)) {
            getPreviousAppVersion()
            getFCMToken()
            getCooperationCompanyInfo()
            viewModel.checkVersion(this@SplashPageActivity, ignoreNormalUpdate = true)
        }
    }

    private fun getPreviousAppVersion() {
        // Needs a connection and is skipped whenever KEY_PREVIOUS_APP_VERSION already holds a
        // value.
        if (!isOnline()) {
            LogUtils.v(TAG, "getPreviousAppVersion no internet connection.")
            return
        }
        val deviceId = UtilTools.getDeviceId(this)
        val previousAppVersion = PropertiesModel.getPropertiesValue("KEY_PREVIOUS_APP_VERSION")
        if (!previousAppVersion.isNullOrEmpty()) {
            return
        }

        // Launched in the activity's lifecycle scope, so it is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            viewModel.getPreviousVersion(deviceId)
        }
    }

    private fun checkViewPropertiesSuccess(viewerProperties: ResultForGetViewSettings?): Boolean {
        // Null counts as success, since it comes from finishSplashRunnable or the alert confirm,
        // where no request was made. A failed result shows its error and stops, and a result with
        // an empty DELIVERY_URL shows the no-network alert and stops.
        if (viewerProperties != null) {
            if (!viewerProperties.ok) {
                handleErrorMsg(
                    viewerProperties.errorSourceId,
                    viewerProperties.exception,
                )
                return false
            }

            val isUrlEmpty = PropertiesModel.getPropertiesValue("DELIVERY_URL")!!.isEmpty()
            if (isUrlEmpty) {
                showAlertMessage(R.string.momobook_no_network, R.string.momobook_no_network_message)
                return false
            }
        }

        return true
    }

    fun doFinishSplash() {
        val intent = intent
        if (intent == null) {
            return
        }
        // Reads scheme and data from the launching intent before routing, so startNextIntent sees
        // them.
        mTSchema = intent.scheme
        mMyURI = intent.data

        // Runs the migration while AppMigration reports the migration from 656 as not completed,
        // otherwise routes directly; mAppMigration must already exist from initParams.
        if (!mAppMigration!!.isMigrationFrom656Completed) {
            migrate()
        } else {
            startNextIntent()
        }
    }

    private fun showRetryMigrationDialog() {
        // Lets the user either give up, which clears tables through giveUpDbMigration, or retry
        // the whole migration; nothing is shown once the activity is finishing.
        if (isFinishing || isDestroyed) return

        try {
            val title =
                getString(
                    R.string.app_name,
                )
            val message =
                getString(
                    R.string.migration_error_retry,
                )
            val yesLabel =
                getString(
                    R.string.retry,
                )
            // The give-up label and giveUpDbMigration are passed before the retry label and
            // migrate.
            showRegularDialog(
                title,
                message,
                false,
                getString(
                    R.string.give_up,
                ),
                yesLabel,
                {
                    giveUpDbMigration()
                },
                {
                    migrate()
                },
            )
        } catch (e: Exception) {
            LogUtils.e(
                this.javaClass.simpleName,
                e.message,
                e,
            )
        }
    }

    private fun giveUpDbMigration() {
        // Online, it empties every table through AppMigration and then marks the migration
        // completed with the same callback; offline, it shows the no-network dialog whose retry
        // comes back here.
        lifecycleScope.launch {
            val isOnline = isOnline()
            when (isOnline) {
                true -> {
                    cleanAllTable()
                    mAppMigration!!.doMigrationCompleted(iAppMigrationCallback)
                }

                false -> {
                    showNoNetworkToMigrateDialog(false)
                }
            }
        }
    }

    /**
     * Show a message that there is no network connection when migrating
     */
    private fun showNoNetworkToMigrateDialog(isToMigrate: Boolean) {
        // Try-later closes the activity; retry repeats either migrate or giveUpDbMigration,
        // depending on isToMigrate.
        if (isFinishing || isDestroyed) return

        try {
            val title =
                getString(
                    R.string.app_name,
                )
            val message =
                getString(
                    R.string.migration_no_network_to_migrate,
                )
            val yesLabel =
                getString(
                    R.string.retry,
                )
            showRegularDialog(
                title,
                message,
                false,
                getString(R.string.tryItLater),
                yesLabel,
                {
                    finish()
                },
                {
                    when (isToMigrate) {
                        true -> {
                            migrate()
                        }

                        false -> {
                            giveUpDbMigration()
                        }
                    }
                },
            )
        } catch (e: Exception) {
            LogUtils.e(
                this.javaClass.simpleName,
                e.message,
                e,
            )
        }
    }

    /**
     * Check whether scheme from company
     *
     * @param myUri uri of scheme
     * @return boolean
     */
    private fun schemeFromCompany(myUri: Uri): Boolean {
        // Example: a URI ending in ?source=company returns true; a missing source parameter gives
        // null and so false.
        val source = myUri.getQueryParameter(KEY_SOURCE)
        return "company" == source
    }

    private fun setSchemeFromCompany(boolean: Boolean) {
        // Stored under KEY_SCHEME_FROM_COMPANY; onCreate resets it to false on each launch.
        PropertiesModel.setPropertiesValue(
            "KEY_SCHEME_FROM_COMPANY",
            boolean,
        )
    }

    private fun sendBroadcastNotification() {
        broadcastNotification("KEY_UNBIND_SERVICE")
    }

    private fun broadcastNotification(s: String) {
        if (mContext == null) return
        // Sends an intent whose only content is the given action string, so any receiver
        // registered for that action gets it.
        val intent = Intent(s)
        mContext!!.sendBroadcast(intent)
    }
}
