/*
 * Shows the results for one search keyword in two ViewPager tabs: a store tab at index 0 and a
 * bookcase/monthly-service tab at index 1. The keyword arrives as the "QUERY_WORD" intent extra.
 * Local results come from SearchLocalViewModel, which is re-queried on every resume and every
 * filter change; its LiveData drives the monthly view's spinner and tab count. The store count is
 * pushed in from outside through setSearchStoreResultCount. Download, receiver and activity-result
 * callbacks all route changed deliver ids through updateSearchBookCase, which refreshes the
 * matching items in both views. Observers on BookUtils LiveData open purchase, removed-book and
 * re-download dialogs.
 */
package com.ixvinix.myBook.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.SearchResultAdapter
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.databinding.ActivitySearchResultPageBinding
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.fragment.tab.bookcase.SearchBooksView
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.receiver.UpdateBookUIListener
import com.ixvinix.myBook.receiver.UpdateBookUIReceiver
import com.ixvinix.myBook.repository.DonationRepo
import com.ixvinix.myBook.repository.IDonationRepo
import com.ixvinix.myBook.service.GetBookAgainService
import com.ixvinix.myBook.service.IGetBookAgainService
import com.ixvinix.myBook.service.SearchBookService
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.util.DialogUtils
import com.ixvinix.mybook.api.bean.JsonSalableStatus
import kotlinx.coroutines.launch
import java.util.LinkedList

/**
 * Also acts as the OnFilterChangedListener of the monthly view, so that view's filter changes
 * re-run the local search.
 */
class SearchResultActivity : BaseActivity(), SearchBooksView.OnFilterChangedListener {

    private lateinit var vb: ActivitySearchResultPageBinding

    private var isPause = false
    /**
     * This is null only before onCreate reads the intent. getFragments turns null or "" into "",
     * so every later search runs with a non-null keyword.
     */
    private var userQueryKeyword: String? = null
    /**
     * This lists the monthly view first and the store view second, which is the reverse of the tab
     * order. Its only use here is iteration in updateSearchBookCase, where order does not matter.
     */
    internal var bookViewPages: List<SearchBooksView?>? = null
    private var mSearchMonthlyBooksView: SearchBooksView? = null
    internal var mSearchStoreBooksView: SearchBooksView? = null
    private var hasChangedTab: Boolean = false
    private var mUpdateBookUIReceiver: UpdateBookUIReceiver? = null
    private var mDonationRepo: IDonationRepo = DonationRepo()
    /**
     * This is created on first use with the application context, so it does not hold the activity.
     */
    internal val mIGetBookAgainService: IGetBookAgainService by lazy { GetBookAgainService(applicationContext) }

    /**
     * This is built lazily so the SearchBookService gets the activity only once it is in use. The
     * first access is in bindLiveData during onCreate.
     */
    private val searchLocalViewModel by lazy {
        SearchLocalViewModel(
            SearchBookService(this)
        )
    }

    /**
     * This stays null until setSearchStoreResultCount is first called. Tab-selection analytics
     * then read it as 0.
     */
    private val searchStoreCount = MutableLiveData<Int>()

    /* function */
    private val isMonthlyServiceTab: Boolean
        get() = vb.viewPager.currentItem == MONTHLY_SERVICE_TAB

    private val isBookStoreTab: Boolean
        get() = vb.viewPager.currentItem == BOOK_STORE_TAB

