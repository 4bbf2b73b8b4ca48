/*
 * Shared base for the app's screens: it sets up window styling, portrait locking on non-tablets,
 * screen slide animations, network and download listeners, and common dialogs, and it routes book
 * and video cover taps to the right screen. onCreate builds the splash and purchase services,
 * starts watching the network, and registers a download-status receiver that onDestroy
 * unregisters. Download updates and failures go to the visible fragment's handler when that
 * fragment is a known type, or otherwise to the open hooks subclasses override. Toasts and dialogs
 * appear only while the screen sits between onResume and onPause.
 */
package com.ixvinix.myBook.activity

import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.RuntimePermissionHelper
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.BookCoverViewMode
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.download.DownloadService
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.core.receiver.DownloadStatusReceiver
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.core.repository.IDownloadRepo
import com.ixvinix.myBook.core.service.IPurchaseService
import com.ixvinix.myBook.core.service.PurchaseService
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.foundation.ext.hasOSVersion
import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.fragment.BuyBookFragment
import com.ixvinix.myBook.fragment.HomeFragment
import com.ixvinix.myBook.fragment.ReadRecordFragment
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.DownloadInformation
import com.ixvinix.myBook.listener.OnSafeClickListener
import com.ixvinix.myBook.repository.IMonthlyServiceRepo
import com.ixvinix.myBook.repository.IMonthlyServiceVideoRepo
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.repository.MonthlyServiceVideoRepo
import com.ixvinix.myBook.service.BookCaseService
import com.ixvinix.myBook.service.BookService
import com.ixvinix.myBook.service.IBookCaseService
import com.ixvinix.myBook.service.IBookService
import com.ixvinix.myBook.service.ISplashService
import com.ixvinix.myBook.service.SplashService
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.util.DialogUtils
import com.ixvinix.myBook.view.BookCoverView
import com.ixvinix.myBook.activity.openBook as openBookInner
import com.ixvinix.myBook.activity.openBookProfile as openBookProfileInner
import dev.chrisbanes.insetter.applySystemWindowInsetsToMargin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseActivity : AppCompatActivity() {
    /**
     * Set only on Android O and later; stays null on older versions.
     */
    private var downloadReceiver: DownloadStatusReceiver? = null
    /**
     * True only between onResume and onPause. It controls whether getCurrentActivity returns this
     * screen.
     */
    private var isActivityVisible = false
    /**
     * Set to this in onResume and read only through getCurrentActivity.
     */
    private var mActivity: BaseActivity? = null
    private var mISplashService: ISplashService? = null
    /**
     * Assigned in onCreate, so doExpExpired's confirm action needs onCreate to have run first.
     */
    protected var mIPurchaseService: IPurchaseService? = null
    /**
     * Created on first use and kept for reuse until a dismiss that finds it showing.
     */
    private var mProgressDialog: ProgressDialog? = null

    /**
     * Each lazy service or repo is built with applicationContext on first access, so it does not
     * hold on to the activity.
     */
    val mIBookService: IBookService by lazy {
        BookService(applicationContext)
    }

    val mIBookCaseService: IBookCaseService by lazy {
        BookCaseService(applicationContext)
    }

    val mMonthlyServiceRepo: IMonthlyServiceRepo by lazy {
        MonthlyServiceRepo(applicationContext)
    }

    private val mMonthlyServiceVideoRepo: IMonthlyServiceVideoRepo by lazy {
        MonthlyServiceVideoRepo()
    }

    val downloadRepo: IDownloadRepo by lazy {
        DownloadRepo(applicationContext)
    }

    open fun doNetworkStatusChanged(isOnline: Boolean) {}

    /**
     * Stores the title in this activity's own launch intent, so later reads of intent see it under
     * "bookTitle".
     */
    fun settingPreviousTitle(previousTitle: String) {
        intent.putExtra("bookTitle", previousTitle)
    }

    /**
     * Routes the same way as onBookUIUtilClickListener and also logs each tap via
     * trackBookCoverClick. With no Book in tag_first, the view must hold a String deliver id in
     * tag_second, which opens ExternalBookProfileActivity with request code 700. Videos go to
     * clickVideoCover. Other books are passed through BookUtils.cloneBook before opening.
     */
    protected fun getBookUIUtilClickListener(additionalParameters: Map<String, Any>? = null): View.OnClickListener {
        return OnSafeClickListener(2000) {
            val book = it.getTag(R.id.tag_first) as? Book
            if (book == null) {
                val deliverId = it.getTag(R.id.tag_second) as String
                val intent =
                    Intent(applicationContext, ExternalBookProfileActivity::class.java)
                intent.putExtra("DELIVERY_ID", deliverId)
                this.startActivityForResult(intent, 700)
                trackBookCoverClick(deliverId, additionalParameters)
            } else {
                if (book.isVideo) {
                    clickVideoCover(book)
                    trackBookCoverClick(book.deliver_id, additionalParameters)
                } else {
                    val cloneBook = BookUtils.cloneBook(book, book.deliver_id)
                    clickBookCover(cloneBook)
                    trackBookCoverClick(book.deliver_id, additionalParameters)
                }
            }
        }
    }

    /**
     * The qualified name calls the top-level function; a bare call here would resolve to this
     * member and recurse. The work runs on the IO dispatcher inside lifecycleScope.
     */
    fun trackBookCoverClick(deliverId: String, additionalParameters: Map<String, Any?>? = null) {
        lifecycleScope.launch(Dispatchers.IO) {
            com.ixvinix.myBook.activity.trackBookCoverClick(deliverId, additionalParameters)
        }
    }

    /**
     * Fallback hook for download updates when the visible fragment is not one of the types the
     * receiver handles itself.
     */
    open fun onUpdateDownloadBooks(action: String, deliverId: String) {}

    open fun onDownloadFailAction(deliverId: String) {}

    /**
     * Does the same routing as getBookUIUtilClickListener but records no tracking event.
     */
    protected var onBookUIUtilClickListener: View.OnClickListener = OnSafeClickListener(2000) {
        val book = it.getTag(R.id.tag_first) as? Book
        if (book == null) {
            val deliverId = it.getTag(R.id.tag_second) as String
            val intent = Intent(applicationContext, ExternalBookProfileActivity::class.java)
            intent.putExtra("DELIVERY_ID", deliverId)
            this.startActivityForResult(intent, 700)
        } else {
            if (book.isVideo) {
                clickVideoCover(book)
            } else {
                val cloneBook = BookUtils.cloneBook(book, book.deliver_id)
                clickBookCover(cloneBook)
            }
        }
    }


    /**
     * Records a cover-click event with fixed label strings, using an empty goods code when the tag
     * has no Book, then shows the web page dialog.
     */
    protected var confirmToMomoWebPageClickListener = View.OnClickListener { view: View ->
        val book = view.getTag(R.id.tag_first) as? Book
        val goodsCode = book?.goodsCode ?: ""
        MomoAnalyticsUtil.clickBookCover(
            "",
            book?.title,
            "搜尋結果頁_電子單書", "", "",
            "電子單書_$goodsCode"
        )
        DialogUtils.showMomoWebPageDialog(this)
    }

    /**
     * Acts only on BookCoverView. It always returns true, which consumes the long press so no
     * normal click follows.
     */
    protected var onBookUIUtilLongClickListener = View.OnLongClickListener { view ->
        if (view is BookCoverView) {
            lifecycleScope.launch {
                deleteBookOnLongClick(view)
            }
        }
        true
    }

    /**
     * Does nothing when tag_first holds no Book.
     */
    protected var onBookNameUIDeleteButtonClickListener = View.OnClickListener { view: View ->
        val book = view.getTag(R.id.tag_first) as? Book
        if (book != null) {
            lifecycleScope.launch {
                requestDeleteSwipeBook(view, book)
            }
        }
    }

    private fun clickBookCover(book: Book) {
        lifecycleScope.launch {
            clickBookCoverBody(book)
        }
    }

    /**
     * Opens the video screen only when a mapping with a service code is found for the video id;
     * otherwise the tap does nothing.
     */
    private fun clickVideoCover(video: Book) {
        lifecycleScope.launch {
            val intent = Intent(applicationContext, VideoProfilePlayingActivity::class.java)
            intent.putExtra("video_id", video.deliver_id)

            val mapping = mMonthlyServiceVideoRepo.queryMappingByVideoId(video.deliver_id)
            mapping?.service_code?.let {
                intent.putExtra("SERVICE_CODE", it)
                startActivity(intent)
            }
        }
    }

    /**
     * Order matters here: services are created before the observers and the receiver that may use
     * them, and the receiver is registered here so onDestroy can unregister it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mISplashService = SplashService(this)
        mIPurchaseService = PurchaseService()
        bindLiveData()
        checkCanRotation()
        initDownloadReceiver()
        LogUtils.debugWithAppTag("onCreate Activity: " + javaClass.simpleName)
        AnalyticsUtil.sendGAScreenView(this, this.javaClass.simpleName, "")
        initNavigationBarColor()
    }

    /**
     * Replaces the whole systemUiVisibility value with the two light-bar flags, so dark icons are
     * drawn on both the navigation bar and the status bar.
     */
    private fun initNavigationBarColor() {
        window.navigationBarColor = getNavigationBarColor()
        window.decorView.systemUiVisibility =
            android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or
                    android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Subclasses override this to change the navigation bar color applied in onCreate.
     */
    open fun getNavigationBarColor(): Int = getColor(R.color.home_view_bg2)

    /**
     * Both setContentView overrides install a top-inset listener, so content sits below the status
     * bar. For a layout id, the listener goes on the android.R.id.content container.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        findViewById<View>(android.R.id.content)?.let { updateSystemBarPadding(it) }
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        view?.let { updateSystemBarPadding(it) }
    }

    override fun onResume() {
        super.onResume()
        mActivity = this
        isActivityVisible = true
    }

    override fun onPause() {
        super.onPause()
        isActivityVisible = false
    }

    override fun onDestroy() {
        super.onDestroy()
        DownloadStatusReceiver.unregister(this, downloadReceiver)
    }

    private fun bindLiveData() {
        // Observing with this as owner ties delivery to the activity lifecycle; each value goes to
        // the doNetworkStatusChanged hook.
        NetworkStatusMonitor.isNetworkConnectedLiveData().observe(this) {
            doNetworkStatusChanged(it)
        }
    }

    private fun updateSystemBarPadding(view: View) {
        // Only the top system-window inset becomes a margin, and the insets are returned unchanged
        // to the rest of the view tree.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.applySystemWindowInsetsToMargin(left = false, top = true, right = false, bottom = false)
            insets
        }
    }

    /**
     * One flag drives both the spinner and the enabled state, so turning refresh off also stops
     * the user from pulling to refresh.
     */
    protected fun enableSwipeRefreshLayout(slRefresh: SwipeRefreshLayout, isEnable: Boolean) {
        slRefresh.isRefreshing = isEnable
        slRefresh.isEnabled = isEnable
    }

    /**
     * Tablets keep free rotation; other devices are locked to portrait. If setting the orientation
     * throws IllegalStateException, the current orientation is kept.
     */
    private fun checkCanRotation() {
        if (!UtilTools.isTablet(applicationContext)) {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e: IllegalStateException) {
                // Orientation can't be set; keep the current one
            }
        }
    }

    /**
     * Prefers the nav host's primary navigation fragment. Failing that, it takes the last visible
     * fragment in the activity's fragment list, or null if none is visible.
     */
    fun getCurrentFragment(): Fragment? {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        if (navHostFragment != null) {
            val currentVisibleFragment =
                navHostFragment.childFragmentManager.primaryNavigationFragment
            if (currentVisibleFragment != null) {
                return currentVisibleFragment
            }
        }

        return supportFragmentManager.fragments.lastOrNull { it.isVisible }
    }

    /**
     * Returns this screen only while it is resumed, so callers skip UI work when it is paused.
     */
    fun getCurrentActivity(): BaseActivity? {
        return if (isActivityVisible) {
            mActivity
        } else {
            null
        }
    }

    /**
     * The listener picks its target at the moment each event arrives, so a fragment change between
     * updates changes who receives them.
     */
    private fun initDownloadReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            downloadReceiver =
                DownloadStatusReceiver.register(this, object : DownloadStatusReceiver.DownloadStatusWithErrorHandleListener {
                    override fun onUpdateDownloadBooks(
                        action: String,
                        title: String?,
                        deliverId: String,
                        viewMode: BookCoverViewMode,
                        downloadStatus: DownloadStatus,
                        percentage: String
                    ) {
                        // HomeFragment gets no percentage, while BuyBookFragment and
                        // ReadRecordFragment get it. Any other fragment, or none, falls back to
                        // the activity hook.
                        val currentFragment = getCurrentFragment()
                        if (currentFragment is HomeFragment) {
                            currentFragment.onUpdateDownloadBooks(action, deliverId)
                        } else if (currentFragment is BuyBookFragment) {
                            currentFragment.onUpdateDownloadBooks(action, deliverId, percentage)
                        } else {
                            if (currentFragment is ReadRecordFragment) {
                                currentFragment.onUpdateDownloadBooks(action, deliverId, percentage)
                            } else {
                                this@BaseActivity.onUpdateDownloadBooks(action, deliverId)
                            }
                        }

                        // A null title means no toast. A title with percentage "100" shows a
                        // finish toast, but only while the activity is visible.
                        title?.let {
                            val currentActivity = getCurrentActivity()
                            currentActivity?.showDownloadSuccessToast(percentage, it)
                        }
                    }

                    // The fragment is captured when the failure arrives, but its action runs only
                    // after the user confirms the dialog. No dialog is shown while the screen is
                    // paused.
                    override fun onDownloadFail(errorMessage: String, deliverId: String) {
                        val currentFragment = getCurrentFragment()
                        getCurrentActivity()?.showDownloadFailDialog(errorMessage) {
                            if (currentFragment is BuyBookFragment) {
                                currentFragment.onDownloadFailAction(deliverId)
                            } else {
                                this@BaseActivity.onDownloadFailAction(deliverId)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Uses the shared "REGULAR_DIALOG" tag but, unlike showRegularDialog, does not dismiss an
     * earlier dialog with that tag first.
     */
    fun showDownloadFailDialog(errorMessage: String, failAction: (() -> Unit)? = null) {
        LogUtils.debugWithAppTag("getCurrent Activity ${getCurrentActivity()?.javaClass?.simpleName}")
        RegularDialogFragment.newInstance(
            title = getString(R.string.download_book),
            message = errorMessage,
            onConfirmAction = {
                failAction?.invoke()
            }
        ).show(
            supportFragmentManager,
            "REGULAR_DIALOG"
        )
    }

    /**
     * Only the exact string "100" counts as finished; values like "100.0" show nothing.
     */
    private fun showDownloadSuccessToast(percentage: String, title: String) {
        if (percentage == "100") {
            Toast.makeText(
                this,
                getString(R.string.download_finish_and_read_this_book_in_download_zone, title),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Returns false for sources that need no check. HAPPY_READING books are checked by
     * serviceCode, and other checked sources by download_source. The lookup runs on the IO
     * dispatcher.
     */
    internal suspend fun checkIsExpExpired(book: Book): Boolean {
        if (!needToCheckExpExpired(book)) {
            return false
        }

        return if (OpenBookSource.HAPPY_READING.title == book.openBookSourceTitle) {
            getMonthlyServiceExpExpired(book.serviceCode)
        } else {
            getMonthlyServiceExpExpired(book.download_source)
        }
    }

    /**
     * Uses the same source rules as checkIsExpExpired but asks the in-app-purchase variant.
     */
    internal suspend fun checkIsIapExpExpired(book: Book): Boolean {
        if (!needToCheckExpExpired(book)) {
            return false
        }

        return if (OpenBookSource.HAPPY_READING.title == book.openBookSourceTitle) {
            getMonthlyServiceIapExp(book.serviceCode)
        } else {
            getMonthlyServiceIapExp(book.download_source)
        }
    }

    /**
     * True only for a non-empty source title equal to the HAPPY_READING, READING_RECORD or
     * DOWNLOAD title; any other title skips the check.
     */
    private fun needToCheckExpExpired(book: Book): Boolean {
        return !(TextUtils.isEmpty(book.openBookSourceTitle)
                || !(OpenBookSource.HAPPY_READING.title == book.openBookSourceTitle
                || OpenBookSource.READING_RECORD.title == book.openBookSourceTitle
                || OpenBookSource.DOWNLOAD.title == book.openBookSourceTitle))
    }

    private suspend fun getMonthlyServiceExpExpired(serviceCode: String?): Boolean = withContext(Dispatchers.IO) {
        isMonthlyServiceExpExpired(serviceCode)
    }

    private suspend fun getMonthlyServiceIapExp(serviceCode: String?): Boolean = withContext(Dispatchers.IO) {
        isMonthlyServiceIapExp(serviceCode)
    }

    /**
     * Returns early if the activity is finishing or destroyed, since showing a fragment dialog
     * then could fail. On confirm it picks the same service code rule as the checks and starts a
     * purchase only when that code is non-empty.
     */
    internal fun doExpExpired(book: Book) {
        if (isFinishing || isDestroyed) return
        RegularDialogFragment.newInstance(
            title = getString(R.string.exp_expired),
            message = getString(R.string.exp_expire_comment),
            confirmButtonText = getString(R.string.next_step),
            onConfirmAction = {
                val serviceCode = if (OpenBookSource.HAPPY_READING.title == book.openBookSourceTitle) {
                    book.serviceCode
                } else {
                    book.download_source
                }
                if (!TextUtils.isEmpty(serviceCode)) {
                    mIPurchaseService!!.doPurchase(this, serviceCode, null, book.title, null)
                }
            },
            onCancelAction = {}
        ).show(
            supportFragmentManager,
            "REGULAR_DIALOG"
        )
    }

    /**
     * Uses the last three characters of deliverId as the type code, so "ABC123XYZ" looks up "XYZ".
     * Ids shorter than three characters make substring throw.
     */
    internal fun getBodyType(deliverId: String): BookBodyType {
        val bookTypeCodeAbbr =
            deliverId.substring(deliverId.length - 3, deliverId.length)
        return BookBodyType.getItemByCode(bookTypeCodeAbbr)
    }

    /**
     * The aliased import is needed because this member would otherwise shadow the top-level
     * function with the same name.
     */
    fun openBookProfile(book: Book, animView: View?) {
        lifecycleScope.launch {
            openBookProfileInner(book, animView)
        }
    }

    /**
     * Switches to the Main dispatcher because the opened book starts UI work.
     */
    internal suspend fun openBook(book: Book): Unit = withContext(Dispatchers.Main) {
        openBookInner(book)
    }

    /**
     * Sends an implicit broadcast with only an action; any receiver filtering on that action gets
     * the deliver id and percentage extras.
     */
    internal fun broadcastMsg(action: String?, deliverId: String?, percentage: String?) {
        val intent = Intent()
        intent.action = action
        intent.putExtra("DOWNLOAD_ITEM_DELIVER_ID", deliverId)
        intent.putExtra("DOWNLOAD_PERCENTAGE", percentage)
        sendBroadcast(intent)
    }

    /**
     * Enqueues an empty intent, so the service has to work out what to download on its own.
     */
    private fun startDownloadService() {
        val intent = Intent()
        DownloadService.enqueueWork(applicationContext, intent)
    }

    /**
     * First saves the book on the IO dispatcher; if that throws, the error is logged and the
     * service is not started. A null book reaches that step as a NullPointerException, so it is
     * logged too. The service starts only for status "WAITING" when it is not already running.
     */
    internal suspend fun updateDownloadStatus(book: Book?) {
        try {
            withContext(Dispatchers.IO) {
                mIBookService.insertOrUpdateBook(book!!)
            }
        } catch (e: Exception) {
            LogUtils.e(this.javaClass.simpleName, e.message, e)
            return
        }

        try {
            if (book!!.status == "WAITING" && !DownloadService.isIntentServiceRunning()) {
                startDownloadService()
            }
        } catch (e: Exception) {
            LogUtils.e(this.javaClass.simpleName, e.message, e)
        }
    }

    /**
     * A running download ("DOWNLOADING") is stopped by broadcasting CANCEL with percentage "0".
     * The paused, waiting and finished states delete the record directly. A null book, null status
     * or any other status does nothing.
     */
    internal suspend fun checkViewBeforeDoCancel(book: Book?, info: DownloadInformation?) {
        if (book == null || book.status == null) return

        when (book.status) {
            "DOWNLOADING" -> broadcastMsg(
                "CANCEL",
                book.deliver_id,
                "0"
            )
            "PAUSE", "SYSTEM_PAUSE", "WAITING", "FINISH" -> doCancelDownload(
                book, info
            )
        }
    }

    /**
     * An empty service code is used when no download information exists.
     */
    private suspend fun doCancelDownload(book: Book?, info: DownloadInformation?) {
        if(book != null) {
            val serviceCode = info?.service_code
            mIBookService.deleteBook(this, book.deliver_id, serviceCode ?: "")
            cancelNotificationProgress()
        }
    }

    /**
     * Cancels the notification with id 1.
     */
    private fun cancelNotificationProgress() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1)
    }

    /**
     * Launches on lifecycleScope, so the caller returns before logging completes. The download id
     * comes from the stored download information and is null when none is found.
     */
    internal suspend fun processDownloadAppLog(subCategory: String, deliverId: String, serviceCode: String?, percentage: String?) {
        lifecycleScope.launch {
            val info = downloadRepo.queryDownloadInformation(deliverId, serviceCode ?: "")
            val builder = AppLogRecordBuilder.EventBuilder()
            builder.setDownloadId(info?.download_id)
            builder.setDownloadDeliverId(deliverId)
            builder.setDownloadPercentage(percentage)
            val map = builder.build()

            AppLogTracker.recordAppLog(
                applicationContext,
                "INFO",
                "download",
                subCategory,
                map
            )
        }
    }

    /**
     * The context string is built from the last screen and event. For example, screen "Home",
     * category "Book" and an empty action give "screenName:Home,event:Book", while action "Open"
     * gives "screenName:Home,event:Book/Open".
     */
    private fun sendCommonErrorAppLog(subCategory: String, errorType: String) {
        var stackTrace = if (TextUtils.isEmpty(AnalyticsUtil.lastEventAction)) {
            "screenName:${AnalyticsUtil.lastScreenName},event:${AnalyticsUtil.lastEventCategory}"
        } else {
            "screenName:${AnalyticsUtil.lastScreenName},event:${AnalyticsUtil.lastEventCategory}/${AnalyticsUtil.lastEventAction}"
        }

        //  Don't send a duplicate app-log.
        if (stackTrace == AppLogTracker.stackTraceForCommonErrorOOM) {
            return
        }

        val builder = AppLogRecordBuilder.EventBuilder()
        builder.setErrorType(errorType)
        builder.setStackTrace(stackTrace)

        val map = builder.build()
        AppLogTracker.recordAppLog(
            applicationContext,
            "INFO",
            "commonError",
            subCategory,
            map
        )

        // Saved only after recording, so the same context in a row is logged once, but it is
        // logged again after a different one.
        AppLogTracker.stackTraceForCommonErrorOOM = stackTrace
    }


    /**
     * Acts only at TRIM_MEMORY_COMPLETE, and any failure during logging is printed, not thrown.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (level == TRIM_MEMORY_COMPLETE) {
            try {
                doOnLowMemory()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun doOnLowMemory() {
        try {
            sendCommonErrorAppLog("", "OOM")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both launch overrides apply the slide-in-from-right animation, including launches made by
     * the cover click listeners here. This one logs before launching.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        LogUtils.debugWithAppTag("startActivityForResult: ${intent.component?.className}")
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_to_left)
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        LogUtils.debugWithAppTag("startActivity: ${intent.component?.className}")
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_to_left)
    }

    /**
     * Uses the reverse slide animation, so returning screens move in from the left.
     */
    override fun finish() {
        super.finish()
        LogUtils.debugWithAppTag("finishActivity: ${intent.component?.className}")
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_to_right_partially)
    }

    /**
     * Asks for notification permission only on Android 13 or later, and only when it has not been
     * granted.
     */
    fun checkPostNotificationPermissionOnce() {
        if (hasOSVersion(Build.VERSION_CODES.TIRAMISU)) {
            if (!RuntimePermissionHelper.hasPostNotificationPermission(this)) {
                RuntimePermissionHelper.requestPostNotificationPermission(this)
            }
        }
    }

    fun showRegularDialog(
        title: String? = null,
        message: String? = null,
        isCancelable: Boolean = true,
        cancelButtonText: String? = null,
        confirmButtonText: String? = null,
        onCancelAction: (() -> Unit)? = null,
        onConfirmAction: () -> Unit
    ) {
        // Dismisses any existing "REGULAR_DIALOG" first, so at most one dialog with this tag comes
        // from this method. Exceptions, such as showing after state is saved, are printed and not
        // thrown.
        try {
            val fragment = supportFragmentManager.findFragmentByTag("REGULAR_DIALOG") as? DialogFragment
            fragment?.dismissAllowingStateLoss()
            RegularDialogFragment.newInstance(
                title,
                message,
                isCancelable,
                confirmButtonText,
                cancelButtonText,
                onConfirmAction,
                onCancelAction
            ).show(
                supportFragmentManager,
                "REGULAR_DIALOG"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reuses one dialog instance and makes it non-cancelable, so only dismissProgressDialog closes
     * it.
     */
    protected fun showProgressDialog(text: String) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this)
        }
        mProgressDialog?.setMessage(text)
        mProgressDialog?.setCancelable(false)
        mProgressDialog?.show()
    }

    /**
     * Clears the reference only when the dialog was showing; a dialog that is not showing is kept
     * for the next showProgressDialog.
     */
    protected fun dismissProgressDialog() {
        if (mProgressDialog == null) return
        try {
            mProgressDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                    mProgressDialog = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val WEB_URL = "https://reader.example"
    }
}
