/*
 * A fragment that shows three store pages (e-books, comics and magazines) in a ViewPager, with one
 * custom tab view per page. Setup is posted to the main looper with a 300 ms delay. The delayed
 * step builds the pages, restores the last focused tab from the "latesFocusStoreTab" property, and
 * then loads books, banners and the sort preference. mCurrentViewerPagerPosition is shared state:
 * page settling, setStartTab and onResume all write it, and it decides which single page gets
 * refreshed or re-downloaded. Download-status updates come from a receiver on API 26+ or from the
 * public methods, and they are forwarded to all three pages.
 */
package com.ixvinix.myBook.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.MyBookCaseAdapter
import com.ixvinix.myBook.constants.SimpleBookStoreType
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.databinding.FragmentSingleBookStoreBinding
import com.ixvinix.myBook.foundation.ext.dpToPx
import com.ixvinix.myBook.foundation.ext.isOnline
import com.ixvinix.myBook.foundation.livedata.LiveIntSharedPref
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.fragment.tab.bookcase.MyBookCaseBaseView
import com.ixvinix.myBook.fragment.tab.bookcase.SimpleBookStoreView
import com.ixvinix.myBook.receiver.UpdateBookUIListener
import com.ixvinix.myBook.receiver.UpdateBookUIReceiver
import com.ixvinix.myBook.repository.DonationRepo
import com.ixvinix.myBook.repository.IDonationRepo
import com.ixvinix.myBook.repository.IMomoBannerRepo
import com.ixvinix.myBook.repository.MomoBannerRepo
import com.ixvinix.myBook.viewmodel.MainActivityViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.launch

class SimpleBookStoreFragment : BaseFragment() {

    companion object {
        const val MY_EBOOK_TAB = "ebook"
        const val MONTHLY_SERVICE_TAB = "monthlyService"
        const val MY_COMIC_TAB = "comic"
        const val MY_MAGAZINE_TAB = "magazine"
        const val KEY_CURRENT_VIEW_PAGER_POSITION = "mCurrentViewerPagerPosition"
        const val KEY_DOWNLOAD_ITEM_DELIVER_ID = "DELIVERY_ID"
        /**
         * Maps a tab id to its page index. It is filled only by getInstance and lives in the
         * companion, so every instance in the process shares it.
         */
        private val mTabs = HashMap<String, Int>()


        /**
         * Refills the shared tab map on every call: ebook 0, comic 1, magazine 2. The
         * monthly-service id also maps to 0, so that request opens the e-book page.
         */
        fun getInstance(): SimpleBookStoreFragment {
            val fragment = SimpleBookStoreFragment()
            mTabs[MY_EBOOK_TAB] = 0
            mTabs[MY_COMIC_TAB] = 1
            mTabs[MY_MAGAZINE_TAB] = 2

            mTabs[MONTHLY_SERVICE_TAB] = 0

            return fragment
        }
    }


    private var _binding: FragmentSingleBookStoreBinding? = null
    /**
     * Throws until onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!
    /**
     * The three page views stay null until the delayed setup runs createFragments, so every use of
     * them goes through safe calls.
     */
    private var mEBookCaseView: SimpleBookStoreView? = null
    private var mComicBookCaseView: SimpleBookStoreView? = null
    private var mMagazineBookCaseView: SimpleBookStoreView? = null

    private lateinit var mMyBookCaseAdapter: MyBookCaseAdapter
    /**
     * Index of the page treated as current; the page order comes from createFragments.
     */
    private var mCurrentViewerPagerPosition = 0
    private var uiReceiver: UpdateBookUIReceiver? = null

    private val mainViewModel: MainActivityViewModel by activityViewModels()

    private var momoBannerRepo: IMomoBannerRepo = MomoBannerRepo()
    private var mDonationRepo: IDonationRepo = DonationRepo()
    /**
     * Formats the banner sync time as a 14-digit local timestamp.
     */
    private val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

    // 記錄最近一次觀察到的排序選項，避免 Tab 切換造成的重複刷新
    private var lastObservedSortId: Int = R.id.sort_by_hottest_new


