/*
 * Shows the monthly-service shelf of the bookcase: a horizontal strip of service packages and,
 * below it, a grid of the chosen service's content groups, books and videos. On ON_CREATE it
 * stores the lifecycle owner, registers for video-exit broadcasts, requests services and new-book
 * notifications, and binds LiveData observers that rebuild the strip and restore the current
 * selection. Book loads finish in iDownloadMonthlyServiceBooksApi, which fills the grid, rebuilds
 * the sort and category menus when updatePackage is set, and stops the refresh spinner. Selection,
 * sort and filter handlers first update shared fields such as currentServiceCode, categoryFilter
 * and mPropertyForFunctionButton, then trigger a reload that reads them. All coroutines launch in
 * the owner's lifecycleScope, so nothing runs before ON_CREATE or after ON_DESTROY.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.ModeFollowActivity
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.adapter.BookPackageAdapter
import com.ixvinix.myBook.bean.BookPackage
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.activity.LoginPageActivity
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.repository.INewBookNotificationRepo
import com.ixvinix.myBook.core.repository.NewBookNotificationRepo
import com.ixvinix.myBook.core.service.PurchaseService
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.databinding.FragmentBookCaseBinding
import com.ixvinix.myBook.foundation.ext.dpToPx
import com.ixvinix.myBook.foundation.livedata.LiveIntSharedPref
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.fragment.BaseFragment
import com.ixvinix.myBook.greendao.bean.Category
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.listener.BookCaseViewVisibleListener
import com.ixvinix.myBook.listener.OnBookUIClickListener
import com.ixvinix.myBook.receiver.ExitVideoListener
import com.ixvinix.myBook.receiver.ExitVideoReceiver
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.service.BookService
import com.ixvinix.myBook.util.AdultUtils
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.util.DialogUtils
import com.ixvinix.myBook.util.PopWindowsUtils
import com.ixvinix.myBook.util.SortType
import com.ixvinix.myBook.view.GridDivideDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 書櫃 - 月租館view
 */
