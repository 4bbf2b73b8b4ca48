/*
 * Hosts a ViewPager of bookcase tab views and builds its pages 250 ms after the view is created.
 * mCurrentViewerPagerPosition holds the selected page index and survives state saves. Tab ids
 * resolve to pager indices through the shared mTabs map, and the is...Tab helpers compare the
 * stored position against those indices to choose titles, analytics screen names, refreshes and
 * toasts. Download progress, activity results and page-intent codes from the activity view model
 * are passed on to the held tab views. Focus helpers update MainActivity's title, drawer selection
 * and scroll-to-top shortcut when MainActivity is the host.
 */
package com.ixvinix.myBook.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.ixvinix.myBook.MainActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.MyBookCaseAdapter
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.databinding.CustomTabBinding
import com.ixvinix.myBook.databinding.FragmentMyBookcaseBinding
import com.ixvinix.myBook.foundation.ext.showToast
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.fragment.tab.bookcase.MonthlyServiceView
import com.ixvinix.myBook.fragment.tab.bookcase.MyBookCaseBaseView
import com.ixvinix.myBook.fragment.tab.bookcase.MyBookCaseView
import com.ixvinix.myBook.fragment.tab.bookcase.ReadingRecordView
import com.ixvinix.myBook.listener.BookCaseViewVisibleListener
import com.ixvinix.myBook.listener.OnRequestNavigationListener
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.util.LatestOpenUtils
import com.ixvinix.myBook.view.DepthPageTransformer
import com.ixvinix.myBook.viewmodel.MainActivityViewModel
import java.util.LinkedList

class MyBookCaseFragment : BaseFragment() {

    /**
     * Scoped to the activity, so it is the same instance the host activity uses; initObersver
     * observes its pageIntent.
     */
    private val mainViewModel: MainActivityViewModel by activityViewModels()
    private var _binding: FragmentMyBookcaseBinding? = null

    /**
     * Restored from saved state and applied as the monthly service view's default category once
     * the pages are built; it may be restored as null when no filter was saved.
     */
    private var mCurrentCategoryFilterName: String? = ""
    /**
     * Read only in onActivityResult, which falls back to the monthly service index while it is
     * null.
     */
    private var mPrevPagerPosition: Int? = null


    /**
     * Throws from onDestroyView until the next onCreateView, because _binding is null then;
     * setTabLayoutLocation, which can run late from a post, reads _binding directly instead.
     */
    private val binding get() = _binding!!

    /**
     * Set by getInstance on the new instance before it is attached.
     */
    private var mFragmentType = 0
    /**
     * Assigned at the end of the delayed runnable, so onResume, onDestroyView and setupScrollToTop
     * do no per-page work before the pages exist.
     */
    private var mViews: List<MyBookCaseBaseView>? = null
    /**
     * Source of truth for every is...Tab check; the runnable applies it to the pager after setting
     * the adapter.
     */
    private var mCurrentViewerPagerPosition = 0

    private var mReadingRecordView: ReadingRecordView? = null
    private var mMonthlyServiceView: MonthlyServiceView? = null
    private var mMyBookCaseView: MyBookCaseView? = null
    private var mMyBookCaseAdapter: MyBookCaseAdapter? = null

    private var onRequestNavigationListener: OnRequestNavigationListener? = null
    private var notificationType: String? = null
    private var notificationDid: String? = null

    fun setNotification(notificationType: String?, notificationDid: String?) {
        this.notificationType = notificationType
        this.notificationDid = notificationDid
    }

