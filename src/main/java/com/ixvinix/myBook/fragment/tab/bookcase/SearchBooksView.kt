/*
 * Shows search results in a book grid, drawn either from local books or from the online store. The
 * constructor wires a BookAdapter to the caller's click listeners and inflates and configures the
 * layout, and for store searches it starts the first request at once. Store results come page by
 * page: searchBooks checks connectivity, searchStoreBooks asks the service for mCurrentLength
 * items starting at mCurrentStartIndex, and searchStoreCompleted converts, appends and advances
 * the index. An endless-scroll listener repeats this while the reported total is above the index.
 * Local results are pushed in through searchLocalCompleted, and a category pop-up reports filter
 * picks through OnFilterChangedListener.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.SearchResultActivity
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.databinding.LayoutBookGridAndListBinding
import com.ixvinix.myBook.databinding.ViewBookListBinding
import com.ixvinix.myBook.foundation.ext.showToast
import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.listener.EndLessOnScrollListener
import com.ixvinix.myBook.service.BookService
import com.ixvinix.myBook.service.IBookService
import com.ixvinix.myBook.service.ISearchBookService
import com.ixvinix.myBook.service.SearchBookService
import com.ixvinix.myBook.util.DateTimeFormatHelperFactory
import com.ixvinix.myBook.util.IDateTimeFormatHelper
import com.ixvinix.myBook.util.PopWindowsUtils
import com.ixvinix.myBook.util.SortType
import com.ixvinix.mybook.api.bean.JsonSearchBookList
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 搜尋書籍結果列表（本機或書店）
 */