    /**
     * Run by initTabLayoutAndViewPager after a 300 ms delay, so the fragment may already be gone
     * when it starts. Any exception is logged instead of crashing, which can leave the pager
     * without content.
     */
    private val initTabAndViewerPagerRunnable = Runnable {
        // 在初始化之前添加安全检查
        if (!isAdded || isRemoving || isDetached || view == null) {
            return@Runnable
        }

        try {
            // 容错處理中間值可能出現 null 情況
            createFragments()?.let {
                mMyBookCaseAdapter = MyBookCaseAdapter(it)

                mViewPager?.adapter = mMyBookCaseAdapter

                // Cache latest focus store tab
                context?.let { context ->
                    mCurrentViewerPagerPosition =
                        if (!PropertiesModel.getBoolean("KEY_OF_FIRST_TIME_SIMLE_BOOK_STORE")) {
                            PropertiesModel.setPropertiesValue(
                                "KEY_OF_FIRST_TIME_SIMLE_BOOK_STORE",
                                true
                            )
                            // On the very first visit the flag is stored and the e-book page is
                            // chosen. Later visits use the saved tab id, and a missing or unknown
                            // id falls back to index 0.
                            indexOfTabId(MY_EBOOK_TAB)
                        } else {
                            indexOfTabId(PropertiesModel.getPropertiesValue("latesFocusStoreTab"))
                        }

                    indexOfTabId(MY_EBOOK_TAB)
                    // Overrides any position restored from savedInstanceState in onViewCreated.
                    mViewPager?.currentItem = mCurrentViewerPagerPosition
                    binding.tabLayoutBookStore.setupWithViewPager(mViewPager)
                    // Tab views are built only after setupWithViewPager has created one tab per
                    // page, because getTabAt(i) needs those tabs.
                    for (i in it.indices) {
                        val tab = LayoutInflater.from(context)
                            .inflate(R.layout.layout_new_book_item, null)
                        // Every tab except the last gets an 8 dp right padding, so the padding
                        // works as the gap between tabs.
                        if (i != it.size - 1) {
                            tab.setPadding(0, 0, 8.dpToPx(), 0)
                        }
                        val tvType: TextView = tab.findViewById<TextView>(R.id.tv_type)!!
                        tvType.text = (it[i] as MyBookCaseBaseView).title
                        binding.tabLayoutBookStore.getTabAt(i)?.customView = tab
                        // Bolds and activates only the tab whose index equals the chosen position.
                        updateTabLayoutHighLight(mCurrentViewerPagerPosition, i)
                    }
                }
            }

            // Runs after the page views exist, because both downloads and the sort observer act on
            // those views.
            downloadBooks()
            downloadSimpleBookStoreBanners()

            // 初始觀察排序設定並更新當前檢視
            observeSortingChanges()
        } catch (ex: Exception) {
            LogUtils.e(this@SimpleBookStoreFragment.javaClass.simpleName, ex.message, ex)
        }
    }