    companion object {
        /**
         * Bundle keys for the values restored in onViewCreated.
         */
        private const val KEY_CURRENT_VIEW_PAGER_POSITION = "mCurrentViewerPagerPosition"
        private const val KEY_CURRENT_CATEGORY_FILTER_NAME = "mCurrentCategoryFilterName"
        /**
         * onActivityResult reacts to these request codes; any other code only triggers the final
         * visibility update.
         */
        private const val REQ_FROM_BOOK_CASE = 401
        private const val REQ_FROM_READING_RECORD = 402

        /**
         * Tab ids passed to indexOfTabId and stored by setLatestOpen.
         */
        const val READING_RECORD_TAB = "readingRecord"
        const val MONTHLY_SERVICE_TAB = "monthlyService"
        const val MY_BOOK_CASE_TAB = "myBookCase"

        /**
         * Values for the fragmentType argument of getInstance.
         */
        const val MY_BOOK_CASE_FRAGMENT = 0
        const val MONTHLY_SERVICE_FRAGMENT = 1
        /**
         * Held in the companion, so every instance shares it; both getInstance and onCreateView
         * write the monthly key.
         */
        private val mTabs: HashMap<String, Int> = HashMap()

        /**
         * For example, getInstance(MONTHLY_SERVICE_FRAGMENT) returns a new fragment with
         * mFragmentType 1 and ensures mTabs maps the monthly id to 0.
         */
        fun getInstance(fragmentType: Int): MyBookCaseFragment {
            mTabs[MONTHLY_SERVICE_TAB] = 0
            return MyBookCaseFragment().apply {
                mFragmentType = fragmentType
            }
        }
    }

    override val isMonthlyViewFocused: Boolean get() = isMonthlyServiceTab()

    override fun indexOfTabId(tabId: String?): Int {
        // Only MONTHLY_SERVICE_TAB is ever put in mTabs, so any other id resolves to the monthly
        // service index (0). The !! relies on getInstance or onCreateView having stored that key
        // first.
        return mTabs[tabId] ?: mTabs[MONTHLY_SERVICE_TAB]!!
    }

