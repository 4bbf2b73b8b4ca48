/*
 * Shows the store books of one SimpleBookStoreType as a grid with pull-to-refresh, a sort popup
 * and a banner carousel above it. The constructor wires the listeners into a BookAdapter, then
 * init inflates the layout, reads the saved sort, builds the views and loads the list through
 * setBookCase. Each load asks SortByPopupMenuService for sorted books on IO and passes them
 * through changeBookDeliverId. That step picks each book's deliver id and status from
 * MyBookCaseRepo and SimpleBookStoreRepo. The list is then submitted on Main, and the banner's
 * scroll flags are toggled to match. All coroutines are children of job, which onDestroy cancels,
 * and itemId is the sort id shared by the popup and resetSorting.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.adapter.NewBookBannerAdapter
import com.ixvinix.myBook.bean.BannerType
import com.ixvinix.myBook.constants.SimpleBookStoreType
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.activity.WebViewActivity
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.databinding.FragmentTabContentBinding
import com.ixvinix.myBook.fragment.BaseFragment
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.listener.OnBookUIClickListener
import com.ixvinix.myBook.repository.IMomoBannerRepo
import com.ixvinix.myBook.repository.ISimpleBookStoreRepo
import com.ixvinix.myBook.repository.MomoBannerRepo
import com.ixvinix.myBook.repository.MyBookCaseRepo
import com.ixvinix.myBook.repository.SimpleBookStoreRepo
import com.ixvinix.myBook.service.SortByPopupMenuService
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.util.PopWindowsUtils
import com.ixvinix.myBook.util.RedirectUtils
import com.ixvinix.myBook.util.SortType
import com.zhpan.bannerview.BannerViewPager
import java.io.Serializable
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor listeners are stored in the base view's fields and then handed to the adapter,
 * so grid clicks and the base view use the same handlers.
 */