    /**
     * A null or empty id is ignored. Any other id is persisted as the latest focus, so a later
     * onResume and the next setup return to it. An unknown id still moves the pager to page 0.
     */
    fun setStartTab(startTab: String?) {
        if (startTab != null) {
            if (startTab.isNotEmpty()) {
                PropertiesModel.setPropertiesValue(
                    "latesFocusStoreTab",
                    startTab
                )
                mCurrentViewerPagerPosition = indexOfTabId(startTab)
                mViewPager?.currentItem = mCurrentViewerPagerPosition
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records the screen view and sets the shared "source" dimension before any view exists,
        // so events sent afterwards carry this screen as their source.
        AnalyticsUtil.sendGAScreenView(context, this.javaClass.simpleName, "")
        AnalyticsUtil.customDimensionMap["source"] =
            getString(R.string.SimpleBookStoreFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentSingleBookStoreBinding.inflate(inflater, container, false)
        // Assigned here so the page-change listener and the delayed setup can reach the pager
        // through the inherited field.
        mViewPager = binding.viewPager
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            mCurrentViewerPagerPosition = it.getInt(KEY_CURRENT_VIEW_PAGER_POSITION)
        }
        initTabLayoutAndViewPager()
        setViewPagerEventListener()

        initUIBookReceiver()
        initObserver()
    }

    /**
     * Runs before super.onResume. Until the delayed setup has built the pages, the refresh below
     * finds null views and does nothing.
     */
    override fun onResume() {
        checkNeedUpdateUI()

        super.onResume()
    }

    private fun initObserver() {
        mainViewModel.pageIntent.observe(this.viewLifecycleOwner) {
            val intent: Intent = it

            // Under this key the extra holds a tab id string, not an index, and setStartTab maps
            // it to a page.
            val newStartTab = intent.getStringExtra(KEY_CURRENT_VIEW_PAGER_POSITION)

            // Drops the same key from the arguments so the request is not applied again.
            arguments?.remove(KEY_CURRENT_VIEW_PAGER_POSITION)

            if (newStartTab != null) {
                setStartTab(newStartTab)
            }
        }
    }

    // --- sorting observe ---
    private fun observeSortingChanges() {
        // Each call attaches a new observer tied to the view lifecycle. It is called once per
        // delayed setup.
        val sortPref = LiveIntSharedPref(
            MyBookCoreSharedPreferences.getSortingPreferences(),
            "sorting_preference",
            R.id.sort_by_hottest_new
        )

        sortPref.observe(viewLifecycleOwner) { sortId ->
            val validSortIds = setOf(R.id.sort_by_hottest_new, R.id.sort_by_publish_date)
            // Any stored value other than the two known sort ids is treated as sorting by hottest.
            val sortIdToUse = if (sortId in validSortIds) sortId else R.id.sort_by_hottest_new
            // 僅在排序值真的改變時才重置，避免 Tab 切換或相同值觸發造成重複刷新
            if (lastObservedSortId != sortIdToUse) {
                LogUtils.debugWithAppTag("SimpleBookStore: 排序變化 $lastObservedSortId -> $sortIdToUse")
                lastObservedSortId = sortIdToUse
                // Only the visible page is reset. The other pages reset their sorting when a swipe
                // to them settles.
                getCurrentView()?.resetSorting()
            }
        }
    }

    /**
     * The when branches are checked in order, so if two tab ids share an index the first branch
     * wins. A position that matches no branch returns null.
     */
    private fun getCurrentView(): SimpleBookStoreView? {
        var currentView: SimpleBookStoreView? = null

        when(mCurrentViewerPagerPosition) {
            indexOfTabId(MY_EBOOK_TAB) -> {
                currentView = mEBookCaseView
            }
            indexOfTabId(MY_COMIC_TAB) -> {
                currentView = mComicBookCaseView
            }
            indexOfTabId(MY_MAGAZINE_TAB) -> {
                currentView = mMagazineBookCaseView
            }
        }

        return currentView
    }

    private fun initTabLayoutAndViewPager() {
        // The runnable is not removed from the handler anywhere, so its own state check is the
        // only guard after the view is destroyed.
        Handler(Looper.getMainLooper()).postDelayed(initTabAndViewerPagerRunnable, 300)
    }

    private fun setViewPagerEventListener() {
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            // Every tab's style is recomputed so the previous selection loses its bold text. One
            // analytics event is sent per selected store type.
            override fun onPageSelected(position: Int) {
                // 添加安全检查，确保Fragment仍然有效
                if (!isAdded || isRemoving) {
                    return
                }
                
                for (i in 0 until binding.tabLayoutBookStore.tabCount) {
                    updateTabLayoutHighLight(position, i)
                }

                // GA 追蹤
                when (position) {
                    indexOfTabId(MY_MAGAZINE_TAB) -> {
                        MomoAnalyticsUtil.clickStoreBookBtn(getString(SimpleBookStoreType.MAGAZINE.bookCaseNameRes))
                    }

                    indexOfTabId(MY_EBOOK_TAB) -> {
                        MomoAnalyticsUtil.clickStoreBookBtn(getString(SimpleBookStoreType.EBOOK.bookCaseNameRes))
                    }

                    indexOfTabId(MY_COMIC_TAB) -> {
                        MomoAnalyticsUtil.clickStoreBookBtn(getString(SimpleBookStoreType.COMIC.bookCaseNameRes))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Work is deferred until the swipe settles, so intermediate pages passed during a
                // fling are not reset or persisted.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    val position = mViewPager?.currentItem ?: 0
                    mCurrentViewerPagerPosition = position

                    var viewPagerEnabled = false
                    when (mCurrentViewerPagerPosition) {
                        indexOfTabId(MY_EBOOK_TAB) -> {
                            mEBookCaseView?.resetSorting()
                            PropertiesModel.setPropertiesValue(
                                "latesFocusStoreTab",
                                MY_EBOOK_TAB
                            )
                            // The page itself decides whether the pager may be swiped while it is
                            // showing. A page that does not exist yet disables swiping.
                            viewPagerEnabled = mEBookCaseView?.isViewPagerEnabled ?: false
                        }
                        indexOfTabId(MY_COMIC_TAB) -> {
                            mComicBookCaseView?.resetSorting()
                            PropertiesModel.setPropertiesValue(
                                "latesFocusStoreTab",
                                MY_COMIC_TAB
                            )
                            viewPagerEnabled = mComicBookCaseView?.isViewPagerEnabled ?: false
                        }
                        indexOfTabId(MY_MAGAZINE_TAB) -> {
                            mMagazineBookCaseView?.resetSorting()
                            PropertiesModel.setPropertiesValue(
                                "latesFocusStoreTab",
                                MY_MAGAZINE_TAB
                            )
                            viewPagerEnabled = mMagazineBookCaseView?.isViewPagerEnabled ?: false
                        }
                    }
                    // Also runs with false when the settled position matches no tab.
                    enableScrollViewPager(viewPagerEnabled)
                }
            }
        })
    }


    /**
     * Returns null when there is no activity. List order fixes the page indices and must match
     * mTabs: ebook, comic, magazine. Each view gets a reference back to this fragment.
     */
    private fun createFragments(): LinkedList<View>? {
        return activity?.let { _ ->
            mEBookCaseView = genSimpleBookStoreView(SimpleBookStoreType.EBOOK).apply {
                setBaseFragment(this@SimpleBookStoreFragment)
            }
            mComicBookCaseView = genSimpleBookStoreView(SimpleBookStoreType.COMIC).apply {
                setBaseFragment(this@SimpleBookStoreFragment)
            }

            mMagazineBookCaseView = genSimpleBookStoreView(SimpleBookStoreType.MAGAZINE).apply {
                setBaseFragment(this@SimpleBookStoreFragment)
            }
            LinkedList<View>().apply {
                add(mEBookCaseView!!)
                add(mComicBookCaseView!!)
                add(mMagazineBookCaseView!!)
            }
        }
    }

    /**
     * Does nothing for tabs that have no custom view yet.
     */
    private fun updateTabLayoutHighLight(current: Int, i: Int) {
        binding.tabLayoutBookStore.getTabAt(i)?.customView?.let { styledTab ->
            val tvType = styledTab.findViewById<TextView>(R.id.tv_type)!!
            val constraintLayout =
                styledTab.findViewById<ConstraintLayout>(R.id.constraintlayout_tab)!!
            tvType.setTypeface(null, if (current == i) Typeface.BOLD else Typeface.NORMAL)
            constraintLayout.isActivated = current == i
        }
    }

    /**
     * A null or unknown id gives 0, the e-book page.
     */
    override fun indexOfTabId(tabId: String?): Int {
        return mTabs[tabId] ?: 0
    }

    /**
     * All three pages share the inherited listeners. The previous title is set on the shared click
     * listener once per page, and it is the same string each time.
     */
    private fun genSimpleBookStoreView(type: SimpleBookStoreType): SimpleBookStoreView {
        val view = SimpleBookStoreView(
            requireContext(),
            type,
            onBookUIUtilClickListener,
            onBookUIUtilLongClickListener,
            onBookNameUIDeleteButtonClickListener
        )

        val previousTitle = getString(R.string.buy_book_title)

        // Set SimpleBookStoreView
        onBookUIUtilClickListener.settingPreviousTitle(previousTitle)
        setMyBookCaseBaseViewEventListener(view)

        view.showChangeCategoryBtn(false)

        return view
    }

    private fun downloadBooks() {
        // Without a context or a network connection, only the current page is filled from stored
        // data.
        if (context != null && isOnline()) {
            downloadSimpleBookStore()
        } else {
            setCurrentFragmentBookCaseData()
        }
    }

    private fun downloadSimpleBookStore() {
        // If the pager is null, nothing is downloaded.
        val currentView = mViewPager?.let {
            // The page view for the current position is used, and anything that is not a
            // SimpleBookStoreView downloads nothing.
            val currentView = getCurrentView()
            currentView
        }

        // The update stores all three types; every page reads it again, since the others read the store once
        // at creation, before the update landed, and otherwise only when a swipe to them settles.
        (currentView as? SimpleBookStoreView)
            ?.downloadSimpleBookStore(true) {
                listOf(mEBookCaseView, mComicBookCaseView, mMagazineBookCaseView).forEach { it?.setBookCase() }
            }
    }

    private fun setCurrentFragmentBookCaseData() {
        // Uses the pager's own current item, not the cached position. A null item matches no
        // branch.
        when (mViewPager?.currentItem) {
            indexOfTabId(MY_MAGAZINE_TAB) -> {
                mMagazineBookCaseView?.setBookCase()
            }
            indexOfTabId(MY_EBOOK_TAB) -> {
                mEBookCaseView?.setBookCase()
            }
            indexOfTabId(MY_COMIC_TAB) -> {
                mComicBookCaseView?.setBookCase()
            }
        }
    }

    private fun initUIBookReceiver() {
        // Below API 26 no receiver is registered and uiReceiver stays null, so status changes
        // arrive only through the public update methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            uiReceiver = UpdateBookUIReceiver.register(
                requireContext(),
                object : UpdateBookUIListener {
                    override fun updateBookCase(
                        action: String,
                        deliverIdList: List<String>,
                        downloadStatus: DownloadStatus?
                    ) {
                        updateBookCaseWithDownloadStatus(action, deliverIdList)
                    }
                })
        }
    }

    /**
     * Wraps a single delivery id in a list so it takes the same path as a broadcast.
     */
    fun onUpdateDownloadBooks(action: String, deliverId: String) {
        val deliverIdList = ArrayList<String>()
        deliverIdList.add(deliverId)
        updateBookCaseWithDownloadStatus(action, deliverIdList)
    }

    fun onDownloadFailAction(deliverId: String) {
        // Runs in the fragment's lifecycle scope, not the view's. The record is deleted first so
        // the refresh of the current page no longer shows it.
        lifecycleScope.launch {
            mDonationRepo.delete(deliverId)
            when (mCurrentViewerPagerPosition) {
                indexOfTabId(MY_MAGAZINE_TAB) -> {
                    mMagazineBookCaseView?.setBookCase()
                }
                indexOfTabId(MY_EBOOK_TAB) -> {
                    mEBookCaseView?.setBookCase()
                }
                indexOfTabId(MY_COMIC_TAB) -> {
                    mComicBookCaseView?.setBookCase()
                }
            }
        }
    }

    private fun updateBookCaseWithDownloadStatus(
        action: String?,
        deliverIdList: List<String>
    ) {
        // 安全地获取ViewPager，如果不存在则直接返回
        if (mViewPager == null) {
            return
        }
        
        // Each id goes to all three pages in the order magazine, e-book, comic, whichever page is
        // visible.
        deliverIdList.forEach { deliverId ->
            mMagazineBookCaseView?.onDownloadStatusChanged(action, deliverId)
            mEBookCaseView?.onDownloadStatusChanged(action, deliverId)
            mComicBookCaseView?.onDownloadStatusChanged(action, deliverId)
        }
    }

    /**
     * Public entry that takes the same path as the receiver callback.
     */
    fun updateBookCase(action: String, deliverIdList: List<String>) {
        updateBookCaseWithDownloadStatus(action, deliverIdList)
    }

    /**
     * Re-reads the persisted tab instead of trusting the cached position, so a tab set through
     * setStartTab while the fragment was paused takes effect. Only that page is forced to
     * download.
     */
    fun checkNeedUpdateUI() {
        mCurrentViewerPagerPosition = indexOfTabId(
            PropertiesModel.getPropertiesValue(
                "latesFocusStoreTab"
            )
        )
        when (mCurrentViewerPagerPosition) {
            indexOfTabId(MY_MAGAZINE_TAB) -> {
                mMagazineBookCaseView?.downloadSimpleBookStore(true)
            }
            indexOfTabId(MY_EBOOK_TAB) -> {
                mEBookCaseView?.downloadSimpleBookStore(true)
            }
            indexOfTabId(MY_COMIC_TAB) -> {
                mComicBookCaseView?.downloadSimpleBookStore(true)
            }
        }
    }

    private fun downloadSimpleBookStoreBanners() {
        // When the API update reports success, the banners are refreshed and the sync time is
        // stored as text in the sdf format.
        lifecycleScope.launch {
            momoBannerRepo.updateFromApi(
                {
                    setBanner()
                    val valueDate = sdf.format(Date())
                    PropertiesModel.setPropertiesValue("getBannerSyncTime", valueDate)
                }
            )
        }
        // Runs immediately, before the coroutine finishes, so pages show the banners already
        // stored while the update is pending.
        setBanner()
    }

    private fun setBanner() {
        mMagazineBookCaseView?.setBanner()
        mEBookCaseView?.setBanner()
        mComicBookCaseView?.setBanner()
    }

    override fun onDestroyView() {
        // The pages are told to clean up, but the fields keep their references until the next
        // setup replaces them.
        super.onDestroyView()
        mMagazineBookCaseView?.onDestroy()
        mEBookCaseView?.onDestroy()
        mComicBookCaseView?.onDestroy()
        // Clear asynchronous UI relevant stuff
        UpdateBookUIReceiver.unregister(requireContext(), uiReceiver)
    }
}
