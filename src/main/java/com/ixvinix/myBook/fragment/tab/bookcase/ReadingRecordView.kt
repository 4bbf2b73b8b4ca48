/*
 * Shows the user's reading records in a swipe-to-refresh list and keeps single rows in step with
 * download progress. On construction it sets up the binding and list, asks the view model to
 * download and refresh records, and then subscribes to the view model's LiveData with forever
 * observers. Record lists go into the adapter on a main-thread coroutine scope, and the loading
 * state drives the refresh spinner. Download callbacks either reload the whole list or patch one
 * row by deliver id. onDestroy must run: it cancels the scope and removes the observers, because
 * observeForever is not tied to any lifecycle.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.ReadingRecordAdapter
import com.ixvinix.myBook.callback.IDownloadStatusChangedListener
import com.ixvinix.myBook.databinding.FragmentReadingRecordBinding
import com.ixvinix.myBook.fragment.BaseFragment
import com.ixvinix.myBook.greendao.bean.ReadingRecord
import com.ixvinix.myBook.listener.OnBookUIClickListener
import com.ixvinix.myBook.repository.IReadingRecordRepo
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.repository.ReadingRecordRepo
import com.ixvinix.myBook.service.BookService
import com.ixvinix.myBook.viewmodel.ReadingRecordViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReadingRecordView(
    context: Context,
    onBookUIUtilClickListener: OnBookUIClickListener,
    onBookUIUtilLongClickListener: View.OnLongClickListener,
    onBookNameUIDeleteButtonClickListener: View.OnClickListener
) :
    MyBookCaseBaseView(context),
    IDownloadStatusChangedListener {

    /*
     *  Define
     * */
    private val job = Job()
    /**
     * Every coroutine launched here shares job, so cancelling job in onDestroy stops all of them
     * at once.
     */
    private val scope = CoroutineScope(job + Dispatchers.Main)

    private val viewModel: ReadingRecordViewModel by lazy {
        ReadingRecordViewModel(readingRecordRepo)
    }

    private val vb: FragmentReadingRecordBinding by lazy {
        FragmentReadingRecordBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val readingRecordAdapter: ReadingRecordAdapter by lazy {
        ReadingRecordAdapter(onBookUIUtilClickListener)
    }

    private var mMonthlyServiceRepo: MonthlyServiceRepo? = MonthlyServiceRepo(context)
    internal var mIBookService: BookService = BookService(context)
    private val readingRecordRepo: IReadingRecordRepo by lazy {
        ReadingRecordRepo(context)
    }

    /*
     * Observe
     * */
    private val readingRecordObserver = Observer<List<ReadingRecord>> { readingRecord ->
        scope.launch {
            setReadingRecordToRecycler(readingRecord.toMutableList())
        }
    }

    /**
     * The spinner stays on for every state except Finish, and setReadingRecordToRecycler reads
     * that flag to decide whether to show the empty view.
     */
    private val loadingStateObserver = Observer<ReadingRecordViewModel.LoadingState> { loadingState ->
        vb.srlReadingRecord.isRefreshing = loadingState !is ReadingRecordViewModel.LoadingState.Finish
    }

    /**
     * initView runs first, so the binding is inflated and the adapter attached before any list can
     * arrive; LiveData also hands its current value to an observer as soon as it is added.
     */
    init {
        initView()
        setReadingRecord(true)
        bindLiveData()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        unbindLiveData()
    }

    // 初始化 View
    private fun initView() {
        vb.srlReadingRecord.setColorSchemeColors(ContextCompat.getColor(context, R.color.color_swipe_refresh))
        mRecycleBookCoverView = vb.rvReadingRecord
        mRecycleBookCoverView?.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            itemAnimator = null
            adapter = readingRecordAdapter
            // Returning false lets the RecyclerView still handle the touch; the listener only
            // updates whether the pager may swipe.
            setOnTouchListener { _, _ ->
                mBaseFragment?.get()?.enableScrollViewPager(isViewPagerEnabled)
                return@setOnTouchListener false
            }
        }
        vb.srlReadingRecord.setOnRefreshListener {
            // A manual pull passes false, while the first load in init passes true.
            setReadingRecord(false)
        }
        vb.emptyView.text = context.getString(R.string.reading_record_guide_to_articles)
    }

    /*
     *   Download reading records, then refresh */
    fun setReadingRecord(timerCheck: Boolean) {
        viewModel.downloadReadingRecord(timerCheck)
        viewModel.refresh()
    }

    /*
     *  Bind LiveData
     * */
    private fun bindLiveData() {
        viewModel.readingRecordLiveData.observeForever(readingRecordObserver)
        viewModel.loadingStateLiveData.observeForever(loadingStateObserver)
    }

    private fun unbindLiveData() {
        viewModel.readingRecordLiveData.removeObserver(readingRecordObserver)
        viewModel.loadingStateLiveData.removeObserver(loadingStateObserver)
    }

    // 初始化、刷新資料
    internal fun setReadingRecordToRecycler(allList : List<ReadingRecord>?) {
        readingRecordAdapter.setItems(allList?.toMutableList())
        readingRecordAdapter.notifyDataSetChanged()
        // The empty view is shown only when the list is null or empty and the spinner is off. For
        // example, an empty list that arrives while loading keeps it hidden, and an empty list
        // after Finish shows it.
        val isGone = !allList.isNullOrEmpty() || vb.srlReadingRecord.isRefreshing
        vb.emptyView.visibility = if (isGone) GONE else VISIBLE
    }

    override fun onDownloadStatusChanged(action: String?, deliverId: String, percentage: String) {
        scope.launch {
            when {
                // With no list attached, row updates are skipped, but the book lookup below still
                // runs.
                mRecycleBookCoverView == null -> {
                    // nothing to update in the list
                }
                // These actions reload the whole list through the view model instead of patching
                // one row.
                action == "CANCEL" || action == "FINISH" || action ==
                        "key_broadcast_close_book" || action == "KEY_BROADCAST_DELETE_BOOK_LIST" -> {
                    viewModel.refresh()
                }
                else -> {
                    // This lookup runs on the Main dispatcher, unlike the book lookup below, which
                    // moves to IO. If a record is found, its row is replaced, and PAUSE marks its
                    // book first. If none is found, only the row's percentage is updated by
                    // deliver id.
                    val readingRecord = readingRecordRepo.getReadingRecordByDownloadDeliverId(deliverId)
                    readingRecord?.let {
                        if (action == "PAUSE"){
                            readingRecord.book?.status = "PAUSE"
                        }
                        readingRecordAdapter.setItem(deliverId, readingRecord)
                    } ?: run {
                        readingRecordAdapter.setItemDownloadPercentage(action, deliverId, percentage)
                    }
                }
            }
            // This runs after every branch, including the full-refresh one.
            val mBook = withContext(Dispatchers.IO) {
                mIBookService.getBookByDeliverId(deliverId)
            }
            if (mBook != null && action == "PAUSE") {
                mBook.status = "PAUSE"
            }
        }
    }

    fun setBaseFragment(mBaseFragment: BaseFragment) {
        // A weak reference keeps this view from holding the fragment alive; the touch listener
        // reads it with get() and does nothing once it has been cleared.
        this.mBaseFragment = WeakReference(mBaseFragment)
    }
}