class SimpleBookStoreView(
    mContext: Context,
    private val mSimpleBookStoreType: SimpleBookStoreType,
    onBookUIUtilClickListener: OnBookUIClickListener,
    onBookUIUtilLongClickListener: View.OnLongClickListener, onBookNameUIDeleteButtonClickListener: View.OnClickListener
) : MyBookCaseBaseView(mContext) {

    lateinit var binding: FragmentTabContentBinding
    /**
     * Stays null until setBanner looks it up by id.
     */
    private var newBookBannerViewPager: BannerViewPager<BannerType.Banner>? = null

    private var simpleBookStoreRepo: ISimpleBookStoreRepo = SimpleBookStoreRepo()
    private var momoBannerRepo: IMomoBannerRepo = MomoBannerRepo()

    /**
     * filterBySortType holds the sort id that setBookCase, onDownloadStatusChanged and
     * changeSortType use for the list.
     */
    var mSortService = SortByPopupMenuService(context)
    private var myBookCaseRepo = MyBookCaseRepo(context)

    /**
     * Sort menu id shown as selected in the popup. initService and resetSorting limit it to
     * hottest_new or publish_date, while a popup click stores whatever id was chosen.
     */
    var itemId = 0

    /**
     * Parent of every launch in scope. Cancelling it in onDestroy stops pending refreshes, sorts
     * and banner loads.
     */
    private val job: CompletableJob = Job()
    /**
     * Main dispatcher, so launched blocks can touch views directly and switch to IO only for repo
     * work.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    init {
        title = context.getString(mSimpleBookStoreType.bookCaseNameRes)
        onBookCoverViewClickListener = onBookUIUtilClickListener
        onBookCoverViewLongClickListener = onBookUIUtilLongClickListener
        onBookNameViewDeleteButtonListener = onBookNameUIDeleteButtonClickListener
        // The adapter must exist before init() runs, because initView assigns it to the
        // RecyclerView; with the order swapped the grid would get a null adapter.
        bookAdapter =
            BookAdapter(context, PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL"), OpenBookSource.SIMPLE_BOOK_STORE, false, true, false).apply {
                setLatestSticker(true)
                objectSource = "simple"
                onClickListener = onBookCoverViewClickListener
                onLongClickListener = onBookCoverViewLongClickListener
                bookNameUIClickListener = onBookCoverViewClickListener
                deleteButtonClickListener = onBookNameViewDeleteButtonListener
                registerAdapterDataObserver(adapterDataMoveObserver)
            }
        init()
    }

    /**
     * True only when an adapter exists and is empty; a null adapter gives null == 0, which is
     * false.
     */
    private fun isShowSwipeLoading(): Boolean {
        return bookAdapter?.itemCount == 0
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so the cast works for the grid. Example: 10
     * items all fully visible gives last 9+1 = 10 = itemCount and first 0, so false. An empty list
     * has both positions at -1, so first != 0 makes it true. A missing layout manager gives false.
     */
    private suspend fun canScroll(): Boolean {
        return withContext(Dispatchers.Main) {
            (mRecycleBookCoverView?.layoutManager as LinearLayoutManager?)?.let { layoutManager ->
                val lastCompletelyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition() + 1
                val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                return@withContext lastCompletelyVisibleItem != layoutManager.itemCount || firstCompletelyVisibleItemPosition != 0
            }
            return@withContext false
        }
    }

    /**
     * Cancels the coroutines after the base teardown, so no launched block updates views
     * afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    private fun init() {

        // attachToRoot is true, so the layout becomes this view's child. bindingBookCase gives the
        // base class its own reference to the same layout.
        binding = FragmentTabContentBinding.inflate(LayoutInflater.from(context), this, true)
        bindingBookCase = binding.layoutAppContent

        UtilTools.updateDimensionRatio(binding.viewPagerNewBook,  binding.bannerLayout)

        // initService must run before initView, because initView reads filterBySortType for the
        // sort label. setBookCase runs last because it needs the RecyclerView and adapter in
        // place.
        initService()
        initView()
        setBookCase()
    }

    /**
     * timerCheck true means a background refresh, so no spinner is shown. The list is rebuilt
     * after the repo update finishes either way (onUpdated, by default this page's list).
     */
    fun downloadSimpleBookStore(timerCheck: Boolean, onUpdated: () -> Unit = { setBookCase() }) {
        if (!timerCheck) {
            showSwipeRefreshLayout()
        }
        // onUpdated runs on Main once the repo update returns. With the default it relaunches the
        // sort, and that sort turns off the spinner shown above.
        scope.launch {
            simpleBookStoreRepo.updateNewPopularBooks(timerCheck)
            onUpdated()
        }
    }

    private fun initView() {
        mBtnSwitchBookCoverName = binding.layoutAppContent.btnModeChange

        //初始化下拉更新view
        binding.layoutAppContent.slRefresh.apply {
            setOnRefreshListener {
                // A user pull is a foreground refresh, so the spinner is shown.
                downloadSimpleBookStore(false)
            }
            setColorSchemeColors(
                ContextCompat.getColor(
                    context,
                    R.color.color_swipe_refresh
                )
            )
            // Stored in the base field so showSwipeRefreshLayout and finishSwipeRefreshing can
            // reach it.
            mSwipeBookCoverRefreshLayout = this
        }

        //初始化layout內的bookCoverView
        mRecycleBookCoverView = binding.layoutAppContent.rvBooks.apply {
            adapter = bookAdapter
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, DisplayUtil.getBookCaseColumn(this.context))
            addSpacingItemDecoration()
            // Returning false lets the RecyclerView still handle the touch; the listener only
            // tells the parent fragment whether its pager may swipe. Nothing happens before
            // setBaseFragment is called or after the fragment is collected.
            setOnTouchListener { _, _ ->
                mBaseFragment?.get()?.enableScrollViewPager(isViewPagerEnabled)
                false
            }
        }

        binding.layoutAppContent.btnSortTypeChange.text = context.getString(R.string.new_book_store_sort_change_hottest)

        // Replaces the default label set just above with one matching the saved sort.
        setSortingTextByPreference(mSortService.filterBySortType)

        binding.layoutAppContent.btnFollow.visibility = View.GONE

        setListeners()
    }

    /**
     * Maps sort_by_publish_date to the publish-date label; sort_by_hottest_new and any other id
     * give the hottest label.
     */
    private fun setSortingTextByPreference(sortId: Int) {
        binding.layoutAppContent.btnSortTypeChange.text = when (sortId) {
            R.id.sort_by_hottest_new -> context.getString(R.string.new_book_store_sort_change_hottest)
            R.id.sort_by_publish_date -> context.getString(R.string.book_store_sort_change_publish_date)
            else -> context.getString(R.string.new_book_store_sort_change_hottest)
        }
    }

    // Open swipe Refreshing
    private fun showSwipeRefreshLayout() {
        mSwipeBookCoverRefreshLayout?.isRefreshing = true
    }

    internal fun finishSwipeRefreshing() {
        mSwipeBookCoverRefreshLayout?.isRefreshing = false
    }

    private fun initService() {
        // Limits the sort service to books of this page's type title.
        mSortService.setFilterByBookType(mSimpleBookStoreType.title)

        // filterBySortType takes the saved preference as is, while itemId is limited. Example: a
        // saved id X outside the two allowed ids leaves filterBySortType = X but itemId =
        // sort_by_hottest_new.
        mSortService.filterBySortType = BookUtils.getSortingPreference()
        val sortByType = BookUtils.getSortingPreference()
        itemId =
            if (sortByType !in listOf(R.id.sort_by_hottest_new, R.id.sort_by_publish_date))
                R.id.sort_by_hottest_new else sortByType

    }

    /**
     * Shows the spinner only while the grid is empty, so reloading an existing list does not flash
     * it.
     */
    fun setBookCase() {
        scope.launch {
            if (isShowSwipeLoading()) {
                showSwipeRefreshLayout()
            }
            sort(mSortService.filterBySortType)
        }
    }

    /**
     * Fetches and rewrites books on IO, then applies them and clears the spinner on Main, even
     * when the data is null.
     */
    internal suspend fun sort(sortType: Int) {
        withContext(Dispatchers.IO) {
            val data = changeBookDeliverId(mSortService.onSortByMenuItem(sortType))

            withContext(Dispatchers.Main) {
                setRecyclerDataByBooks(data)
                finishSwipeRefreshing()
            }
        }
    }

    /**
     * Returns null for null input. Otherwise each book is passed through setTempBookData, and its
     * deliver_id, status, book_type and read_percent are rewritten to point at either the
     * production or the free edition.
     */
    private suspend fun changeBookDeliverId(items: List<Book>?): List<Book>? {
        return withContext(Dispatchers.IO) {
            items?.let { books ->
                val subId = AccountDataManager.subid
                books.map { book ->
                    BookUtils.setTempBookData(book).apply {
                        objectSource = "simple"
                        val productionBookDeliverId = BookBodyType.changeProductionBookDeliverId(deliver_id)
                        val freeBookDeliverId = BookBodyType.changeFreeBookDeliverId(deliver_id)
                        // Ownership check on the account's subid with the production id; the !!
                        // throws if that id conversion returns null.
                        val myBook = myBookCaseRepo.getBookBySubIdAndDeliverId(subId, productionBookDeliverId!!)
                        // For a trial item, an owned book switches to the production id and takes
                        // its stored status. A book not owned switches to the free id. It copies
                        // the stored free book's status, type and percent, or becomes UNDOWNLOADED
                        // with the free book type when none is stored.
                        if (BookBodyType.isTrial(deliver_id)) {
                            if (myBook == null) {
                                val freeBookType = BookBodyType.changeFreeBookBodyType(book_type)
                                //On 試閱書: free_deliver_id
                                deliver_id = freeBookDeliverId
                                val existingFreeBook = simpleBookStoreRepo.queryBook(freeBookDeliverId!!)
                                if (existingFreeBook != null) {
                                    status = existingFreeBook.status
                                    book_type = existingFreeBook.book_type
                                    read_percent = existingFreeBook.read_percent
                                } else {
                                    status = "UNDOWNLOADED"
                                    book_type = freeBookType
                                }
                            }
                            //Off 試閱書: production_deliver_id
                            else {
                                deliver_id = productionBookDeliverId
                                simpleBookStoreRepo.queryBook(productionBookDeliverId!!)?.let {
                                    status = it.status
                                }
                            }
                        } else {
                            // For a non-trial item not owned, the free id is used unless a stored
                            // production copy has status FINISH. Example: a production copy stored
                            // as PAUSE switches the item to the free id, while FINISH keeps
                            // deliver_id unchanged. If no free copy is stored, the item keeps its
                            // own status and type.
                            if (myBook == null) {
                                val existingFullBook = simpleBookStoreRepo.queryBook(productionBookDeliverId!!)
                                if (existingFullBook == null || existingFullBook.status != "FINISH") {
                                    deliver_id = freeBookDeliverId
                                    val existingFreeBook = simpleBookStoreRepo.queryBook(freeBookDeliverId!!)
                                    if (existingFreeBook != null) {
                                        status = existingFreeBook.status
                                        book_type = existingFreeBook.book_type
                                        read_percent = existingFreeBook.read_percent
                                    }
                                }
                            } else {
                                // An owned non-trial book uses the production id and, when stored,
                                // its stored status.
                                deliver_id = productionBookDeliverId
                                simpleBookStoreRepo.queryBook(productionBookDeliverId!!)?.let {
                                    status = it.status
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    internal fun setRecyclerDataByBooks(items: List<Book>?) {
        // Re-attaches the sort popup handler on every list update.
        setCategoryPopUpMenu()
        changeSortType()
        // notifyBookCaseSortChanged runs only after the adapter has applied the new list.
        bookAdapter?.submitList(items) {
            notifyBookCaseSortChanged()
        }
        hideBookcaseViewStub()

        // Checks scrolling in a separate coroutine, so positions are read after this call returns,
        // not inline.
        scope.launch {
            if (canScroll()) {
                enableScroll()
            } else {
                disableScroll()
            }
        }
    }

    private fun changeSortType() {
        // Assigns only when the sort id differs from the adapter's current one.
        if (bookAdapter?.sortType == mSortService.filterBySortType) return

        bookAdapter?.sortType = mSortService.filterBySortType
    }

    private fun enableScroll() {
        val layoutParams = binding.bannerLayout.layoutParams as AppBarLayout.LayoutParams
        // SCROLL with ENTER_ALWAYS lets the banner collapse while scrolling up the list and
        // reappear on any downward scroll. Reassigning layoutParams applies the change.
        layoutParams.scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        binding.bannerLayout.layoutParams = layoutParams
    }

    private fun disableScroll() {
        val layoutParams = binding.bannerLayout.layoutParams as AppBarLayout.LayoutParams
        // Zero flags pin the banner, for lists that fit on screen.
        layoutParams.scrollFlags = 0
        binding.bannerLayout.layoutParams = layoutParams
    }

    fun setBanner() {
        scope.launch {
            // An unknown type code falls back to the EBOOK banner area.
            val displayArea =
                MomoBannerRepo.BannerDisplayArea.fromValue(mSimpleBookStoreType.code)
                    ?: MomoBannerRepo.BannerDisplayArea.EBOOK

            val bannerEntities = momoBannerRepo.queryByDisplayArea(displayArea)
            val banners = BannerType.toBanners(bannerEntities)

            // The pager is configured and create() is called on every setBanner call, then filled
            // with this call's banners.
            newBookBannerViewPager = findViewById(R.id.view_pager_new_book)
            newBookBannerViewPager?.apply {
                setAdapter(NewBookBannerAdapter())
                setPageStyle(8)
                setRevealWidth(40)
                setPageMargin(30)
                setInterval(5000)
                setScrollDuration(1000)
                setAutoPlay(true)
                setIndicatorVisibility(View.GONE)
                setOnPageClickListener { _, position ->
                    val clickedBanner = banners[position]

                    // Recomputed without the EBOOK fallback, so an unknown code is logged under
                    // the generic category although EBOOK banners were queried.
                    val bannerDisplayArea = MomoBannerRepo.BannerDisplayArea.fromValue(mSimpleBookStoreType.code)

                    val categoryName = when (bannerDisplayArea) {
                        MomoBannerRepo.BannerDisplayArea.EBOOK -> "新書/暢銷書_電子書"
                        MomoBannerRepo.BannerDisplayArea.MAGAZINE -> "新書/暢銷書_電子雜誌"
                        MomoBannerRepo.BannerDisplayArea.COMIC -> "新書/暢銷書_漫畫"
                        else -> "新書/暢銷書"
                    }


                    MomoAnalyticsUtil.clickBanner(
                        clickedBanner.title,
                        clickedBanner.openType.value,
                        clickedBanner.eventUrl,
                        categoryName,
                        "購書"
                    )

                    // Only OPEN_VIEWER acts: it opens a profile for a Book holding just the
                    // deliver id, empty if null. It does so only when the context is a
                    // HomeActivity; the other types just log the click.
                    when (clickedBanner.openType) {
                        BannerType.OpenType.OPEN_WEB -> { }
                        BannerType.OpenType.OPEN_VIEWER -> {
                            val context = context
                            (context as? HomeActivity)?.apply {
                                val book = Book().apply {
                                    deliver_id = clickedBanner.deliverId ?: ""
                                }
                                openBookProfile(book, null)
                            }
                        }
                        BannerType.OpenType.Default -> { }
                    }
                }
                create()
            }

            newBookBannerViewPager?.refreshData(banners)
        }
    }

    /**
     * Starts WebViewActivity with the url and name as extras plus a serialized RedirectUtils.
     */
    private fun showWebLinkOnEmbeddedWebView(url: String?, name: String?) {
        val intent = Intent(context, WebViewActivity::class.java)
        val b = Bundle()
        b.putString("url", url)
        b.putString("name", name)
        intent.putExtra("redirectUtils", RedirectUtils() as Serializable)
        intent.putExtras(b)
        context.startActivity(intent)
    }

    override fun setListeners() {
        super.setListeners()
        setCategoryPopUpMenu()
    }

    private fun setCategoryPopUpMenu() {
        // The popup marks itemId as selected. A choice logs analytics, stores the new id and saves
        // it as the preference, then updates the label and re-sorts by that id.
        binding.layoutAppContent.clDateTypeChange.setOnClickListener { v: View? ->
            val popUpWindow =
                PopWindowsUtils.initFixedItemsPopUpWindow(
                    context,
                    R.layout.layout_popup_menu_sell_type,
                    itemId,
                    SortType.SELL_TYPE
                ) { item ->
                    MomoAnalyticsUtil.clickSortBtn(
                        "購書_新書/暢銷書_" + context.getString(mSimpleBookStoreType.bookCaseNameRes),
                        item.text.toString()
                    )

                    itemId = item.id
                    scope.launch {
                        BookUtils.setSortingPreference(item.id)
                        binding.layoutAppContent.btnSortTypeChange.text = item.text
                        sort(item.id)
                    }
                }
            // v is the clicked view the popup anchors to.
            PopWindowsUtils.showPopupWindow(context, popUpWindow, v!!)
        }
    }

    /**
     * Reloads the stored book on IO and updates its grid item; an unknown deliverId updates
     * nothing. PAUSE forces that status on the loaded book. CANCEL also re-runs the full sort, so
     * every item's deliver id and status are recomputed.
     */
    fun onDownloadStatusChanged(action: String?, deliverId: String) {
        scope.launch {
            val updateBook = withContext(Dispatchers.IO) {
                simpleBookStoreRepo.queryBook(deliverId)?.let { book ->
                    if (action == "PAUSE") {
                        book.status = "PAUSE"
                    }
                    book
                }
            }
            updateBook?.let {
                bookAdapter?.setItemByBook(it, deliverId)
            }
            if (action == "CANCEL") {
                sort(mSortService.filterBySortType)
            }
        }
    }

    /**
     * Shows or hides the whole category-change group.
     */
    fun showChangeCategoryBtn(isShow: Boolean) {
        if (isShow) {
            binding.layoutAppContent.groupCategoryTypeChange.visibility = View.VISIBLE
        } else {
            binding.layoutAppContent.groupCategoryTypeChange.visibility = View.GONE
        }
    }

    fun setBaseFragment(mBaseFragment: BaseFragment) {
        // Held weakly, so this view does not keep the fragment reachable.
        this.mBaseFragment = WeakReference(mBaseFragment)
    }

    /**
     * Rereads the preference and limits it the same way as initService, but sorts by itemId.
     * Example: saved id X gives the hottest label and a hottest sort, whereas setBookCase would
     * sort by X.
     */
    fun resetSorting() {
        scope.launch {
            val sortByType = BookUtils.getSortingPreference()
            itemId = if (sortByType !in listOf(
                    R.id.sort_by_hottest_new,
                    R.id.sort_by_publish_date
                )
            ) R.id.sort_by_hottest_new else sortByType
            setSortingTextByPreference(itemId)
            sort(itemId)
        }
    }

}
