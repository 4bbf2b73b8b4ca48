/*
 * Shows the downloaded books as a grid or a single-column list, and reloads them from the view
 * model on every resume and after a download finishes or is cancelled. The view model's
 * downloadZoneBooks LiveData feeds setRecyclerDataByBooks, which switches between the list and the
 * empty-state text and submits the books to BookAdapter. A shared view-mode value in ConfigParam
 * is written by the mode button and observed in bindLiveData, which sets the span count and the
 * adapter's view mode. Two BookUtils LiveData streams open re-download, purchase or delete
 * dialogs. onCreate inflates the binding before any other init step, because each of those steps
 * reads it.
 */
package com.ixvinix.myBook.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.constants.ConfigParam
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.feature.Features
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.databinding.ViewBookListBinding
import com.ixvinix.myBook.foundation.ext.edgeToEdge
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.service.BookCaseService
import com.ixvinix.myBook.service.GetBookAgainService
import com.ixvinix.myBook.service.IGetBookAgainService
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.util.DialogUtils
import com.ixvinix.myBook.viewmodel.DownloadPageActivityViewModel
import com.ixvinix.mybook.api.bean.JsonSalableStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadPageActivity : BaseActivity() {
    private lateinit var binding: ViewBookListBinding
    private val baseUrl = PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL")

    private var isPause = false
    /**
     * Set by onScrollListener when the scroll state changes and read by adapterDataObserver when
     * items move, so the view can return to where the user last stopped. It starts at 0.
     */
    private var mCoverFirstVisiblePos: Int = 0
    /**
     * Stays null until initService runs in onCreate, so every call through it uses a safe call.
     */
    var mIGetBookAgainService: IGetBookAgainService? = null

    /**
     * Built on first access. The factory builds BookCaseService from the application context, so
     * the service does not keep a reference to the activity.
     */
    private val viewModel: DownloadPageActivityViewModel by lazy {
        val context = applicationContext
        ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this) { savedStateHandle ->
                DownloadPageActivityViewModel(
                    BookCaseService(context),
                )
            },
        )[DownloadPageActivityViewModel::class.java]
    }

    /**
     * When the adapter reports moved items, the list scrolls back to the last recorded first
     * visible position, so a reorder does not leave the view somewhere else.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            binding.layoutContent.rvBooks.scrollToPosition(mCoverFirstVisiblePos)
        }
    }

    /**
     * Created on first access, which happens in initView. One listener handles clicks on both the
     * cover and the book name. The data observer registered here is removed in onDestroy.
     */
    private val mBookAdapter: BookAdapter by lazy {
        BookAdapter(
            this,
            baseUrl,
            OpenBookSource.DOWNLOAD,
            false,
            false,
            false,
        ).apply {
            onClickListener = onBookUIUtilClickListener
            onLongClickListener = onBookUIUtilLongClickListener
            bookNameUIClickListener = onBookUIUtilClickListener
            deleteButtonClickListener = onBookNameUIDeleteButtonClickListener

            registerAdapterDataObserver(adapterDataObserver)
        }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The cast succeeds for the grid set in initView, because GridLayoutManager extends
            // LinearLayoutManager. The value falls back to 0 only when there is no linear layout
            // manager.
            val layoutManager = binding.layoutContent.rvBooks.layoutManager as? LinearLayoutManager
            mCoverFirstVisiblePos = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
        }
    }

    /**
     * Passed to the re-download dialog so that it can reload the download list.
     */
    private val loadDBRunnable = Runnable {
        viewModel.queryDownloadZoneBooks()
    }

    /**
     * Looks up the book on the IO dispatcher and changes its status in memory only for PAUSE. It
     * then updates that single adapter item on the main thread, and the item may be null if no
     * book matches. FINISH and CANCEL also reload the whole list.
     */
    override fun onUpdateDownloadBooks(action: String, deliverId: String) {
        super.onUpdateDownloadBooks(action, deliverId)
        lifecycleScope.launch {
            val book = withContext(Dispatchers.IO) {
                mIBookService.getBookByDeliverId(deliverId)?.let {
                    if (action == "PAUSE") {
                        it.status = "PAUSE"
                    }
                    it
                }
            }
            mBookAdapter.setItemByBook(book, deliverId)
            if (action == "FINISH") {
                viewModel.queryDownloadZoneBooks()
            } else if (action == "CANCEL") {
                // In list mode (value 1), the reload after a cancel waits 250 ms. In grid mode it
                // runs at once.
                val isListMode = ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.value == 1
                if (isListMode) {
                    binding.layoutContent.rvBooks.postDelayed(
                        {
                            viewModel.queryDownloadZoneBooks()
                        },
                        250L,
                    )
                } else {
                    viewModel.queryDownloadZoneBooks()
                }
            }
        }
    }

    /**
     * A null book is ignored, so a dialog opens only when a book is emitted.
     */
    private val bookInMonthlyServiceObserver = Observer { book: Book? ->
        if (book != null) {
            DialogUtils.showReDownloadBookDialog(this, book, loadDBRunnable)
        }
    }

    /**
     * Acts only when the activity is not finishing and result is "00". isSalable "1" with a
     * deliverId asks the user to buy; any other isSalable value shows the delete dialog. For
     * example, result "00" with isSalable "0" opens the delete dialog, and a result other than
     * "00" does nothing.
     */
    private val bookSalableStatusLiveData = Observer { jsonSalableStatus: JsonSalableStatus? ->
        if (jsonSalableStatus != null) {
            if (!isFinishing && "00" == jsonSalableStatus.result) {
                if ("1" == jsonSalableStatus.isSalable) {
                    val deliveryId = jsonSalableStatus.deliverId
                    if (deliveryId != null) {
                        DialogUtils.showAskPurchaseDialog(this, deliveryId)
                    }
                } else {
                    DialogUtils.showDeleteBookDialog(this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewBookListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (Features.edgeToEdge.isEnabled) {
            edgeToEdge()
        }
        initToolbar()
        initView()
        initService()
        setListeners()
        bindLiveData()
        MomoAnalyticsUtil.screenView(getString(R.string.DownloadPageActivity))
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    /**
     * Undoes the registrations made in initView, the adapter setup and bindLiveData.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.layoutContent.rvBooks.removeOnScrollListener(onScrollListener)
        mBookAdapter.unregisterAdapterDataObserver(adapterDataObserver)
        BookUtils.isBookInMonthlyServiceLiveData().removeObserver(bookInMonthlyServiceObserver)
        BookUtils.isBookSalableStatusLiveData().removeObserver(bookSalableStatusLiveData)
    }

    /**
     * Runs after onCreate and on every return to the foreground, so the list is queried again each
     * time the screen becomes visible.
     */
    override fun onResume() {
        super.onResume()
        isPause = false
        viewModel.queryDownloadZoneBooks()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initToolbar() {
        binding.toolbar.visibility = View.VISIBLE
        val strGoBack = getString(R.string.home_title)
        binding.toolbar.setMainTitle(getString(R.string.download_zone_title))
        binding.toolbar.setPreviousTitle(strGoBack)
        binding.toolbar.setOnBackClickListener { finish() }
    }

    /**
     * Starts as a grid with the device's column count. The view-mode observer in bindLiveData then
     * changes spanCount. Category, sort, follow and buy-now controls are hidden, and swipe refresh
     * is turned off.
     */
    private fun initView() {
        binding.layoutContent.rvBooks.run {
            val bookCaseColumn = DisplayUtil.getBookCaseColumn(applicationContext)
            layoutManager = GridLayoutManager(applicationContext, bookCaseColumn)
            adapter = mBookAdapter
            addSpacingItemDecoration()
            addOnScrollListener(onScrollListener)
        }
        binding.layoutContent.run {
            groupCategoryTypeChange.visibility = View.GONE
            groupSortTypeChange.visibility = View.GONE
            btnFollow.visibility = View.GONE
        }
        binding.layoutBuyNow.root.visibility = View.GONE
        binding.layoutContent.slRefresh.run {
            enableSwipeRefreshLayout(this, false)
        }
    }

    private fun initService() {
        mIGetBookAgainService = GetBookAgainService(applicationContext)
    }

    /**
     * A null list shows the empty-state text and leaves the adapter unchanged. An empty list shows
     * the same text but is still submitted. Sort type is set to newest before every submit.
     */
    private fun setRecyclerDataByBooks(books: List<Book>?) {
        showDataView(!books.isNullOrEmpty())
        books?.run {
            mBookAdapter.sortType = R.id.sort_by_newest
            mBookAdapter.submitList(books)
        }
    }

    private fun showDataView(isShow: Boolean) {
        if (isShow) {
            binding.layoutContent.root.visibility = View.VISIBLE
            binding.tvNoData.visibility = View.GONE
        } else {
            binding.layoutContent.root.visibility = View.GONE
            binding.tvNoData.visibility = View.VISIBLE
        }
    }

    private fun setListeners() {
        val btnModeChange = binding.layoutContent.btnModeChange
        // Flips the mode: 1 becomes 0, and any other value becomes 1. Only the icon changes here;
        // the layout changes in the observer in bindLiveData.
        btnModeChange.setOnClickListener {
            val currentViewModel = ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.value
            if (currentViewModel == 1) {
                btnModeChange.setImageResource(R.drawable.icb_view_list)
                ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.value = 0
            } else {
                btnModeChange.setImageResource(R.drawable.icb_view_graph)
                ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.value = 1
            }
        }
    }

    private fun bindLiveData() {
        ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.observe(this) {
            val layoutManager = binding.layoutContent.rvBooks.layoutManager as? GridLayoutManager
            // Mode 0 shows a multi-column grid, any other mode a single column
            layoutManager?.run {
                spanCount = if (it == 0) DisplayUtil.getBookCaseColumn(this@DownloadPageActivity) else 1
            }
            mBookAdapter.run {
                viewMode = it
                // Rebinds every item in place so that each row is drawn in the new view mode
                // without changing the list's structure.
                notifyItemRangeChanged(0, itemCount)
            }
        }

        // Null emissions are skipped, so the list shown before stays in place.
        viewModel.downloadZoneBooks.observe(this) { bookList ->
            if (bookList != null) {
                setRecyclerDataByBooks(bookList)
            }
        }
        // Both streams are observed with the activity as owner. The same observer objects are
        // removed explicitly in onDestroy.
        BookUtils.isBookSalableStatusLiveData().observe(this, bookSalableStatusLiveData)
        BookUtils.isBookInMonthlyServiceLiveData().observe(this, bookInMonthlyServiceObserver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1001 is handled; other request codes do nothing.
        lifecycleScope.launch {
            when (requestCode) {
                1001 -> {
                    when {
                        // Any result code other than 1012 returns OPEN_READING_RECORD_PAGE to the
                        // caller and closes this screen.
                        resultCode != 1012 -> {
                            setResult(OPEN_READING_RECORD_PAGE)
                            finish()
                        }

                        else -> {
                            // Continues only when both DELIVERY_ID and serviceCode are present and
                            // not empty.
                            data?.getStringExtra("DELIVERY_ID")?.let { deliverId ->
                                if (deliverId.isNotEmpty()) {
                                    data.getStringExtra("serviceCode")?.takeIf { serviceCode ->
                                        serviceCode.isNotEmpty()
                                    }?.let {
                                        // If no book matches the id, nothing happens. Otherwise
                                        // its download is cleaned first, then the book and service
                                        // code are checked against the monthly service.
                                        mIBookService.getBookByDeliverId(deliverId)?.let { book ->
                                            mIGetBookAgainService?.cleanDownloadBook(book)
                                            mIGetBookAgainService?.isExistInMonthlyServiceByDeliverId(book, it)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * The result code sent back to the caller when request 1001 ends with any code other than
     * 1012.
     */
    companion object {
        const val OPEN_READING_RECORD_PAGE = 200
    }
}