    /**
     * Before onCreateView mViewPager can be null, so only the stored position changes; the
     * runnable applies it later. The change animates only when the pager is attached to a window.
     */
    fun setStartTab(startTab: String) {
        mCurrentViewerPagerPosition = indexOfTabId(startTab)
        mViewPager?.setCurrentItem(mCurrentViewerPagerPosition, mViewPager?.isAttachedToWindow ?: false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is kept only when the host context implements the interface; otherwise it
        // stays null.
        if (context is OnRequestNavigationListener) {
            onRequestNavigationListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyBookcaseBinding.inflate(inflater, container, false)
        mViewPager = binding.viewPager
        // The first argument of ViewPager.setPageTransformer reverses the drawing order of the
        // pages.
        mViewPager?.setPageTransformer(true, DepthPageTransformer())
        // Writing the key here keeps the map populated when the system recreates the fragment
        // without calling getInstance.
        mTabs[MONTHLY_SERVICE_TAB] = 0
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restored values replace any position set earlier by setStartTab; they reach the pager
        // only when the delayed runnable runs.
        savedInstanceState?.let {
            mCurrentViewerPagerPosition = it.getInt(KEY_CURRENT_VIEW_PAGER_POSITION)
            mCurrentCategoryFilterName = it.getString(KEY_CURRENT_CATEGORY_FILTER_NAME)
        }

        setViewPagerEventListener()
        initTabLayoutAndViewPager()
        initObersver()
    }

    /**
     * The category filter is saved only when the pager and the monthly view both exist and the
     * monthly tab is current; otherwise the key is absent and restoring it yields null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_CURRENT_VIEW_PAGER_POSITION, mCurrentViewerPagerPosition)
        mViewPager?.let {
            mMonthlyServiceView?.let {
                if (isMonthlyServiceTab()) {
                    outState.putString(KEY_CURRENT_CATEGORY_FILTER_NAME, mMonthlyServiceView!!.categoryFilter)
                }
            }
        }

    }

    /**
     * 監聽mainactivity傳過來的code
     */
    fun initObersver() {
        // Bound to viewLifecycleOwner, so the observer stops at onDestroyView; LiveData hands its
        // latest value to each new observer, so a recreated view receives the last intent again.
        mainViewModel.pageIntent.observe(viewLifecycleOwner) { intent ->
//            页面跳转
            val code = intent.getStringExtra("specific_service_code_page")
            // Removes the key from the fragment's arguments only; the code itself is read from the
            // intent extra.
            arguments?.remove("specific_service_code_page")
            code?.let { content ->
                PropertiesModel.setPropertiesValue("recentMonthlyService", content)
                // Persisting the code lets focusMonthlyTab read it; the post defers pageScrolled
                // until after the pager's pending work.
                mViewPager?.post {
                    pageScrolled()
                }
            }
        }
    }

    /**
     * Makes the page the target of MainActivity's scroll-to-top shortcut; does nothing under any
     * other host.
     */
    private fun setScrollToTopListener(view: MyBookCaseBaseView?) {
        (activity as? MainActivity)?.setShortCutOnTopScrollListener(view)
    }

    /**
     * The shortcut icon is hidden when the page is already at its top and shown otherwise,
     * including when view is null.
     */
    private fun showScrollTopShortCutIcon(view: MyBookCaseBaseView?) {
        if (view != null && view.isScrollTop()) {
            (activity as? MainActivity)?.hideShortCutIcon()
        } else {
            (activity as? MainActivity)?.showShortCutIcon()
        }
    }

    override fun onResume() {
        // The focus flag is set before the refreshes below, and each page receives onResume before
        // super.onResume.
        isMyBookCaseFocus = true
        checkNeedUpdateUI()
        checkNeedToMonthlyServiceView()

        mViews?.let {
            for (fragment in it) {
                fragment.onResume()
            }
        }

        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        isMyBookCaseFocus = false
    }

    private fun checkNeedToMonthlyServiceView() {
        // Works as a one-shot flag: a non-empty value is cleared before the jump, so the switch
        // happens once each time the flag is set.
        PropertiesModel.getPropertiesValue("KEY_OPEN_PROMOTION_PAGE")?.takeIf { it.isNotEmpty() }?.let {
            PropertiesModel.setPropertiesValue("KEY_OPEN_PROMOTION_PAGE", "")
            mViewPager?.currentItem = indexOfTabId(MONTHLY_SERVICE_TAB)
        }
    }

    fun checkNeedUpdateUI() {
        // Branch order matters. Because every tab id currently resolves to index 0, position 0
        // satisfies all three checks and only the monthly branch runs.
        if (isMonthlyServiceTab()) {
            updateActivityTitle(R.string.menu_my_bookcase)
        } else if (isReadingRecordTab()) {
            updateActivityTitle(R.string.menu_my_reading_record)
            mReadingRecordView?.setReadingRecord(true)
        } else if (isMyBookCaseTab()) {
            updateActivityTitle(R.string.menu_my_bookcase)
            mMyBookCaseView?.downloadMyBookCase(true)
        }

        setupScrollToTop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The monthly view is also in mViews, so it receives onLifecycleDestroy here and onDestroy
        // in the loop below.
        mMonthlyServiceView?.let { it.onLifecycleDestroy(); lifecycle.removeObserver(it) }
        mViews?.let {
            for (fragment in it) {
                fragment.onDestroy()
            }
        }
        _binding = null
    }

    private fun setupScrollToTop() {
        // Falls back to page 0 without a pager; getOrNull skips the work when mViews is null or
        // the index is out of range.
        val position = mViewPager?.currentItem ?: 0
        mViews?.getOrNull(position)?.let { view ->
            setScrollToTopListener(view)
            showScrollTopShortCutIcon(view)
        }
    }

    private fun showReadingRecordToast() {
        // Shown once: the stored boolean is set after the first toast and suppresses later ones.
        if (!PropertiesModel.getBoolean("KEY_READING_RECORD_TOAST")) {
            context?.showToast(Toast.LENGTH_SHORT, R.string.toast_reading_record_message)
            PropertiesModel.setPropertiesValue("KEY_READING_RECORD_TOAST", true)
        }
    }

    private fun initTabLayoutAndViewPager() {
        // Posts to the main looper; the runnable checks the fragment state again because the view
        // may be gone after 250 ms.
        Handler(Looper.getMainLooper()).postDelayed(initTabAndViewerPagerRunnable, 250)
    }

    /**
     * Inflates the custom tab layout without a parent and sets its label and icon.
     */
    private fun getCustomTabView(imgSource: Int, title: String): View {
        return CustomTabBinding.inflate(LayoutInflater.from(context)).apply {
            tabTextView.text = title
            tabImgView.setImageResource(imgSource)
        }.root
    }

    private val initTabAndViewerPagerRunnable = Runnable {
        // Stops if the fragment was removed, detached or lost its view during the delay.
        if (!isAdded || isRemoving || isDetached || view == null) {
            return@Runnable
        }

        try {
            val fragments: LinkedList<MyBookCaseBaseView> = createFragments()

            // Setting the adapter before currentItem lets the restored position apply to real
            // pages.
            mMyBookCaseAdapter = MyBookCaseAdapter(fragments)
            mViewPager?.adapter = mMyBookCaseAdapter
            mViewPager?.currentItem = mCurrentViewerPagerPosition
            mViewPager?.post { pageScrolled() }
            val tabLayout = binding.tabLayout
            // setupWithViewPager rebuilds the tabs from the adapter, so the loop below runs
            // afterwards to overwrite each tab's text with its view's title.
            tabLayout.setupWithViewPager(mViewPager)

            for (i in fragments.indices) {
                val tab = tabLayout.getTabAt(i)
                tab?.text = getTitle(fragments[i])
                setMyBookCaseBaseViewEventListener(fragments[i])
            }

            tabLayout.post {
                try {
                    val location = IntArray(2)
                    tabLayout.getLocationInWindow(location)
                    setTabLayoutLocation()
                } catch (e: Exception) {
                    LogUtils.e(javaClass.simpleName, e.message, e)
                }
            }
            // Assigned only after the tabs are wired, because setupScrollToTop on the next line
            // reads mViews.
            this.mViews = fragments
            setupScrollToTop()
            if (isMonthlyServiceTab()) {
                mMonthlyServiceView?.setDefaultCategory(mCurrentCategoryFilterName)
            }
        } catch (e: Exception) {
            LogUtils.e(javaClass.simpleName, e.message, e)
        }
    }

    /**
     * A TabLayout's first child is its tab strip; posting to it defers the work until the strip's
     * pending layout.
     */
    private fun setTabLayoutLocation() {
        val slidingTabStrip = _binding?.tabLayout?.getChildAt(0) as? ViewGroup
        slidingTabStrip?.post {
            if (activity == null || mViewPager == null) return@post

            mReadingRecordView?.let {
                // When the reading record tab is current, the toast is shown and the monthly focus
                // signal is skipped.
                if (isReadingRecordTab()) {
                    showReadingRecordToast()
                    return@post
                }
            }

            if (mMonthlyServiceView != null && isMonthlyServiceTab()) {
                // postValue delivers asynchronously on the main thread.
                mMonthlyServiceView?.tabFocusLiveData?.postValue(true)
            }
        }
    }

    private fun getTitle(view: View): String {
        // Any view that is not a MyBookCaseBaseView gets an empty title.
        return if (view is MyBookCaseBaseView) view.title else ""
    }

    private fun setViewPagerEventListener() {
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Checks run in order and the first match wins. With only the monthly key in mTabs,
            // position 0 matches the reading record branch first.
            override fun onPageSelected(position: Int) {
                if (!isAdded || isRemoving) return

                // The bookcase view mode is recorded on every selection, before any branch runs.
                AnalyticsUtil.customDimensionMap["bookcaseViewMode"] = BookUtils.getBookcaseViewMode()
                if (position == indexOfTabId(READING_RECORD_TAB)) {
                    AnalyticsUtil.sendGAScreenView(context, getString(R.string.tab_reading_record), "")
                    AnalyticsUtil.customDimensionMap["source"] = getString(R.string.tab_reading_record)
                } else if (position == indexOfTabId(MONTHLY_SERVICE_TAB)) {

                    AnalyticsUtil.sendGAScreenView(context, getString(R.string.tab_monthly_service), "")
                    AnalyticsUtil.customDimensionMap["source"] = getString(R.string.tab_monthly_service)
                } else if (position == indexOfTabId(MY_BOOK_CASE_TAB)) {
                    mMyBookCaseView?.downloadMyBookCase(true)
                    AnalyticsUtil.sendGAScreenView(context, getString(R.string.tab_my_book_case), "")
                    AnalyticsUtil.customDimensionMap["source"] = getString(R.string.tab_my_book_case)
                }
            }
        })
    }