    /**
     * The order of views.add decides the tab indices, so the store view must stay first
     * (BOOK_STORE_TAB = 0) and the monthly view second (MONTHLY_SERVICE_TAB = 1). Both views are
     * kept in fields for the LiveData observer and network callbacks.
     */
    private fun getFragments(): LinkedList<View> {
        val views = LinkedList<View>()

        // This normalises a missing extra to "", so the !! on the next constructor calls cannot
        // throw.
        if (userQueryKeyword.isNullOrEmpty()) {
            userQueryKeyword = ""
        }

        settingPreviousTitle(getString(R.string.search_result_page))
        mSearchStoreBooksView = SearchBooksView(
            this,
            2,
            userQueryKeyword!!,
            confirmToMomoWebPageClickListener,
            onBookUIUtilLongClickListener,
            onBookNameUIDeleteButtonClickListener,
            null,
            lifecycleScope = lifecycleScope
        )
        views.add(mSearchStoreBooksView!!)
        // Only this view gets the activity as filter listener. Its item clicks pass through
        // OnItemClickListener, which logs a cover-click event before forwarding to the shared
        // handler.
        mSearchMonthlyBooksView = SearchBooksView(
            this,
            1,
            userQueryKeyword!!,
            OnItemClickListener(onBookUIUtilClickListener),
            onBookUIUtilLongClickListener,
            onBookNameUIDeleteButtonClickListener,
            this,
            lifecycleScope = lifecycleScope
        )
        views.add(mSearchMonthlyBooksView!!)
        bookViewPages = listOf(mSearchMonthlyBooksView, mSearchStoreBooksView)

        return views
    }

    /**
     * The steps run in order inside one coroutine: delete the donation record, remove the book
     * from the local DB, then refresh the local search so the failed book disappears from the
     * list.
     */
    override fun onDownloadFailAction(deliverId: String) {
        lifecycleScope.launch {
            mDonationRepo.delete(deliverId)
            mIBookService.deleteMyBookFromDB(deliverId)
            searchLocalViewModel.refresh()
        }
    }

    /**
     * The base class handles the action first. Then only the one affected item is refreshed in
     * both tabs.
     */
    override fun onUpdateDownloadBooks(action: String, deliverId: String) {
        super.onUpdateDownloadBooks(action, deliverId)
        updateSearchBookCase(listOf(deliverId))
    }

    /**
     * bindLiveData runs before the views exist. The observers use ?. on the view fields, and
     * LiveData dispatches only once the activity is started, by which time
     * initTabLayoutAndViewPager has created the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewBinding 生成 layout
        vb = ActivitySearchResultPageBinding.inflate(layoutInflater)
        setContentView(vb.getRoot())

        userQueryKeyword = intent.getStringExtra("QUERY_WORD")
        LogUtils.debugWithAppTag("userQueryKeyword $userQueryKeyword")

        bindLiveData()
        initView()
        initToolbar()
        initTabLayoutAndViewPager()
        setViewPagerEventListeners()

        // 註冊
        mUpdateBookUIReceiver = UpdateBookUIReceiver.register(this, updateBookUIListener)

        // 紀錄於 GA
        MomoAnalyticsUtil.screenView(getString(R.string.momo_ga_screen_name_search_result_page))
    }

    /* LiveData */
    private fun bindLiveData() {
        // distinctUntilChanged drops a state equal to the previous one, so an identical Finish
        // result does not redraw the list or resend the count event.
        val resultData = searchLocalViewModel.resultLiveData.distinctUntilChanged()
        resultData.observe(
            this
        ) { books ->
            when (books) {
                is SearchLocalViewModel.SearchState.Loading -> mSearchMonthlyBooksView?.showSwipe(
                    true
                )
                is SearchLocalViewModel.SearchState.Finish -> {
                    // update view
                    mSearchMonthlyBooksView?.searchLocalCompleted(books.books)
                    mSearchMonthlyBooksView?.showSwipe(false)
                    // A null book list counts as 0 results.
                    setSearchLocalResultCount(books.books?.size ?: 0)
                }
                is SearchLocalViewModel.SearchState.Error -> mSearchMonthlyBooksView?.showSwipe(
                    false
                )
            }
        }

        // 訂閱判斷是否為可販售狀態的 LiveData
        BookUtils.isBookSalableStatusLiveData().observe(this, bookSalableStatusObserver)

        // 訂閱判斷是否為月租閱讀內書籍的 LiveData
        BookUtils.isBookInMonthlyServiceLiveData().observe(this, bookInMonthlyServiceObserver)
    }