class SearchBooksView(
    context: Context,
    searchType: Int,
    userQueryKeyword: String,
    onBookUIUtilClickListener: View.OnClickListener,
    onBookUIUtilLongClickListener: View.OnLongClickListener,
    onBookNameUIDeleteButtonClickListener: View.OnClickListener,
    private val onFilterChangedListener: OnFilterChangedListener? = null,
    private val lifecycleScope: CoroutineScope
) : MyBookCaseBaseView(context) {

    /**
     * Log tag used when a publish date cannot be parsed.
     */
    private val tagName = this.javaClass.simpleName

    /**
     * Assigned in init(), which the init block calls, so members reached after construction can
     * use it.
     */
    private lateinit var vb: ViewBookListBinding
    lateinit var vbBookCase: LayoutBookGridAndListBinding

    val mISearchBookService: ISearchBookService = SearchBookService(context)

    val mIBookService: IBookService = BookService(context)

    private var mCurrentKeyWord = ""

    /**
     * Placeholder only; the init block overwrites it with the constructor's searchType.
     */
    private var mCurrentSearchType = SEARCH_LOCAL_BOOK // 1: 本機 2: 書店

    /**
     * Page size for store requests; after each non-null store response the start index grows by
     * this amount.
     */
    val mCurrentLength: Int = 30

    /**
     * Stays null until the first store response arrives, and onLoadMore does nothing while it is
     * null.
     */
    internal var mSearchResultTotal: Int? = null

    /**
     * Offset of the next store page, going 0, 30, 60 and so on as responses arrive.
     */
    internal var mCurrentStartIndex = 0

    private val dateFormatHelper: IDateTimeFormatHelper =
        DateTimeFormatHelperFactory.getHelper("yyyyMMddHHmmss", Locale.getDefault())

    var endLessOnScrollBookCoverListener: EndLessOnScrollListener? = null

    /**
     * Id of the chosen category item, passed to the pop-up builder each time the menu opens.
     */
    private var itemId: Int = 0

    init {
        mCurrentSearchType = searchType
        mCurrentKeyWord = userQueryKeyword
        // The adapter is created before init() because initView attaches it to the RecyclerView.
        bookAdapter =
            BookAdapter(
                context,
                PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL"),
                OpenBookSource.BOOK_STORE,
                isFromSearchBookView = true
            ).apply {
                onClickListener = onBookUIUtilClickListener
                onLongClickListener = onBookUIUtilLongClickListener
                bookNameUIClickListener = onBookUIUtilClickListener
                deleteButtonClickListener = onBookNameUIDeleteButtonClickListener
            }
        // Must run before searchBooks, which touches vbBookCase.
        init()

        // Local searches fetch nothing here; their results arrive later through
        // searchLocalCompleted.
        if (mCurrentSearchType == SEARCH_STORE_BOOK) {
            searchBooks()
        }
        // Starts on the "all" filter, which matches the button text set in hideNoUseViews.
        itemId = R.id.search_filter_all
    }

    private fun isLocalSearch(): Boolean = mCurrentSearchType == SEARCH_LOCAL_BOOK

    internal fun showEmptyView(isShow: Boolean) {
        if (isShow) {
            vb.tvNoData.text = context.getString(R.string.hint_searching_no_found)
            vb.tvNoData.visibility = View.VISIBLE
        } else {
            vb.tvNoData.visibility = View.GONE
        }
    }

    private fun init() {
        // Passing true attaches the inflated layout as a child of this view.
        vb = ViewBookListBinding.inflate(LayoutInflater.from(context), this, true)
        vbBookCase = vb.layoutContent
        initView()
        setListeners()
    }

    private fun initView() {
        with(vbBookCase) {
            rvBooks.setHasFixedSize(true)
            rvBooks.layoutManager = GridLayoutManager(rvBooks.context, DisplayUtil.getBookCaseColumn(rvBooks.context))
            rvBooks.adapter = bookAdapter
            rvBooks.addSpacingItemDecoration()
            // Hands the list and the mode button to the base view's fields.
            mRecycleBookCoverView = rvBooks
            mBtnSwitchBookCoverName = btnModeChange
            slRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.color_swipe_refresh))
            hideNoUseViews()
        }
    }

    /**
     * The base listeners are set first; infinite scrolling is added only for store searches and
     * the category filter only for local ones.
     */
    override fun setListeners() {
        super.setListeners()
        if (mCurrentSearchType == SEARCH_STORE_BOOK) {
            endLessOnScrollBookCoverListener = object : EndLessOnScrollListener(
                vbBookCase.rvBooks.layoutManager as GridLayoutManager
            ) {
                override fun onLoadMore(currentPage: Int) {
                    // Example: with a total of 75, loads happen at index 30 and 60, the index then
                    // becomes 90, and 75 > 90 is false, so paging stops.
                    if (mSearchResultTotal != null && mSearchResultTotal!! > mCurrentStartIndex) {
                        vbBookCase.slRefresh.isRefreshing = true
                        searchBooks()
                    }
                }
            }.apply { vbBookCase.rvBooks.addOnScrollListener(this) }
        }
        if (isLocalSearch()) {
            setupFilterPopUpMenu()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the scroll listener, which exists only for store searches.
        endLessOnScrollBookCoverListener?.let {
            vbBookCase.rvBooks.removeOnScrollListener(it)
        }
    }

    /**
     * For a local search this only turns the spinner on. When offline, a toast is shown and a null
     * result is completed, which stops the spinner and shows the empty view if nothing is listed.
     */
    fun searchBooks() {
        vbBookCase.slRefresh.isRefreshing = true
        if (mCurrentSearchType == SEARCH_STORE_BOOK) {
            if (!NetworkStatusMonitor.isConnected()) {
                context.showToast(
                    Toast.LENGTH_LONG,
                    R.string.search_result_page_offline_text
                )
                searchStoreCompleted(null)
                return
            }
            searchStoreBooks()
        }
    }

    fun refreshItems() {
        // Clears the scroll listener's loading flag, then rebinds only the rows currently on
        // screen.
        endLessOnScrollBookCoverListener?.setLoading(false)
        (vbBookCase.rvBooks.layoutManager as? GridLayoutManager)?.let { gridLayoutManager ->
            val firstItem = gridLayoutManager.findFirstVisibleItemPosition()
            val lastItem = gridLayoutManager.findLastVisibleItemPosition()
            bookAdapter?.notifyItemRangeChanged(firstItem, lastItem - firstItem + 1)
        }
    }

    /**
     * 搜尋書城書籍
     */
    private fun searchStoreBooks() {
        // Runs in the caller's scope; an empty keyword skips the request and completes with null.
        lifecycleScope.launch {
            if (mCurrentKeyWord.isNotEmpty()) {
                vbBookCase.slRefresh.isRefreshing = true
                val result = mISearchBookService.searchStoreBooks(
                    mCurrentKeyWord,
                    mCurrentStartIndex,
                    mCurrentLength
                )
                searchStoreCompleted(result)
            } else {
                searchStoreCompleted(null)
            }
        }
    }

    /**
     * Replaces the list when the adapter is empty or the search is local, since a local result is
     * a full set. Otherwise the new store page is appended.
     */
    internal fun setRecyclerDataByBooks(items: List<Book>) {
        if (bookAdapter?.itemCount == 0 || isLocalSearch()) {
            bookAdapter?.submitList(items)
        } else {
            bookAdapter?.addItems(items)
        }
    }

    private fun searchStoreCompleted(result: JsonSearchBookList?) {
        // Launched as a coroutine because the JSON conversion is a suspend call.
        lifecycleScope.launch {
            if (result != null) {
                // Store result count
                mSearchResultTotal = result.total
                // Show books onto the view
                val books: List<Book> = transJsonSearchBookListToBookList(result)
                for (book in books) {
                    // Every store book is tagged "search", while local results are tagged
                    // "search_local".
                    book.objectSource = "search"
                }
                setRecyclerDataByBooks(books)
                // Reports the total only when the host context is a SearchResultActivity.
                if (context is SearchResultActivity) {
                    (context as SearchResultActivity).setSearchStoreResultCount(mSearchResultTotal!!)
                }
                // Advance to the next startIndex
                mCurrentStartIndex += mCurrentLength

                // The empty view shows only when this page is empty and the adapter also has
                // nothing listed.
                showEmptyView(books.isEmpty() && (bookAdapter?.currentList?.isEmpty() == true))
            } else {
                // A null result, from being offline, an empty keyword or the service, leaves the
                // list as it is.
                showEmptyView(bookAdapter?.currentList?.isEmpty() == true)
            }
            // Clears the loading flag so the endless listener can ask for the next page.
            endLessOnScrollBookCoverListener?.setLoading(false)
            finishLoadData()
        }
    }

    fun showSwipe(isShow: Boolean) {
        vbBookCase.slRefresh.isRefreshing = isShow
    }

    /**
     * A null list changes nothing in the grid but still stops the spinner.
     */
    fun searchLocalCompleted(books: List<Book>?) {
        books?.let {
            for (book in it) {
                book.objectSource = "search_local"
            }

            setRecyclerDataByBooks(it)
            showEmptyView(it.isEmpty())
        }

        finishLoadData()
    }

    internal fun finishLoadData() {
        vbBookCase.slRefresh.isRefreshing = false
    }

    /**
     * Runs on the Default dispatcher. Entries without a deliverId are skipped, a missing name or
     * image becomes an empty string, and every book starts as "UNDOWNLOADED".
     */
    internal suspend fun transJsonSearchBookListToBookList(list: JsonSearchBookList): MutableList<Book> =
        withContext(Dispatchers.Default) {
            val books: MutableList<Book> = ArrayList()
            list.data?.let { data ->
                for (searchBookData in data) {
                    searchBookData.deliverId?.let { deliverId ->
                        val book = Book().apply {
                            deliver_id = deliverId
                            title = searchBookData.contentName ?: ""
                            cover = searchBookData.imgUrl ?: ""
                            authors = searchBookData.author
                            goodsCode = searchBookData.goodsCode
                            publish_date = transTimeStampToDateStr(searchBookData.onDate ?: "")
                            status = "UNDOWNLOADED"
                            // Copy format flags from the locally stored book, if any
                            val searchId = BookBodyType.changeProductionBookDeliverId(deliverId)
                            mIBookService.getBookByDeliverId(searchId)?.let { book ->
                                isHdPdf = book.isHdPdf
                                is_embedded_video = book.is_embedded_video
                                is_provide_text = book.is_provide_text
                            }
                        }
                        books.add(book)
                    }
                }
            }
            return@withContext books
        }

    /**
     * An empty string gives "". A non-numeric value such as "abc" throws on toLong, which is
     * logged and also gives "".
     */
    internal fun transTimeStampToDateStr(timeStamp: String): String {
        return if (timeStamp.isEmpty()) {
            ""
        } else {
            try {
                dateFormatHelper.format(timeStamp.toLong())
            } catch (e: Exception) {
                LogUtils.e(tagName, e.message, e)
                ""
            }
        }

    }

    private fun hideNoUseViews() {
        with(vb) {
            toolbar.visibility = View.GONE
            with(vbBookCase) {
                btnFollow.visibility = View.GONE
                // The category filter shows only for local searches; the toolbar, follow button,
                // sort group and buy-now bar are always hidden.
                groupCategoryTypeChange.visibility = if (isLocalSearch()) View.VISIBLE else View.GONE
                btnCategoryTypeChange.text = context.getString(R.string.search_result_filter_all)
                groupSortTypeChange.visibility = View.GONE
            }
            layoutBuyNow.root.visibility = View.GONE
            // Pull-to-refresh is disabled, so the spinner is driven only by the code.
            vbBookCase.slRefresh.isEnabled = false
        }
    }

    /**
     * Trial ids are ignored. The adapter entry is found under the free-book form of the id; if the
     * account owns the book, that entry's deliver_id is rewritten to the given id and the entry is
     * replaced at its position. If no entry matches, nothing happens.
     */
    fun changeFormalBookFromAdapter(deliverId: String) {
        if (BookBodyType.isTrial(deliverId)) {
            return
        }
        lifecycleScope.launch {
            val freeBookDeliverId = BookBodyType.changeFreeBookDeliverId(deliverId)
            val book = bookAdapter?.getItemByDeliverId(freeBookDeliverId) ?: return@launch

            val subId = AccountDataManager.getSubid()
            if (mISearchBookService.hasOwnThisBook(subId, deliverId)) {
                bookAdapter?.let {
                    val bookPosition = it.getItemPositionByDeliverId(freeBookDeliverId)
                    book.deliver_id = deliverId
                    it.resetItemByPos(book, bookPosition)
                }
            }
        }
    }

    private fun setupFilterPopUpMenu() {
        with(vbBookCase) {
            clBookTypeChange.setOnClickListener { view ->
                PopWindowsUtils.initFixedItemsPopUpWindow(context, R.layout.layout_popup_menu_book_type, itemId, SortType.BOOK_TYPE) {
                    // The analytics event is sent on every pick, even when the same category is
                    // chosen again.
                    MomoAnalyticsUtil.clickCategoryBtn(
                        context.getString(R.string.momo_ga_screen_name_search_result_page),
                        it.text.toString(),
                        ""
                    )
                    itemId = it.id
                    // Picking the already-shown category neither starts the spinner nor notifies
                    // the listener.
                    if (btnCategoryTypeChange.text != it.text) {
                        btnCategoryTypeChange.text = it.text
                        slRefresh.isRefreshing = true
                        onFilterChangedListener?.onFilterChanged(it.id)
                    }
                }.also { window ->
                    PopWindowsUtils.showPopupWindow(context, window, view)
                }
            }
        }
    }

    /**
     * Receives the view id of the chosen category menu item.
     */
    interface OnFilterChangedListener {
        fun onFilterChanged(filter: Int)
    }

    companion object {
        /**
         * Values compared against the constructor's searchType.
         */
        const val SEARCH_LOCAL_BOOK = 1 // 本機

        const val SEARCH_STORE_BOOK = 2 // 書店
    }
}