    // Hides the monthly service view, then refocuses it if its tab is the current one
    private fun pageScrolled() {
        // The view is always marked hidden first; focusMonthlyTab marks it visible again only when
        // the monthly tab is current.
        notifyViewVisibleStatus(mMonthlyServiceView, false)
        if (isMonthlyServiceTab()) {
            focusMonthlyTab()
        }
    }

    private fun focusReadingRecordTab() {
        // The refresh, toast, title and latest-open record happen only for a logged-in account;
        // the scroll shortcut is set up either way.
        if (AccountDataManager.isLogin) {
            refreshReadingRecordView()
            showReadingRecordToast()
            updateActivityTitle(R.string.menu_my_reading_record)
            setLatestOpen(R.id.menu_my_reading_record, R.id.menu_my_reading_record, READING_RECORD_TAB)
        }

        setScrollToTopListener(mReadingRecordView)
        showScrollTopShortCutIcon(mReadingRecordView)
    }

    private fun focusMyBookTab() {
        // For a logged-in account, sorting is reset and the tab is recorded as the latest opened.
        if (AccountDataManager.isLogin) {
            mMyBookCaseView?.resetSorting()
            updateActivityTitle(R.string.menu_my_bookcase)
            setLatestOpen(R.id.menu_my_bookcase, R.id.menu_my_bookcase, MY_BOOK_CASE_TAB)
        }

        setScrollToTopListener(mMyBookCaseView)
        showScrollTopShortCutIcon(mMyBookCaseView)
    }