class MonthlyServiceView(
    private val mActivity: FragmentActivity,
    onBookUIUtilClickListener: OnBookUIClickListener,
    onBookUIUtilLongClickListener: View.OnLongClickListener,
    onBookNameUIDeleteButtonClickListener: View.OnClickListener
) : MyBookCaseBaseView(mActivity), BookCaseViewVisibleListener, LifecycleObserver {
    /**
     * Inflated by init() during construction and attached as this view's child; bindingBookCase
     * points at its layoutAppContent part.
     */
    internal lateinit var binding: FragmentBookCaseBinding

    /**
     * The adult-filtered service list last applied by updateMonthlyServiceStatus. It stays null
     * until a non-empty list arrives, and the click handler and scrollToBookPackage do nothing
     * while it is null. Positions in this list are the values used by downloadingIndex and
     * finishDownloadedIndexes.
     */
    internal var mMonthlyServices: List<MonthlyService>? = null
    /**
     * Read once at construction and handed to BookAdapter as the image base address.
     */
    private val baseUrl = PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL")
    /**
     * Lazy, so onMonthlyServiceClickListener is read only when initView first touches the adapter.
     * The init block that calls initView comes after that field's declaration, so by then the
     * listener is already set.
     */
    internal val mBookPackageAdapter: BookPackageAdapter by lazy {
        BookPackageAdapter(context, onMonthlyServiceClickListener)
    }
    private var tabFocus = false
    private var layoutComplete = false
    /**
     * Its monthlyServices LiveData is the source for both monthlyServices and bookPackageLiveData
     * below.
     */
    internal val monthlyServiceRepo: MonthlyServiceRepo = MonthlyServiceRepo(context)
    internal val mIBookService: BookService = BookService(context)
    private var mIPurchaseService: PurchaseService = PurchaseService()
    private var mMonthlyServiceCategory: String? = null
    /**
     * Positions in mMonthlyServices whose books are finished in the current download round.
     * checkNextDownloadIndex adds to it and skips these entries, and selecting a service clears it
     * so a new round starts.
     */
    private val finishDownloadedIndexes = arrayListOf<Int>()
    /**
     * Position of the service being downloaded. It is set when a service is selected, advanced by
     * downloadNextMonthlyService, and set to -1 once every service in the round is done.
     */
    internal var downloadingIndex: Int = 0

    // 目前的排序方式（R.id.sort_by_*）
    internal var mPropertyForFunctionButton = BookUtils.getSortingPreference().let {
        // A stored id outside these four falls back to sort_by_newest, so the starting value is
        // always one of the ids that getSortType and setSortingTextByPreference handle.
        if (!setOf(
                R.id.sort_by_newest,
                R.id.sort_by_hottest,
                R.id.sort_by_publish_date,
                R.id.sort_by_recently
            ).contains(it)
        ) R.id.sort_by_newest else it
    }
    /**
     * Category name that narrows the book list, or null for no category narrowing. The All, video
     * and text-mode entries all map to null; video and text mode filter by the category button
     * label in genMonthlyServiceBooks instead.
     */
    internal var categoryFilter: String? = null

    /**
     * True while monthlyServicesUpdateState reports false for the current service. It stops
     * updateMonthlyServiceStatus from reloading books and tells isViewVisible whether to show the
     * snackbar.
     */
    private var isDownloadingMonthlyService = false
    /**
     * Last value passed to isViewVisible; showSnackBar shows the bar only while it is true.
     */
    private var isViewVisible = false
    private var snackBar: Snackbar? = null
    /**
     * Set on ON_CREATE and cleared on ON_DESTROY. Every launch goes through
     * lifecycleOwner?.lifecycleScope, so calls made outside that window are skipped without error.
     */
    internal var lifecycleOwner: LifecycleOwner? = null

    internal val mNewBookNotificationRepo: NewBookNotificationRepo = NewBookNotificationRepo()
    /**
     * Local copy of the notification list. It decides the follow icon and whether the follow
     * button opens ModeFollowActivity or toggles the notification.
     */
    private val newBookNotificationList = mutableListOf<NewBookNotificationAndGroups>()
    /**
     * Code of the selected service. It comes from a tap, the purchaseMonthlyService handoff or the
     * stored recentMonthlyService, and it keys every book reload and the snackbar state lookup.
     */
    internal var currentServiceCode: String? = null
    /**
     * Looked up from mMonthlyServices whenever the selection changes. Used in snackbar text, the
     * analytics screen name and book conversion.
     */
    var currentServiceName: String? = null
        internal set
    /**
     * Returned by ExitVideoReceiver.register on ON_CREATE and handed back to unregister on
     * ON_DESTROY.
     */
    private var mExitVideoReceiver: ExitVideoReceiver? = null
    /**
     * Passed to ModeFollowActivity as the monthly_service_sort extra.
     */
    private var mMonthlyServiceSort = 0

    /**
     * Used only to timestamp the debug log lines of a download round.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    internal var popupWindow: PopupWindow? = null
    /**
     * Access flags of the service last shown, copied in setRecyclerDataByBooks.
     * genMonthlyServiceBooks and updateBookCase pass them to each converted book so every entry
     * carries the same subscription and expiry state.
     */
    internal var mCurrentSubscribed: String? = null
    internal var mCurrentExpired = false
    internal var mCurrentIapExp = false

    /**
     * When true, the next finishGetMonthlyServiceBooksFromDB also rebuilds the sort and category
     * menus and then resets it to false. It starts true so the first load builds the menus, and
     * category, sort and default-category changes set it again.
     */
    private var updatePackage = true

    /**
     * When a video player exits, reloads the current service's books from the database without an
     * API call.
     */
    private var mExitVideoListener = object : ExitVideoListener {
        override fun onExitVideo(videoId: String?) {
            updateCurrentMonthlyServiceBooksUI()
        }
    }

    private val notificationsLiveData = mNewBookNotificationRepo.getLiveNotifications()
    /**
     * Observed in bindLiveData: Success toasts mFollowMessage and Fail toasts a fixed failure
     * text.
     */
    internal val notificationsUpdateResultLiveData = MutableLiveData<INewBookNotificationRepo.UpdateRemoteResult>()

    /**
     * Unfiltered service list from the repository. bindLiveData observes it to apply adult
     * filtering, and getMonthlyServices exposes it.
     */
    private val monthlyServices = monthlyServiceRepo.monthlyServices

    /**
     * The map changes each MonthlyService in place: a null or empty cover takes a non-empty
     * default_cover, so cover null with default_cover "a.jpg" becomes "a.jpg", while a non-empty
     * cover is kept. The services are then converted to strip packages in list order.
     */
    private val bookPackageLiveData = monthlyServiceRepo.monthlyServices.map {
        it.forEach { monthlyService ->
            if (monthlyService.default_cover.isNullOrEmpty().not() && monthlyService.cover.isNullOrEmpty()) {
                monthlyService.cover = monthlyService.default_cover
            }
        }
        genBookPackages(it)
    }

    // To Observe tab focus state
    internal val tabFocusLiveData = MutableLiveData<Boolean>()

    // To Observe recyclerView layout state
    private val layoutCompleteLiveData = MutableLiveData<Boolean>()
    private val advertisementShownUpLiveData = MutableLiveData<Boolean>()

    /**
     * Each package view's tag is taken as its service code. Taps before the list loads, or on the
     * service already shown, are ignored. Otherwise the handler clears the category, starts the
     * spinner, requests the books, stores the code as recentMonthlyService, finds its position and
     * name, starts a new download round and highlights the package.
     */
    private val onMonthlyServiceClickListener = View.OnClickListener { v ->
        if (mMonthlyServices != null) {
            // The cast requires the tag to be a String.
            val serviceCode = v.tag as String
            if (currentServiceCode != serviceCode) {
                val monthlyService = mMonthlyServices?.firstOrNull {
                    it.service_code == serviceCode
                }
                val is18AgeAccepted =
                    PropertiesModel.getBoolean("KEY_AGREE_18_age")
                // The age check applies only when the user cannot read the service's formal books.
                // A subscriber to an adult service goes straight through.
                if (!CoreMonthlyServiceUtil.canReadFormalBooksOfMonthlyService(monthlyService?.subscribed)) {
                    if (monthlyService?.is_adult == true && !is18AgeAccepted) {
                        // Keeps the code so positiveListener can finish this selection if the user
                        // confirms the dialog.
                        mTempServiceCode = serviceCode
                        showAdultDialog()
                        return@OnClickListener
                    }
                }

                // Clears the category before getMonthlyService runs, so the request does not carry
                // the previous service's category.
                resetFunctionButton()
                // The spinner stays on until finishGetMonthlyServiceBooksFromDB calls
                // showLoadingMask(LOADING_FINISH).
                showLoadingMask(LOADING_MONTHLY_SERVICE_BOOKS)
                getMonthlyService(serviceCode)

                currentServiceCode = serviceCode
                // Stored so updateMonthlyServiceStatus can restore this service when
                // currentServiceCode is empty.
                PropertiesModel.setPropertiesValue("recentMonthlyService", currentServiceCode)

                // Makes the selected service the starting point of the next download round by
                // recording its position as downloadingIndex.
                for (i in 0 until mMonthlyServices!!.size) {
                    if (mMonthlyServices!![i].service_code == currentServiceCode) {
                        downloadingIndex = i
                        currentServiceName = mMonthlyServices!![i].service_name
                        MomoAnalyticsUtil.clickServiceMenu(mMonthlyServices!![i].service_name)
                        break
                    }
                }
                finishDownloadedIndexes.clear()

                resetFunctionButton()
                // Re-evaluates the follow icon against the new currentServiceCode.
                setStartButtonType()
                showFocusBookPackageView(currentServiceCode)
            }
        }
    }

    /*
     * 下載 monthlyService 書籍狀態監聽器
     */
    internal val iDownloadMonthlyServiceBooksApi =
        object : IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi {
            // Runs on the lifecycle scope: it fills the grid, rebuilds menus only when
            // updatePackage is set, adjusts strip scrolling to the new content and stops the
            // spinner. Without a lifecycle owner none of this runs, and the spinner stays on.
            override fun finishGetMonthlyServiceBooksFromDB(monthlyService: MonthlyService) {
                lifecycleOwner?.lifecycleScope?.launch {
                    setRecyclerDataByBooks(monthlyService)
                    if (updatePackage) {
                        initFunctionButtonListener(monthlyService)
                        updatePackage = false
                    }
                    checkRecyclerIsScroll()
                    showLoadingMask(LOADING_FINISH)
                }
            }

            // A new DownloadMonthlyServiceBooksListener wrapping this view handles each completed
            // download.
            override fun finishDownloadMonthlyServiceBook(monthlyService: MonthlyService) =
                DownloadMonthlyServiceBooksListener(this@MonthlyServiceView).finishDownloadMonthlyServiceBook(monthlyService)
        }

    /**
     * Requests the service's books with the current categoryFilter and the numeric sort code.
     * Results come back through iDownloadMonthlyServiceBooksApi, not as a return value.
     */
    private fun getMonthlyService(serviceCode: String) {
        lifecycleOwner?.lifecycleScope?.launch {
            monthlyServiceRepo.getMonthlyServiceBooks(
                serviceCode,
                categoryFilter,
                getSortType(
                    mPropertyForFunctionButton
                ),
                iDownloadMonthlyServiceBooksApi,
                true
            )
        }
    }

    // 等待成人內容確認的服務代碼
    internal var mTempServiceCode: String? = null

    /**
     * Runs after the adult dialog is confirmed. It repeats the tap handler's selection steps for
     * mTempServiceCode and returns the launched Job, or null without a lifecycle owner. If
     * mTempServiceCode is null, the launched block does nothing.
     */
    private val positiveListener: () -> Job? = {
        lifecycleOwner?.lifecycleScope?.launch {
            mTempServiceCode?.let {
                currentServiceCode = it
                PropertiesModel.setPropertiesValue("recentMonthlyService", it)
                // indexOfFirst gives -1 for an unknown code; takeIf drops it, so downloadingIndex
                // and currentServiceName keep their previous values.
                mMonthlyServices?.indexOfFirst { s -> s.service_code == it }?.takeIf { i -> i >= 0 }?.let { i ->
                    downloadingIndex = i
                    currentServiceName = mMonthlyServices!![i].service_name
                }
                finishDownloadedIndexes.clear()
                resetFunctionButton()
                showLoadingMask(LOADING_MONTHLY_SERVICE_BOOKS)
                getMonthlyService(it)
                setStartButtonType()
                showFocusBookPackageView(it)
            }
        }
    }

    /**
     * Text toasted when notificationsUpdateResultLiveData reports Success.
     */
    internal var mFollowMessage = ""

    /**
     * Reuses one indefinite snackbar and sets its text on every call, so a name change shows up
     * the next time this runs. isShow only displays it while the view is visible, and false always
     * dismisses it. Any exception while building or showing it is caught and ignored.
     */
    private fun showSnackBar(isShow: Boolean) {
        try {
            if (snackBar == null) {
                // LENGTH_INDEFINITE keeps it on screen until showSnackBar(false) runs: when the
                // service's state turns true, when the view is hidden, or on destroy.
                snackBar = Snackbar.make(this, "", Snackbar.LENGTH_INDEFINITE).apply {
                    this.view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_primary_main))
                    this.view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            snackBar?.setText(
                if (currentServiceName.isNullOrEmpty()) {
                    context.getString(R.string.downloading_monthly_service)
                } else {
                    String.format(
                        context.getString(R.string.downloading_monthly_service_books),
                        currentServiceName
                    )
                }
            )
            if (isShow) {
                if (isViewVisible) {
                    snackBar?.show()
                }
            } else {
                snackBar?.dismiss()
            }
        } catch (_: Exception) {
        }
    }

    fun getCurrentServiceCode(): String? {
        return currentServiceCode
    }

    fun setCurrentServiceCode(currentServiceCode: String?) {
        this.currentServiceCode = currentServiceCode
    }

    fun getCategoryFilter(): String? {
        return categoryFilter
    }

    /**
     * The owner is stored first because every following call launches in its scope and would
     * otherwise be skipped. focusPurchaseMonthlyService runs before bindLiveData, so the first
     * service list applied already sees the purchased code rather than the stored recent one.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onLifecycleCreate(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        mExitVideoReceiver = ExitVideoReceiver.register(context, mExitVideoListener)
        downloadMonthlyService()
        getRemoteNewBookNotifications()
        focusPurchaseMonthlyService()
        bindLiveData(lifecycleOwner)
    }

    /**
     * The owner is cleared first so later callbacks launch nothing. LiveData observers bound to
     * the owner are removed by LiveData itself when it reaches DESTROYED.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifecycleDestroy() {
        lifecycleOwner = null
        showSnackBar(false)
        ExitVideoReceiver.unregister(context, mExitVideoReceiver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Builds the grid adapter and its click listeners before init() runs, because initView
     * attaches bookAdapter to the grid. adapterDataMoveObserver is registered on the adapter here.
     */
    init {
        onBookCoverViewClickListener = onBookUIUtilClickListener
        onBookCoverViewLongClickListener = onBookUIUtilLongClickListener
        onBookNameViewDeleteButtonListener = onBookNameUIDeleteButtonClickListener
        val bookUiUtil = BookAdapter(
            context,
            baseUrl,
            OpenBookSource.HAPPY_READING
        )
        bookUiUtil.setLatestSticker(true)
        bookUiUtil.onClickListener = onBookCoverViewClickListener
        bookUiUtil.onLongClickListener = onBookCoverViewLongClickListener
        bookUiUtil.bookNameUIClickListener = onBookCoverViewClickListener
        bookUiUtil.deleteButtonClickListener = onBookNameViewDeleteButtonListener
        bookUiUtil.registerAdapterDataObserver(adapterDataMoveObserver)
        bookAdapter = bookUiUtil
        init()
    }

    /*
    UI Binding
     */
    private fun init() {
        // attachToParent is true, so the inflated layout becomes this view's child.
        binding =
            FragmentBookCaseBinding.inflate(LayoutInflater.from(context), this, true)
        bindingBookCase = binding.layoutAppContent
        showBookcaseViewStub()
        initView()
        setListeners()
        // The spinner shows until the first book load finishes.
        showLoadingMask(LOADING_MONTHLY_SERVICE)
    }

    /**
     * Keeps only the services AdultUtils.showMonthlyService allows for their subscription and
     * adult flag; a null is_adult counts as false. A null list returns null and an empty list
     * returns an empty one. Nothing here suspends, so the caller's dispatcher is used.
     */
    internal suspend fun checkAdultContent(monthlyServices: List<MonthlyService>?): List<MonthlyService>? {
        if (monthlyServices == null) return null

        return monthlyServices.filter {
            AdultUtils.showMonthlyService(
                context,
                it.subscribed,
                it.is_adult ?: false
            )
        }
    }

    /**
     * Asks the repository for the service list; the result arrives through the monthlyServices
     * LiveData.
     */
    fun downloadMonthlyService() {
        lifecycleOwner?.lifecycleScope?.launch {
            monthlyServiceRepo.getMonthlyServices()
        }
    }

    /**
     * One-shot handoff: a stored purchaseMonthlyService code becomes the current service and is
     * reset to "" so it applies only once. A null or empty stored value leaves currentServiceCode
     * as it is.
     */
    private fun focusPurchaseMonthlyService() {
        val serviceCode =
            PropertiesModel.getPropertiesValue("purchaseMonthlyService")
        if (!TextUtils.isEmpty(serviceCode)) {
            currentServiceCode = serviceCode
            PropertiesModel.setPropertiesValue("purchaseMonthlyService", "")
        }
    }

    /**
     * 其他頁面從方案跳轉指定的月租方案
     */
    fun scrollToBookPackage(serviceCode: String) {
        // Does nothing until the service list has loaded. The posted block runs later on the main
        // thread, where it requests the books and scrolls to and highlights the matching package;
        // currentServiceCode is left as it was.
        if (mMonthlyServices != null) {
            binding.recyclerViewAppFragmentMonthlyService.post {
                getMonthlyService(serviceCode)

                //找出當下位子
                for (i in 0 until mMonthlyServices!!.size) {
                    if (mMonthlyServices!![i].service_code == serviceCode) {
                        // i doubles as the strip's adapter position because setMonthlyServiceUI
                        // builds packages from this list in the same order.
                        binding.recyclerViewAppFragmentMonthlyService.smoothScrollToPosition(i)
                        showFocusBookPackageView(serviceCode)
                        return@post
                    }
                }
            }
        }
    }

    private fun initView() {
        mAppBarLayout = binding.mainappbar

        with(binding.recyclerViewAppFragmentMonthlyService) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(GridDivideDecoration(UtilTools.divideSpace))
            // With no item animator, the notifyDataSetChanged calls used for focus highlighting
            // redraw without change animations.
            itemAnimator = null
            adapter = mBookPackageAdapter
            // Every layout change sets true again, so observers get repeated true values, not a
            // single event.
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                layoutCompleteLiveData.value = true
            }
            // Touching the strip turns off the parent ViewPager's swiping so horizontal drags
            // scroll the strip. Returning false lets the RecyclerView still handle the touch.
            setOnTouchListener { _, _ ->
                mBaseFragment?.get()?.enableScrollViewPager(false)
                false
            }
        }

        // Requires login; otherwise it opens the login page. For a service whose notification
        // entry allows content-group subscription, it opens ModeFollowActivity with the service
        // details. Otherwise it toggles the new-book notification through sendNewNotification.
        bindingBookCase.btnFollow.setOnClickListener {
            if (AccountDataManager.isLogin()) {
                MomoAnalyticsUtil.clickFollowServiceBtn(
                    screenName,
                    currentServiceName,
                    context.getString(R.string.buy_book_add_tracking)
                )
                // 若該服務有開啟 “收合模式”，進入收合模式設定頁
                if (isContentGroupSubscribable(currentServiceCode)) {
                    val intent = Intent(context, ModeFollowActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("monthly_service_code", currentServiceCode)
                    bundle.putString("monthly_service_category", mMonthlyServiceCategory)
                    bundle.putString("monthly_service_name", currentServiceName)
                    bundle.putInt("monthly_service_sort", mMonthlyServiceSort)
                    intent.putExtras(bundle)
                    mActivity.startActivity(intent)
                } else {
                    // 若未開啟，更新新書通知設定
                    MomoAnalyticsUtil.clickFollowServiceBtn(
                        screenName,
                        currentServiceName,
                        context.getString(R.string.buy_book_cancel_tracking)
                    )

                    // With an empty list this tap only fetches notifications and toggles nothing;
                    // a later tap acts on the loaded list.
                    if (newBookNotificationList.isNotEmpty()) {
                        sendNewNotification(
                            currentServiceCode,
                            newBookNotificationList
                        )
                    } else {
                        getRemoteNewBookNotifications()
                    }
                }
            } else {
                val intent = Intent(mActivity, LoginPageActivity::class.java)
                mActivity.startActivity(intent)
            }
        }
        mBtnSwitchBookCoverName = bindingBookCase.btnModeChange
        mSwipeBookCoverRefreshLayout = bindingBookCase.slRefresh
        mRecycleBookCoverView = bindingBookCase.rvBooks
        mRecycleBookCoverView?.apply {
            adapter = bookAdapter
            setHasFixedSize(true)
            // The column count comes from DisplayUtil.getBookCaseColumn for the current context.
            layoutManager = GridLayoutManager(
                context,
                DisplayUtil.getBookCaseColumn(this.context)
            )
            addSpacingItemDecoration()
            // Touching the grid restores the ViewPager's swiping to isViewPagerEnabled, undoing
            // the strip's disable.
            setOnTouchListener { _, _ ->
                mBaseFragment?.get()?.enableScrollViewPager(
                    isViewPagerEnabled
                )
                false
            }
        }

        // mPropertyForFunctionButton was validated at construction, so a matching label is found.
        setSortingTextByPreference(mPropertyForFunctionButton)
        // The buy-now bar starts a purchase of the current service by code and name.
        binding.layoutAppBuyNow.root.setOnClickListener {
            mIPurchaseService.doPurchase(
                mActivity,
                currentServiceCode,
                null,
                currentServiceName,
                null,
                context.getString(R.string.buy_book_title)
            )
        }
    }

    /**
     * 將月租方案的書籍放入畫面顯示
     */
    private suspend fun setRecyclerDataByBooks(monthlyService: MonthlyService) {
        // Runs on Main because it touches views. The subscription flags are recorded first because
        // genMonthlyServiceBooks reads mCurrentSubscribed while converting. The adapter then takes
        // the list with its sort code and narrows it to categoryFilter.
        withContext(Dispatchers.Main) {
            mCurrentSubscribed = monthlyService.subscribed
            mCurrentExpired = monthlyService.exp_expired ?: false
            mCurrentIapExp = monthlyService.iap_exp ?: false
            checkShowBuyNowBtn(monthlyService)

            // 切換書籍清單內容(categoryFilter 不為空時，切換至單一分類書籍清單)
            val myBooks = genMonthlyServiceBooks(monthlyService)
            bookAdapter?.apply {
                setCommonBooks(myBooks, getSortType(mPropertyForFunctionButton))
                applyFilter(categoryFilter)
            }
        }
    }

    /**
     * The adapter gets the menu id itself, not the numeric code from getSortType.
     */
    internal fun changeSortType() {
        bookAdapter?.sortType = mPropertyForFunctionButton
    }

    /**
     * 檢察RecyclerView 是否有滑動
     */
    internal fun checkRecyclerIsScroll() {
        // After layout, the strip stays fixed (flags 0) only when every grid item is completely
        // visible; otherwise it scrolls away with the grid and comes back on any downward scroll.
        // For example, 6 items all visible give first 0 and last 5+1=6 equal to the count 6, so
        // flags 0. An empty grid gives first -1, so the scroll flags are set.
        mRecycleBookCoverView?.post {
            // The grid uses GridLayoutManager, a LinearLayoutManager subclass, so the cast holds.
            val layoutManager =
                mRecycleBookCoverView?.layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition() + 1
            val totalItemCount = layoutManager.itemCount
            val lp =
                binding.recyclerViewAppFragmentMonthlyService.layoutParams as? AppBarLayout.LayoutParams
            lp?.scrollFlags = if ((totalItemCount == lastVisiblePosition) && (firstVisiblePosition == 0))
                0 else AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            // Assigning the layout params back makes the new scroll flags take effect.
            binding.recyclerViewAppFragmentMonthlyService.layoutParams = lp
        }
    }

    /**
     * @param monthlyService 顯示、處理立即購買按鈕
     */
    internal fun checkShowBuyNowBtn(monthlyService: MonthlyService?) {
        // Hides the buy-now bar for subscribers. It also hides it for a trial without iap_exp
        // whose expRestDays is negative or 2 or more. In every other case it shows the bar and
        // pads the grid so its last row can scroll above it. For a trial with 1 rest day the bar
        // shows; with 5 it is hidden. A null service changes nothing.
        monthlyService?.let {
            val isSubscribed =
                CoreMonthlyServiceUtil.isSubscribed(monthlyService.subscribed)

            if (isSubscribed) {
                binding.layoutAppBuyNow.root.visibility = View.GONE
                mRecycleBookCoverView?.setPadding(0, 0, 0, 0)
            } else {
                if (monthlyService.iap_exp == false &&
                    CoreMonthlyServiceUtil.isTrial(monthlyService.subscribed)
                ) {
                    val period = CoreMonthlyServiceUtil.expRestDays(monthlyService.end_date)
                    if (period < 0 || period >= 2) {
                        binding.layoutAppBuyNow.root.visibility = View.GONE
                        mRecycleBookCoverView?.setPadding(0, 0, 0, 0)
                        return
                    }
                }
                // Padding is the bar's dimension plus 5dp.
                val buyNowBtnHeight =
                    context.resources.getDimension(R.dimen.btn_app_buy_now_height)
                        .toInt() + 5.dpToPx()
                binding.layoutAppBuyNow.root.visibility = View.VISIBLE
                mRecycleBookCoverView?.setPadding(0, 0, 0, buyNowBtnHeight)
            }
        }
    }

    /**
     * 準備畫面的相關資料
     */
    internal suspend fun genMonthlyServiceBooks(monthlyService: MonthlyService?): List<MonthlyServiceBook> {
        // Builds the list on Dispatchers.Default. The category button label picks the mode: video
        // keeps only embedded-video entries plus all videos, text mode keeps only entries that
        // provide text, All keeps everything, and any category label keeps groups and books but no
        // videos. The combined list is sorted once more at the end. A null service yields an empty
        // list.
        return withContext(Dispatchers.Default) {
            val isVideoFilter = bindingBookCase.btnCategoryTypeChange.text == context.getString(R.string.video)
            val isAllMode = bindingBookCase.btnCategoryTypeChange.text ==
                context.getString(R.string.book_store_book_type_change_all)
            // 顯示文字書模式
            val isProviderTextFilter =
                bindingBookCase.btnCategoryTypeChange.text == context.getString(R.string.text_mode)
            val expExpired = monthlyService?.exp_expired ?: false
            val iapExp = monthlyService?.iap_exp ?: false

            // Null when the service is null, so every add below does nothing and the result is
            // empty.
            val updatedMyBooks = monthlyService?.let { mutableListOf<MonthlyServiceBook>() }

            // Each group's bookList is replaced with a sorted copy before conversion, so the group
            // object itself changes.
            monthlyService?.contentGroupList?.forEach { contentGroup ->
                contentGroup.bookList = BookUtils.sortBooks(
                    contentGroup.bookList,
                    mPropertyForFunctionButton,
                    null
                )

                val myBook = MonthlyServiceBook.transMonthlyServiceBook(
                    contentGroup,
                    currentServiceCode,
                    currentServiceName,
                    mCurrentSubscribed,
                    expExpired,
                    iapExp
                )
                myBook.objectSource = "monthlyService"

                // Only video and text modes filter here; category narrowing happens later in the
                // adapter's applyFilter.
                if (isVideoFilter || isProviderTextFilter) {
                    if (canAddToList(
                            myBook,
                            isVideoFilter,
                            isProviderTextFilter
                        )
                    ) {
                        updatedMyBooks?.add(myBook)
                    }
                } else {
                    updatedMyBooks?.add(myBook)
                }
            }

            // Conversion of a plain book can give null, and those entries are skipped in both
            // branches.
            monthlyService?.bookList?.forEach { book ->
                val myBook = MonthlyServiceBook.transMonthlyServiceBook(
                    book,
                    currentServiceCode,
                    currentServiceName,
                    mCurrentSubscribed,
                    expExpired,
                    iapExp
                )
                myBook?.objectSource = "monthlyService"
                if (isVideoFilter || isProviderTextFilter) {
                    if (canAddToList(
                            myBook,
                            isVideoFilter,
                            isProviderTextFilter
                        ) &&
                        myBook != null
                    ) {
                        updatedMyBooks?.add(myBook)
                    }
                } else {
                    myBook?.apply {
                        updatedMyBooks?.add(this)
                    }
                }
            }

            // Videos are added only in video or All mode and only when currentServiceCode is set;
            // in video mode they skip canAddToList.
            monthlyService?.videoList?.let { videoList ->
                if (isVideoFilter || isAllMode) {
                    videoList.forEach { video ->
                        currentServiceCode?.let {
                            val myBook = MonthlyServiceBook.transMonthlyServiceBook(
                                video,
                                it
                            )
                            myBook.objectSource = "monthlyService"
                            updatedMyBooks?.add(myBook)
                        }
                    }
                }
            }

            // 別以為做完這裡就沒排序到，應該要這裡再做一次
            return@withContext BookUtils.sortBooksOnMonthlyBooks(
                updatedMyBooks.orEmpty(),
                mPropertyForFunctionButton
            )
        }
    }

    /**
     * Returns false for null. In video mode an entry passes with is_embedded_video "1", and in
     * text mode with is_provide_text "1". With neither mode everything passes. For example, in
     * video mode an entry with is_embedded_video "0" is rejected.
     */
    private fun canAddToList(book: MonthlyServiceBook?, isVideoFilter: Boolean, isProviderTextFilter: Boolean): Boolean {
        book?.let {
            if (isVideoFilter || isProviderTextFilter) {
                if (isVideoFilter &&
                    book.is_embedded_video == "1"
                ) {
                    return true
                }

                if (isProviderTextFilter &&
                    book.is_provide_text == "1"
                ) {
                    return true
                }
            } else {
                return true
            }
        }
        return false
    }

    /**
     * Confirmation runs positiveListener; otherwise the current selection stays.
     */
    private fun showAdultDialog() {
        DialogUtils.showAdultDialog(
            activity = mActivity,
            onConfirmAction = { positiveListener.invoke() }
        )
    }

    /**
     * Applies a new service list on Main. An empty list is ignored and the old one kept. Otherwise
     * it rebuilds the strip, restores the current code, sets the account subscription flag, looks
     * up the name and buy-now state, highlights the package, and reloads books when asked and no
     * download of the current service is running.
     */
    internal suspend fun updateMonthlyServiceStatus(
        monthlyServices: List<MonthlyService>,
        downloadBooks: Boolean
    ) {
        withContext(Dispatchers.Main) {
            if (monthlyServices.isNotEmpty()) {
                mMonthlyServices = monthlyServices

                setMonthlyServiceUI(mMonthlyServices)
                // The stored recent service applies only when nothing is selected yet, so a tap or
                // a purchase handoff keeps priority.
                if (currentServiceCode.isNullOrEmpty()) {
                    currentServiceCode = PropertiesModel.getPropertiesValue("recentMonthlyService")
                }
                checkHasSubscribedMonthlyService(monthlyServices)
                // Shows the correct buy-now state from the list data before the service's books
                // load.
                for (i in 0 until mMonthlyServices!!.size) {
                    if (mMonthlyServices!![i].service_code == currentServiceCode) {
                        currentServiceName = mMonthlyServices!![i].service_name
                        checkShowBuyNowBtn(mMonthlyServices!![i])
                        break
                    }
                }
                showFocusBookPackageView(currentServiceCode)

                if (downloadBooks && !isDownloadingMonthlyService) {
                    updateCurrentMonthlyServiceBooksUI()
                }
            }
        }
    }

    /**
     * Sets the account flag to true at the first service with subscribed "1" and stops looking.
     * With no such service the flag is left unchanged.
     */
    internal fun checkHasSubscribedMonthlyService(monthlyServices: List<MonthlyService>) {
        // 確認是否有訂閱月租 AccountDataManager.isSubscribedMonthlyService
        for (monthlyService in monthlyServices) {
            if (monthlyService.subscribed == "1") {
                AccountDataManager.setSubscribedMonthlyService(true)
                break
            }
        }
    }

    private fun finishSwipeRefreshing() {
        mSwipeBookCoverRefreshLayout?.isRefreshing = false
    }

    private fun startSwipeRefreshing() {
        mSwipeBookCoverRefreshLayout?.isRefreshing = true
    }

    /**
     * The next position is chosen on Main because the download bookkeeping is kept there, while
     * the download itself runs on IO. A result of -1 ends the round and clears the repository's
     * downloading flag. The chosen index is written back on Main.
     */
    internal suspend fun downloadNextMonthlyService() {
        withContext(Dispatchers.IO) {
            val index = withContext(Dispatchers.Main) {
                checkNextDownloadIndex(
                    downloadingIndex
                )
            }
            if (index >= 0) {
                // Skips the download if the list is now shorter than the chosen position.
                if (mMonthlyServices!!.size > index) {
                    LogUtils.d(
                        this.javaClass.simpleName,
                        "$downloadingIndex === ${mMonthlyServices!![index].service_name} === start download !!! " +
                            "=== ${this@MonthlyServiceView.sdf.format(Date())}"
                    )
                    monthlyServiceRepo.downloadMonthlyServiceBooksWithSorting(
                        mMonthlyServices!![index].service_code,
                        iDownloadMonthlyServiceBooksApi,
                        true,
                        categoryFilter,
                        getSortType(mPropertyForFunctionButton)
                    )
                }
            } else {
                monthlyServiceRepo.isMonthlyServiceBooksDownloading = false
                LogUtils.d(
                    this.javaClass.simpleName,
                    "=== download monthly Service finish !!! " +
                        "=== ${this@MonthlyServiceView.sdf.format(Date())}"
                )
            }
            withContext(Dispatchers.Main) { downloadingIndex = index }
        }
    }

    /**
     * Marks currentIndex finished and returns the next unfinished position, wrapping past the end,
     * or -1 when all are done or no list exists. With 3 services, finished {0} and current 2: the
     * set becomes {0,2}, index 3 wraps to 0, which is finished, so 1 is returned. A later call
     * with 1 fills the set to size 3 and returns -1.
     */
    private fun checkNextDownloadIndex(currentIndex: Int): Int {
        var index = currentIndex
        if (mMonthlyServices == null) return -1
        if (!finishDownloadedIndexes.contains(index)) {
            finishDownloadedIndexes.add(index)
        }
        if (finishDownloadedIndexes.size >= mMonthlyServices!!.size) return -1
        do {
            index++
            if (index >= mMonthlyServices!!.size) index = 0
        } while (finishDownloadedIndexes.contains(index))
        return index
    }

    /**
     * @param monthlyServices setting Monthly Service UI + cover
     */
    private fun setMonthlyServiceUI(monthlyServices: List<MonthlyService>?) {
        // Uses the same cover fallback as bookPackageLiveData, then replaces all strip items and
        // redraws them.
        monthlyServices?.let {
            monthlyServices.forEach { monthlyService ->
                if (monthlyService.default_cover.isNullOrEmpty()
                        .not() && monthlyService.cover.isNullOrEmpty()
                ) {
                    monthlyService.cover = monthlyService.default_cover
                }
            }

            mBookPackageAdapter.setItems(genBookPackages(it))
            mBookPackageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Keeps list order; a null list gives an empty list.
     */
    private fun genBookPackages(monthlyServices: List<MonthlyService>?): List<BookPackage> {
        return monthlyServices?.map { BookPackage.transMonthlyServiceToBookPage(it) }.orEmpty()
    }

    /**
     * Focuses only packages whose code equals sourceCode; a null or unknown code leaves none
     * focused.
     */
    private fun showFocusBookPackageView(sourceCode: String?) {
        mBookPackageAdapter.getItems()?.forEach {
            it.isFocus = (it.code == sourceCode)
        }
        mBookPackageAdapter.notifyDataSetChanged()
    }

    /**
     * The label matters as much as the field, because genMonthlyServiceBooks reads the button text
     * to choose video or text mode.
     */
    private fun resetFunctionButton() {
        bindingBookCase.btnCategoryTypeChange.setText(R.string.book_store_book_type_change_all)
        categoryFilter = null
    }

    /**
     * Both loading statuses start the refresh spinner; any other value stops it.
     */
    internal fun showLoadingMask(loadingStatus: Int) {
        when (loadingStatus) {
            LOADING_MONTHLY_SERVICE -> {
                startSwipeRefreshing()
            }
            LOADING_MONTHLY_SERVICE_BOOKS -> {
                startSwipeRefreshing()
            }
            else -> {
                finishSwipeRefreshing()
            }
        }
    }

    override fun setListeners() {
        super.setListeners()
        // A pull refreshes the service list and the current service's books.
        mSwipeBookCoverRefreshLayout?.setOnRefreshListener {
            refreshBookCase()
        }
        mSwipeBookCoverRefreshLayout?.setColorSchemeColors(
            ContextCompat.getColor(context, R.color.color_swipe_refresh)
        )
    }

    /**
     * 初始化監聽器
     */
    internal suspend fun initFunctionButtonListener(monthlyService: MonthlyService?) {
        // The category chooser and its menu are set up only when cat_display is "1"; otherwise the
        // chooser is hidden. The sort menu is rebuilt each time. A null service changes nothing.
        monthlyService?.apply {
            if (cat_display == "1") {
                // 設定分類menu
                setCategoryPopUpMenu(this)

                bindingBookCase.groupCategoryTypeChange.visibility = View.VISIBLE
            } else {
                bindingBookCase.groupCategoryTypeChange.visibility = View.GONE
            }

            // 設定排序menu
            setSortPopUpMenu(this)
        }
    }

    /**
     * The popup is built around the current sort id. A pick acts only when its label differs from
     * the button: it stores the id, saves the preference and regroups the books of the
     * monthlyService captured when this menu was built. Analytics records every pick.
     */
    private fun setSortPopUpMenu(monthlyService: MonthlyService) {
        val context = context
        val sortPopupWindow =
            PopWindowsUtils.initFixedItemsPopUpWindow(
                context,
                R.layout.layout_popup_menu_date_type,
                mPropertyForFunctionButton,
                SortType.DATE_TYPE
            ) { item ->
                val newText = item.text.toString()
                if (bindingBookCase.btnSortTypeChange.text != newText) {
                    bindingBookCase.btnSortTypeChange.text = newText
                    mPropertyForFunctionButton = item.id

                    // If this write reaches sortingPreferenceLiveData, its observer finds
                    // mPropertyForFunctionButton already equal and skips a second reload.
                    BookUtils.setSortingPreference(mPropertyForFunctionButton)

                    showLoadingMask(LOADING_MONTHLY_SERVICE_BOOKS)
                    lifecycleOwner?.lifecycleScope?.launch {
                        changeSortType()
                        setRecyclerDataByBooks(monthlyService)
                    }
                }
                MomoAnalyticsUtil.clickSortBtn(screenName, newText)
            }
        bindingBookCase.clDateTypeChange.setOnClickListener { view ->
            PopWindowsUtils.showPopupWindow(
                context,
                sortPopupWindow,
                view!!
            )
        }
    }

    /**
     * Reads categories on IO, then on Main builds the popup (All, the categories, then video and
     * text mode when the service has them) and attaches it to the category chooser.
     */
    private suspend fun setCategoryPopUpMenu(monthlyService: MonthlyService) {
        val categories = withContext(Dispatchers.IO) {
            monthlyService.categoryList.orEmpty()
        }

        withContext(Dispatchers.Main) {
            val hasVideos = hasVideos(monthlyService)
            val hasProviderText = hasProviderText(monthlyService)
            val popUpWindowItem = getPopUpWindowItem(categories, hasVideos, hasProviderText)
            val popupWindow =
                PopWindowsUtils.initFixedItemsPopUpWindow(
                    mActivity,
                    R.layout.layout_popup_menu_category_type,
                    0,
                    popUpWindowItem,
                    "",
                    SortType.CATEGORY_TYPE
                ) { item ->
                    setItemClickAction(item.text.toString())
                }
            bindingBookCase.clBookTypeChange.setOnClickListener { view ->
                PopWindowsUtils.showPopupWindow(
                    mActivity,
                    popupWindow,
                    view
                )
            }
        }
    }

    /**
     * Does nothing when the label is unchanged. All, video and text mode clear categoryFilter; any
     * other label becomes the filter. The current service is then reloaded from the database with
     * updatePackage set so the menus are rebuilt. Picking video, for example, sets a null filter,
     * but the new label makes genMonthlyServiceBooks keep only embedded-video entries and videos.
     */
    internal fun setItemClickAction(text: String) {
        if (bindingBookCase.btnCategoryTypeChange.text != text) {
            bindingBookCase.btnCategoryTypeChange.text = text
            MomoAnalyticsUtil.clickCategoryBtn(screenName, text, null)
            categoryFilter = when (text) {
                context.getString(R.string.book_store_book_type_change_all),
                context.getString(R.string.video),
                context.getString(R.string.text_mode)
                -> null
                else -> text
            }
            showLoadingMask(LOADING_MONTHLY_SERVICE_BOOKS)
            updatePackage = true
            currentServiceCode?.takeIf { it.isNotEmpty() }?.let { code ->
                lifecycleOwner?.lifecycleScope?.launch {
                    val monthlyService = monthlyServiceRepo.getMonthlyServiceBooksWithoutAPI(
                        code,
                        categoryFilter,
                        getSortType(
                            mPropertyForFunctionButton
                        )
                    ) ?: return@launch
                    iDownloadMonthlyServiceBooksApi.finishGetMonthlyServiceBooksFromDB(monthlyService)
                }
            }
        }
    }

    /**
     * Receiver-style wrappers over the private helpers below.
     */
    internal fun MonthlyService.hasProviderText() = hasProviderText(this)

    internal fun MonthlyService.hasVideos() = hasVideos(this)

    internal fun List<Category>.getPopUpWindowItem(haveVideo: Boolean, haveText: Boolean) = getPopUpWindowItem(this, haveVideo, haveText)

    /**
     * A null isProvideText counts as false.
     */
    private fun hasProviderText(monthlyService: MonthlyService): Boolean {
        return monthlyService.isProvideText ?: false
    }

    /**
     * A null is_video_icon counts as false.
     */
    private fun hasVideos(monthlyService: MonthlyService): Boolean {
        return monthlyService.is_video_icon ?: false
    }

    /**
     * Builds the category popup entries: All first, then the categories, then video and text mode
     * when enabled. For example, categories [A, B] with videos only give [All, A, B, video]. The
     * added labels must match the strings setItemClickAction and genMonthlyServiceBooks compare
     * against.
     */
    private fun getPopUpWindowItem(categories: List<Category>, hasVideos: Boolean, hasProviderText: Boolean): List<Category> {
        val result = mutableListOf<Category>()
        result.addAll(categories)
        val categoryAll = Category().apply {
            this.name = context.getString(R.string.book_store_book_type_change_all)
        }
        result.add(0, categoryAll)

        if (hasVideos) {
            val categoryVideo = Category().apply {
                this.name = context.getString(R.string.video)
            }
            result.add(categoryVideo)
        }

        if (hasProviderText) {
            val categoryProviderText = Category().apply {
                this.name = context.getString(R.string.text_mode)
            }
            result.add(categoryProviderText)
        }
        return result
    }

    /**
     * Fills a PopupMenu in group 1 with ids and orders counting from 0, in the same order as
     * getPopUpWindowItem. The entry whose title equals the current category label is highlighted.
     * For example, categories [A, B] with videos only give ids 0 All, 1 A, 2 B, 3 video.
     */
    private fun setPopUpMenuItem(
        popupMenu: PopupMenu,
        categories: List<Category>?,
        hasVideos: Boolean,
        hasProviderText: Boolean
    ) {
        val oldType: CharSequence = bindingBookCase.btnCategoryTypeChange.text
        popupMenu.menu.clear()
        var itemIndex = 0
        with(popupMenu.menu) {
            add(
                // 分組 id
                1,
                0, // id
                0,
                context.getString(R.string.book_store_book_type_change_all)
            )
            // getItem takes a position; items are added with order equal to itemIndex, so each
            // position is the item just added.
            with(getItem(0)) {
                UtilTools.setMenuItemTextColor(
                    context,
                    this,
                    title,
                    title == oldType
                )
            }
            itemIndex++
            categories?.let {
                categories.forEach {
                    add(
                        1,
                        itemIndex,
                        itemIndex,
                        it.name
                    )
                    with(getItem(itemIndex)) {
                        UtilTools.setMenuItemTextColor(
                            context,
                            this,
                            title,
                            title.toString() == oldType
                        )
                    }
                    itemIndex++
                }
            }
            if (hasVideos) {
                add(
                    1,
                    itemIndex,
                    itemIndex,
                    context.getString(R.string.video)
                )
                with(getItem(itemIndex)) {
                    UtilTools.setMenuItemTextColor(
                        context,
                        this,
                        title,
                        title == oldType
                    )
                }
                itemIndex++
            }

            if (hasProviderText) {
                add(
                    1,
                    itemIndex,
                    itemIndex,
                    context.getString(R.string.text_mode)
                )
                with(getItem(itemIndex)) {
                    UtilTools.setMenuItemTextColor(
                        context,
                        this,
                        title,
                        title == oldType
                    )
                }
            }
        }
    }

    /**
     * Applies the cached service list without an API call and reloads the current books, then
     * re-checks the subscription flag on IO.
     */
    fun updateMonthlyServiceUI() {
        lifecycleOwner?.lifecycleScope?.launch {
            val services = monthlyServiceRepo.getMonthlyServicesWithoutAPICall()
            updateMonthlyServiceStatus(services, true)
            withContext(Dispatchers.IO) {
                mMonthlyServices?.let { checkHasSubscribedMonthlyService(it) }
            }
        }
    }

    /**
     * Reloads the current service's books from the database without an API call. With no current
     * code, or when the repository returns null, nothing changes, including the spinner.
     */
    fun updateCurrentMonthlyServiceBooksUI() {
        lifecycleOwner?.lifecycleScope?.launch {
            val currentServiceCode = currentServiceCode?.takeIf { it.isNotEmpty() } ?: return@launch
            val monthlyService = monthlyServiceRepo.getMonthlyServiceBooksWithoutAPI(
                currentServiceCode,
                categoryFilter,
                getSortType(
                    mPropertyForFunctionButton
                )
            ) ?: return@launch
            iDownloadMonthlyServiceBooksApi.finishGetMonthlyServiceBooksFromDB(monthlyService)
        }
    }

    /**
     * Acts only when the stored recent service is listed in R.array.adult_services. If the
     * filtered list still holds it, nothing changes; otherwise the first filtered service becomes
     * current and is stored. For example, recent adult service X with filtered list [A, B]
     * switches to A.
     */
    internal suspend fun changeCurrentMonthlyServiceFromAdultService(monthlyServices: List<MonthlyService>?) {
        withContext(Dispatchers.Main) {
            // The filtered list is used only to test whether the stored recent service is still
            // shown. The replacement is taken from the first entry of the filtered list.
            val newMonthlyServices = withContext(Dispatchers.Default) {
                checkAdultContent(monthlyServices)
            } // 過濾成人月租方案
            val currentMonthlyService =
                PropertiesModel.getPropertiesValue("recentMonthlyService")
            if (checkRecentMonthlyServiceIsAdult()) {
                // The filtered list is null only when the input list is null.
                if (newMonthlyServices!!.any { it.service_code == currentMonthlyService }) return@withContext
                // 若原先的成人方案被隱藏 重新選擇showMonthlyService
                if (!newMonthlyServices.isNullOrEmpty()) {
                    setCurrentServiceCode(newMonthlyServices[0].service_code) // 取回第一個服務碼
                    PropertiesModel.setPropertiesValue(
                        "recentMonthlyService",
                        currentServiceCode
                    )
                }
            }
        }
    }

    /**
     * 送出新書通知設定
     */
    private fun sendNewNotification(serviceCode: String?, newBookNotifications: List<NewBookNotificationAndGroups>?) {
        // SendNewNotification.kt's extension toggles this service's entry and its message, then
        // sends the list.
        sendNewNotification(newBookNotifications, serviceCode)
    }

    /**
     * 向後台取得通知資料
     */
    private fun getRemoteNewBookNotifications() {
        // The fetched list arrives through notificationsLiveData.
        lifecycleOwner?.lifecycleScope?.launch {
            mNewBookNotificationRepo.getRemoteNotifications()
        }
    }

    /**
     * Every observer is bound to the owner, so LiveData removes them when the owner is destroyed.
     */
    private fun bindLiveData(lifecycleOwner: LifecycleOwner) {
        // Replaces the whole local list, then refreshes the follow icon for it.
        notificationsLiveData.observe(lifecycleOwner, Observer {
            newBookNotificationList.clear()
            newBookNotificationList.addAll(it)
            setStartButtonType()
        })

        // Only Success and Fail produce a toast.
        notificationsUpdateResultLiveData.observe(lifecycleOwner, Observer {
            when (it) {
                is INewBookNotificationRepo.UpdateRemoteResult.Success -> {
                    Toast.makeText(context, mFollowMessage, Toast.LENGTH_LONG).show()
                }
                is INewBookNotificationRepo.UpdateRemoteResult.Fail -> {
                    Toast.makeText(
                        context,
                        resources.getString(R.string.add_follow_mode_failure),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })

        // The state map is keyed by service code, and only the current service's entry is read.
        // false marks a running download and shows the snackbar; true hides it. A missing entry
        // clears isDownloadingMonthlyService but leaves the snackbar as it is.
        monthlyServiceRepo.monthlyServicesUpdateState.observe(lifecycleOwner, Observer {
            val state = it[currentServiceCode]
            LogUtils.d(
                MonthlyServiceView::class.java.name,
                "$currentServiceCode state === $state"
            )
            isDownloadingMonthlyService = (state == false)
            if (state == false) {
                showSnackBar(true)
            } else if (state == true) {
                showSnackBar(false)
            }
        })

        // For each new list, the current code is first moved off a hidden adult service so that
        // the following status update highlights and loads the replacement from the filtered list.
        monthlyServices.observe(lifecycleOwner) { services ->
            lifecycleOwner.lifecycleScope.launch {
                changeCurrentMonthlyServiceFromAdultService(services)
                updateMonthlyServiceStatus(checkAdultContent(services).orEmpty(), true)
            }
        }

        // Replaces strip items with packages mapped from the repository's list and redraws them.
        bookPackageLiveData.observe(lifecycleOwner, Observer {
            mBookPackageAdapter.setItems(it)
            mBookPackageAdapter.notifyDataSetChanged()
        })

        // Watching the stored preference as LiveData applies a sort change made elsewhere. The
        // value is validated as at construction. If it differs, the label is updated and the
        // current service is reloaded from the database with menus rebuilt.
        val sortingPreferenceSharedPref = MyBookCoreSharedPreferences.sortingPreferences
        val sortingPreferenceLiveData = LiveIntSharedPref(
            sortingPreferenceSharedPref,
            "sorting_preference",
            R.id.sort_by_newest
        )
        sortingPreferenceLiveData.observe(lifecycleOwner) { newValue ->
            val sortingPreference = if (!setOf(
                    R.id.sort_by_newest,
                    R.id.sort_by_hottest,
                    R.id.sort_by_publish_date,
                    R.id.sort_by_recently
                ).contains(newValue)
            ) R.id.sort_by_newest else newValue
            if (mPropertyForFunctionButton != sortingPreference) {
                LogUtils.debugWithAppTag("MonthlyServiceView: 排序變化 $mPropertyForFunctionButton -> $sortingPreference")
                mPropertyForFunctionButton = sortingPreference
                setSortingTextByPreference(mPropertyForFunctionButton)

                currentServiceCode?.let {
                    showLoadingMask(LOADING_MONTHLY_SERVICE_BOOKS)
                    updatePackage = true
                    lifecycleOwner.lifecycleScope.launch {
                        val monthlyService = monthlyServiceRepo.getMonthlyServiceBooksWithoutAPI(
                            it,
                            categoryFilter,
                            getSortType(sortingPreference)
                        ) ?: return@launch
                        iDownloadMonthlyServiceBooksApi.finishGetMonthlyServiceBooksFromDB(monthlyService)
                    }
                }
            }
        }
    }

    /**
     * Shows the pressed icon when an entry for the current service has isActive "Y", otherwise the
     * enabled icon. For example, an entry for the code with isActive "N" leaves the icon enabled.
     */
    private fun setStartButtonType() {
        var resID = R.drawable.icb_track_enabled
        for (notify in newBookNotificationList) {
            // 如果有符合的服務代碼，判斷是否訂閱探索通知
            if (notify.newBookNotification?.serviceCode == currentServiceCode) {
                if (notify.newBookNotification?.isActive == "Y") {
                    // 已訂閱
                    resID = R.drawable.icb_track_pressed
                    bindingBookCase.btnFollow.setImageResource(resID)
                    return
                }
            }
        }
        bindingBookCase.btnFollow.setImageResource(resID)
    }

    // 若有該月租服務，判斷是否可訂閱收合模式
    private fun isContentGroupSubscribable(serviceCode: String?): Boolean {
        // True as soon as any entry for serviceCode has isContentGroupSubscribable "Y"; an empty
        // list or no matching entry gives false.
        for (notify in newBookNotificationList) {
            // 如果有符合的服務代碼，判斷是否可訂閱收合模式
            if (notify.newBookNotification?.serviceCode == serviceCode) {
                if (notify.newBookNotification?.isContentGroupSubscribable == "Y") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Held weakly so this view does not keep the fragment alive.
     */
    fun setBaseFragment(mBaseFragment: BaseFragment) {
        this.mBaseFragment = WeakReference(mBaseFragment)
    }

    /**
     * After a book closes under recently-read sorting, the whole list is reloaded because the
     * order changes. Otherwise only the book with deliverId is read on IO, converted with the
     * saved access flags and replaced in the adapter.
     */
    fun updateBookCase(action: String?, deliverId: String) {
        if (action == "key_broadcast_close_book" &&
            BookUtils.getSortingPreference() == R.id.sort_by_recently
        ) {
            updateCurrentMonthlyServiceBooksUI()
        } else {
            lifecycleOwner?.lifecycleScope?.launch {
                val book = withContext(Dispatchers.IO) {
                    mIBookService.getBookByDeliverId(deliverId)
                }
                val monthlyServiceBook = MonthlyServiceBook.transMonthlyServiceBook(
                    book,
                    currentServiceCode,
                    currentServiceName,
                    mCurrentSubscribed,
                    mCurrentExpired,
                    mCurrentIapExp
                )
                bookAdapter?.setItemByBook(monthlyServiceBook, deliverId)
            }
        }
    }

    /**
     * Runs on IO: refreshes the service list, then the current service's books. A null code is
     * sent as "". Results arrive through the monthlyServices LiveData and the download callback.
     */
    private fun refreshBookCase() {
        lifecycleOwner?.lifecycleScope?.launch(Dispatchers.IO) {
            monthlyServiceRepo.getMonthlyServices()
            monthlyServiceRepo.getMonthlyServiceBooks(
                currentServiceCode ?: "",
                categoryFilter,
                getSortType(
                    mPropertyForFunctionButton
                ),
                iDownloadMonthlyServiceBooksApi,
                false
            )
        }
    }

    /**
     * Re-reads and validates the stored sort preference. If it differs from the current one, it
     * updates the label and reloads serviceCode's books from the database with menus rebuilt.
     */
    fun resetSorting(serviceCode: String) {
        var sortingPreference = BookUtils.getSortingPreference()
        if (!setOf(
                R.id.sort_by_newest,
                R.id.sort_by_hottest,
                R.id.sort_by_publish_date,
                R.id.sort_by_recently
            ).contains(sortingPreference)
        ) {
            sortingPreference = R.id.sort_by_newest
        }
        if (mPropertyForFunctionButton != sortingPreference) {
            mPropertyForFunctionButton = sortingPreference
            setSortingTextByPreference(sortingPreference)

            showLoadingMask(LOADING_MONTHLY_SERVICE_BOOKS)
            updatePackage = true
            lifecycleOwner?.lifecycleScope?.launch {
                val monthlyService = monthlyServiceRepo.getMonthlyServiceBooksWithoutAPI(
                    serviceCode,
                    categoryFilter,
                    getSortType(
                        mPropertyForFunctionButton
                    )
                ) ?: return@launch
                iDownloadMonthlyServiceBooksApi.finishGetMonthlyServiceBooksFromDB(monthlyService)
            }
        }
    }

    /**
     * An unknown id keeps the current label.
     */
    private fun setSortingTextByPreference(sortingPreference: Int) {
        bindingBookCase.btnSortTypeChange.text = when (sortingPreference) {
            R.id.sort_by_recently ->
                context.getString(R.string.book_store_sort_change_recently)
            R.id.sort_by_newest ->
                context.getString(R.string.book_store_sort_change_newest)
            R.id.sort_by_hottest ->
                context.getString(R.string.book_store_sort_change_hottest)
            R.id.sort_by_publish_date ->
                context.getString(R.string.book_store_sort_change_publish_date)
            else -> bindingBookCase.btnSortTypeChange.text
        }
    }

    /**
     * Null is ignored. All, video and text-mode labels clear the filter and set that label; ""
     * clears the filter and shows All; any other name becomes the filter and the label. The
     * current service is then reloaded with menus rebuilt.
     */
    fun setDefaultCategory(category: String?) {
        category ?: return
        when (category) {
            context.getString(R.string.book_store_book_type_change_all),
            context.getString(R.string.video),
            context.getString(R.string.text_mode) -> {
                categoryFilter = null
                bindingBookCase.btnCategoryTypeChange.text = category
            }
            else -> {
                if (TextUtils.isEmpty(category)) {
                    categoryFilter = null
                    bindingBookCase.btnCategoryTypeChange.text =
                        context.getString(R.string.book_store_book_type_change_all)
                } else {
                    categoryFilter = category
                    bindingBookCase.btnCategoryTypeChange.text = category
                }
            }
        }
        updatePackage = true
        updateCurrentMonthlyServiceBooksUI()
    }

    /**
     * True when the stored recent code appears in R.array.adult_services; a null stored value
     * never matches.
     */
    private fun checkRecentMonthlyServiceIsAdult(): Boolean {
        val currentMonthlyService =
            PropertiesModel.getPropertiesValue("recentMonthlyService")
        // 成人月租方案ID 清單
        val adultMonthlyServiceList = resources.getStringArray(R.array.adult_services)
        adultMonthlyServiceList.forEach {
            if (it == currentMonthlyService) return@checkRecentMonthlyServiceIsAdult true
        }
        return false
    }

    /**
     * The snackbar shows only while the current service is downloading and the view is visible.
     * Becoming visible posts true to tabFocusLiveData; becoming hidden posts nothing.
     */
    override fun isViewVisible(isVisible: Boolean) {
        isViewVisible = isVisible
        if (isDownloadingMonthlyService && isVisible) {
            showSnackBar(true)
        } else {
            showSnackBar(false)
        }
        if (isViewVisible) {
            tabFocusLiveData.postValue(true)
        }
    }

    /**
     * For a current screen name "Home" and service "A" this gives "Home_月租館_A"; a null service
     * name ends in "null".
     */
    private val screenName: String
        get() = MomoAnalyticsUtil.currentScreenName + "_月租館_" + currentServiceName

    /**
     * Converts a sort menu id to the numeric code sent to the repository and adapter: recently 4,
     * newest 1, hottest 2, publish date 3, and anything else 1.
     */
    internal fun getSortType(type: Int): Int {
        return when (type) {
            R.id.sort_by_recently -> 4
            R.id.sort_by_newest -> 1
            R.id.sort_by_hottest -> 2
            R.id.sort_by_publish_date -> 3
            else -> 1
        }
    }

    fun getTabFocusLiveData() = tabFocusLiveData

    fun getLayoutCompleteLiveData() = layoutCompleteLiveData

    fun getAdvertisementShownUpLiveData() = advertisementShownUpLiveData

    /**
     * Exposes the unfiltered repository list, not mMonthlyServices.
     */
    fun getMonthlyServices() = monthlyServices

    companion object {
        /**
         * The first two statuses start the spinner in showLoadingMask, and LOADING_FINISH stops
         * it.
         */
        private const val LOADING_MONTHLY_SERVICE = 1
        private const val LOADING_MONTHLY_SERVICE_BOOKS = 2
        private const val LOADING_FINISH = 3

        const val SPECIFIC_SERVICE_CODE_PAGE = "specific_service_code_page"
    }
}