    /**
     * The shared search menu is inflated, but its search action is hidden because this screen
     * already shows results.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.search_activity)
        searchItem.isVisible = false

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The local search is re-run on every resume, so books changed on other screens show up when
     * the user returns.
     */
    override fun onResume() {
        super.onResume()
        isPause = false

        searchLocal()
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    /**
     * keyword_type lives in the companion, so it outlives this instance. It is reset here so the
     * next search result page reports a manual search unless a caller sets it again.
     */
    override fun onDestroy() {
        super.onDestroy()

        UpdateBookUIReceiver.unregister(this, mUpdateBookUIReceiver)
        keyword_type = getString(R.string.event_action_search_manual)

        // 取消訂閱判斷是否為月租閱讀內書籍的 LiveData
        BookUtils.isBookInMonthlyServiceLiveData().removeObserver(bookInMonthlyServiceObserver)
        // 取消訂閱判斷是否為可販售狀態的 LiveData
        BookUtils.isBookSalableStatusLiveData().removeObserver(bookSalableStatusObserver)
    }

    /**
     * Both lists are reloaded only on reconnect. Going offline leaves the current items as they
     * are.
     */
    override fun doNetworkStatusChanged(isOnline: Boolean) {
        if (isOnline) {
            mSearchMonthlyBooksView?.refreshItems();
            mSearchStoreBooksView?.refreshItems();
        }
    }

    private fun initToolbar() {
        val tbSearchResult = vb.toolbarSearchResult
        tbSearchResult.setOnBackClickListener { finish() }
    }

    private fun initView() {
        val viewPager = vb.viewPager
        // A limit of 3 is more than the two pages, so both views stay alive and keep their state
        // while the user switches tabs.
        viewPager.offscreenPageLimit = 3
    }

    private fun initTabLayoutAndViewPager() {
        val viewPager = vb.viewPager
        val adapter = SearchResultAdapter(getFragments())
        viewPager.adapter = adapter

        val tabLayout = vb.tabLayout
        // setupWithViewPager creates the tabs from the adapter. The titles are set afterwards,
        // starting at "0" until the real counts arrive.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.getTabAt(MONTHLY_SERVICE_TAB)?.text =
            getString(R.string.my_bookcase_no_space, "0")
        tabLayout.getTabAt(BOOK_STORE_TAB)?.text = getString(R.string.store, "0")
    }

    /**
     * Receiver broadcasts for any action are reduced to refreshing the listed deliver ids; the
     * action and downloadStatus are ignored.
     */
    private val updateBookUIListener: UpdateBookUIListener = object : UpdateBookUIListener {
        override fun updateBookCase(
            action: String,
            deliverIdList: List<String>,
            downloadStatus: DownloadStatus?
        ) {
            updateSearchBookCase(deliverIdList)
        }
    }

    /**
     * A new SearchInfo with the current keyword and filter is handed to the view model. The result
     * returns asynchronously through resultLiveData.
     */
    private fun searchLocal() {
        if (userQueryKeyword != null) {
            searchLocalViewModel.changeSearchInfo(
                SearchLocalViewModel.SearchInfo(
                    userQueryKeyword!!,
                    searchLocalFilter
                )
            )
        }
    }

    private fun setViewPagerEventListeners() {
        vb.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Each tab selection sends a click event plus a GA hit carrying the keyword type, the
            // keyword and that tab's current count: searchLocalCount for the monthly tab,
            // searchStoreCount for the store tab.
            override fun onPageSelected(position: Int) {
                hasChangedTab = true
                if (isMonthlyServiceTab) {
                    MomoAnalyticsUtil.clickSearchResultMenu(getString(R.string.searchLocal))
                    AnalyticsUtil.customDimensionMap.put(
                        "bookcaseViewMode",
                        BookUtils.getBookcaseViewMode()
                    )
                    AnalyticsUtil.sendGAHitEvent(
                        applicationContext,
                        getString(R.string.SearchResultActivity) + "|" + getString(R.string.searchLocal),
                        "",
                        getString(R.string.event_category_searchResult),
                        keyword_type, userQueryKeyword, searchLocalCount
                    )
                } else if (isBookStoreTab) {
                    MomoAnalyticsUtil.clickSearchResultMenu(getString(R.string.momo_ga_search_result_ebook))
                    AnalyticsUtil.customDimensionMap.put(
                        "bookcaseViewMode",
                        BookUtils.getBookcaseViewMode()
                    )
                    AnalyticsUtil.sendGAHitEvent(
                        applicationContext,
                        getString(R.string.SearchResultActivity) + "|" + getString(R.string.searchStore),
                        "",
                        getString(R.string.event_category_searchResult),
                        keyword_type, userQueryKeyword, searchStoreCount.value ?: 0
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * This caches the last local result count for the tab-selection analytics. It stays 0 until
     * the first Finish state.
     */
    private var searchLocalCount = 0

    /**
     * The tab title is always updated, but the GA hit is sent only for a non-empty result. For
     * example, a count of 0 changes the title without logging.
     */
    private fun setSearchLocalResultCount(count: Int) {
        vb.tabLayout.getTabAt(MONTHLY_SERVICE_TAB)?.text =
            getString(R.string.my_bookcase_no_space, count.toString())
        searchLocalCount = count

        if (count > 0) {
            AnalyticsUtil.sendGAHitEvent(
                applicationContext,
                getString(R.string.SearchResultActivity) + "|" + getString(R.string.searchLocal),
                "",
                getString(R.string.event_category_searchResult),
                keyword_type, userQueryKeyword, count
            )
        }
    }

    /**
     * This is public so it can be called from outside this class. Storing the value also feeds the
     * store-tab analytics in onPageSelected.
     */
    fun setSearchStoreResultCount(count: Int) {
        vb.tabLayout.getTabAt(BOOK_STORE_TAB)?.text =
            getString(R.string.store, count.toString())
        searchStoreCount.value = count
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data != null) {
            lifecycleScope.launch {
                // Request 700 carries a replacement deliver id. An empty string is treated like a
                // missing extra, so no swap is made.
                if (requestCode == 700) {
                    val deliverId = data.getStringExtra("DeliverId")?.ifEmpty { null }
                    //更換Detail
                    if (deliverId != null) {
                        mSearchStoreBooksView?.changeFormalBookFromAdapter(deliverId)
                    }
                    return@launch
                }
                // This branch needs both request code 1001 and result 1012, and it is skipped
                // unless both extras are non-empty. The book is looked up locally, its download is
                // cleaned, and it is then checked against the monthly service with the returned
                // service code.
                if (requestCode == 1001 && resultCode == 1012) {
                    val deliver_id = data.getStringExtra("DELIVERY_ID")
                    val deliverId = deliver_id
                    val elearningBookId = data.getStringExtra("serviceCode")

                    if (TextUtils.isEmpty(deliverId) || TextUtils.isEmpty(elearningBookId)) {
                        return@launch
                    }
                    val book = mIBookService.getBookByDeliverId(deliverId!!)
                    if(book != null){
                        mIGetBookAgainService.cleanDownloadBook(book)
                        mIGetBookAgainService.isExistInMonthlyServiceByDeliverId(book, elearningBookId)
                    }
                }
            }
        }
    }

    /**
     * Update bookcase of search result page
     */
    fun updateSearchBookCase(deliverIdList: List<String>?) {
        // Each id is looked up in the local DB, and ids with no stored book are skipped. A cover
        // not starting with "https" gets the ANDROID_IMAGE_URL property prepended: with base "B"
        // and cover "c.jpg" the cover becomes "Bc.jpg". This change is made on the loaded Book
        // object before both adapters update the item for that id.
        lifecycleScope.launch {
            if (deliverIdList == null) return@launch
            for (deliverId in deliverIdList) {
                val book = mIBookService.getBookByDeliverId(deliverId)
                if (book != null) {
                    val androidImageUrl = PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL")
                    if (androidImageUrl != null && !book.cover.startsWith("https")) {
                        book.cover = "$androidImageUrl${book.cover}"
                    }

                    bookViewPages?.filterNotNull()?.forEach {
                        it.bookAdapter?.setItemByBook(book, deliverId)
                    }
                }
            }
        }
    }

    /**
     * The attribute value joins keyword, location and title with underscores. For example, keyword
     * "cat", where "store" and title "T" give "cat_store_T". Nothing is logged when the keyword is
     * null.
     */
    private fun sendAnalytics(title: String, where: String) {
        if (userQueryKeyword != null) {
            val map = mapOf(AnalyticsUtil.Attribute.KEYWORD_CATEGORY_TITLE.value to (userQueryKeyword + "_" + where + "_" + title))
            AnalyticsUtil.logSearchResultClick(userQueryKeyword!!, map)
        }
    }

    /* 接收 filter 改變事件 */
    override fun onFilterChanged(filter: Int) {
        searchLocalFilter = filter
        searchLocal()
    }

    /**
     * This maps the filter menu id to its display title for analytics. Unknown ids give "".
     */
    private fun getMenuTitleById(id: Int): String {
        val title = when (id) {
            R.id.search_filter_all -> {
                getString(R.string.search_result_filter_all)
            }
            R.id.search_filter_book -> {
                getString(R.string.search_result_filter_book)
            }
            R.id.search_filter_video -> {
                getString(R.string.search_result_filter_video)
            }
            else -> {
                ""
            }
        }
        return title
    }

    /**
     * This wraps another click listener. It logs a cover click only when the view's tag_first tag
     * holds a Book, but always forwards the click, so navigation happens even without a tag.
     */
    private inner class OnItemClickListener(val nextClickListener: View.OnClickListener) :
        View.OnClickListener {

        override fun onClick(view: View?) {
            (view?.getTag(R.id.tag_first) as? Book)?.apply {
                MomoAnalyticsUtil.clickBookCover(
                    deliver_id ?: "",
                    title ?: "",
                    "搜尋結果頁_月租館/書櫃",
                    "",
                    getMenuTitleById(searchLocalFilter),
                    "月租館/書櫃"
                )
            }
            nextClickListener.onClick(view)
        }
    }

    /* observer */
    /**
     * 顯示付費購買書籍
     */
    private val bookSalableStatusObserver = Observer { bookFlag: JsonSalableStatus? ->
        if (bookFlag != null && "00" == bookFlag.result) {
            if (bookFlag.isSalable == "1") {
                if (bookFlag.deliverId != null) {
                    // 可販售，詢問是否去購買
                    DialogUtils.showAskPurchaseDialog(
                        this@SearchResultActivity,
                        bookFlag.deliverId!!
                    )
                    return@Observer
                }
            } else {
                // 不可販售，書籍已下架
                DialogUtils.showDeleteBookDialog(this@SearchResultActivity)
                return@Observer
            }
        }
    }

    /**
     * 顯示已經刪除通知
     */
    private val bookInMonthlyServiceObserver = Observer { book: Book? ->
        if (book != null) {
            DialogUtils.showReDownloadBookDialog(this@SearchResultActivity, book)
        }
    }

    /**
     * The default is the "all" filter. onFilterChanged replaces it with the id chosen in the
     * monthly view.
     */
    private var searchLocalFilter = R.id.search_filter_all

    /**
     * The two tab constants must match the order in which getFragments adds the views.
     */
    companion object {
        const val BOOK_STORE_TAB = 0

        const val MONTHLY_SERVICE_TAB = 1

        var keyword_type = ""
    }
}