    /**
     * The stored service code is not cleared here, so every later focus scrolls to the same
     * package again until the code is overwritten.
     */
    fun focusMonthlyTab() {
        notifyViewVisibleStatus(mMonthlyServiceView, true)
        val prefCode = PropertiesModel.getPropertiesValue("recentMonthlyService")

        // A null or empty code skips the scroll, the code assignment and the sort reset.
        if (!prefCode.isNullOrEmpty()) {
            mMonthlyServiceView?.scrollToBookPackage(prefCode)
            mMonthlyServiceView?.currentServiceCode = prefCode
            mMonthlyServiceView?.resetSorting(prefCode)
        }

        setScrollToTopListener(mMonthlyServiceView)
        showScrollTopShortCutIcon(mMonthlyServiceView)
        updateActivityTitle(R.string.menu_my_bookcase)
        setLatestOpen(R.id.menu_my_bookcase, R.id.menu_my_bookcase, MONTHLY_SERVICE_TAB)
    }

    private fun notifyViewVisibleStatus(listener: BookCaseViewVisibleListener?, visible: Boolean) {
        listener?.isViewVisible(visible)
    }

    private fun genReadingRecordView(): ReadingRecordView {
        // requireContext throws if the fragment is not attached, whereas genMonthlyServiceView
        // uses activity and returns null instead.
        return ReadingRecordView(requireContext(), onBookUIUtilClickListener, onBookUIUtilLongClickListener, onBookNameUIDeleteButtonClickListener).apply {
            title = getString(R.string.tab_reading_record)
        }
    }

    private fun genMonthlyServiceView(): MonthlyServiceView? {
        return activity?.let {
            MonthlyServiceView(it, onBookUIUtilClickListener, onBookUIUtilLongClickListener, onBookNameUIDeleteButtonClickListener).apply {
                title = getString(R.string.tab_monthly_service)
            }
        }
    }

    private fun genMyBookCaseView(): MyBookCaseView {
        return MyBookCaseView(requireContext(), onBookUIUtilClickListener, onBookUIUtilLongClickListener, onBookNameUIDeleteButtonClickListener).apply {
            title = getString(R.string.tab_my_book_case)
        }
    }

    fun refreshReadingRecordView() {
        mReadingRecordView?.setReadingRecord(true)
    }

    override fun onActivityResult(reqCode: Int, resCode: Int, result: Intent?) {
        super.onActivityResult(reqCode, resCode, result)

        // A logged-in account refreshes the monthly UI and reloads the bookcase without forcing;
        // without a login the pager returns to the previous tab, or to the monthly index when none
        // is known.
        if (reqCode == REQ_FROM_BOOK_CASE || reqCode == REQ_FROM_READING_RECORD) {
            if (AccountDataManager.isLogin) {
                mMonthlyServiceView?.updateMonthlyServiceUI()
                if (mCurrentViewerPagerPosition == indexOfTabId(MY_BOOK_CASE_TAB)) {
                    mMyBookCaseView?.downloadMyBookCase(false)
                }
            } else {
                if (mViewPager != null) {
                    var prevTabIndex = mPrevPagerPosition
                    if (prevTabIndex == null) {
                        prevTabIndex = indexOfTabId(MONTHLY_SERVICE_TAB)
                    }
                    mViewPager?.currentItem = prevTabIndex
                }
            }
        }

        (mMonthlyServiceView as? BookCaseViewVisibleListener)?.isViewVisible(isMonthlyServiceTab())
    }

    fun onUpdateDownloadBooks(action: String, deliverId: String?, percentage: String) {
        // A null deliverId is ignored; otherwise it is wrapped in a one-element list.
        deliverId?.let {
            updateBookCase(action, listOf(it), percentage)
        }
    }

    fun onDownloadFailAction() {
        // Reloads the data source of the current tab; other tabs do nothing.
        if (isMonthlyServiceTab()) {
            mMonthlyServiceView?.downloadMonthlyService()
        } else if (isMyBookCaseTab()) {
            mMyBookCaseView?.getMyBookCaseFromDB()
        }
    }

    fun updateBookCase(action: String, deliverIds: List<String>, percentage: String) {
        // Each id is forwarded to all three views in the same order; views that were never created
        // are skipped.
        deliverIds.forEach { deliveryId ->
            mReadingRecordView?.onDownloadStatusChanged(action, deliveryId, percentage)
            mMonthlyServiceView?.updateBookCase(action, deliveryId)
            mMyBookCaseView?.onDownloadStatusChanged(action, deliveryId, percentage)
        }
    }

    fun updateMonthlyServiceUI() {
        if (isMonthlyServiceTab()) {
            mMonthlyServiceView?.updateMonthlyServiceUI()
        }
    }

    private fun createFragments(): LinkedList<MyBookCaseBaseView> {
        val views = LinkedList<MyBookCaseBaseView>()
        // Only the monthly service view is created here, so the list is empty when the fragment
        // has no activity, and the adapter then has zero pages.
        mMonthlyServiceView = genMonthlyServiceView()?.apply {
            setBaseFragment(this@MyBookCaseFragment)
        }
        mMonthlyServiceView?.let {
            views.add(it)
            // Observes the fragment lifecycle, not the view lifecycle; it is removed in
            // onDestroyView.
            lifecycle.addObserver(it)
        }
        return views
    }

    /**
     * Each of these helpers compares the stored position against the index that indexOfTabId
     * returns for its tab id.
     */
    private fun isReadingRecordTab() = mCurrentViewerPagerPosition == indexOfTabId(READING_RECORD_TAB)

    private fun isMonthlyServiceTab() = mCurrentViewerPagerPosition == indexOfTabId(MONTHLY_SERVICE_TAB)

    private fun isMyBookCaseTab() = mCurrentViewerPagerPosition == indexOfTabId(MY_BOOK_CASE_TAB)

    private fun updateActivityTitle(title: Int) {
        (activity as? MainActivity)?.setTitle(getString(title))
    }

    private fun setLatestOpen(fragmentId: Int, menuId: Int?, tabName: String) {
        (activity as? MainActivity)?.run {
            setCurrentDrawerItemId(fragmentId)
            menuId?.let {
                setNavigationMenuChecked(it)
                LatestOpenUtils.setLatestOpen(it, tabName)
            } ?: PropertiesModel.setPropertiesValue("latestFocusBookCaseTab", tabName)
        }
    }

}
