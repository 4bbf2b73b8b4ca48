/*
 * Shows the user's reading records in a vertical list with pull-to-refresh and keeps the rows in
 * step with download events. Records come from a view model backed by a repository. The fragment
 * observes the view model's record list and loading state, pushes each list into the adapter and
 * shows an empty view when there are none. Each resume or unhide starts a download-and-refresh
 * with the timer check on, while a manual pull does the same with it off. Download callbacks
 * either reload the whole list or patch one row by deliver id on the main thread.
 */
package com.ixvinix.myBook.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.ReadRecordAdapter
import com.ixvinix.myBook.callback.IDownloadStatusChangedListener
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.databinding.FragmentReadRecordBinding
import com.ixvinix.myBook.greendao.bean.ReadingRecord
import com.ixvinix.myBook.repository.ReadingRecordRepo
import com.ixvinix.myBook.service.BookService
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.viewmodel.ReadingRecordViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReadRecordFragment : BaseFragment(), IDownloadStatusChangedListener {

    private var _binding: FragmentReadRecordBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, because _binding is null
     * outside the view's lifetime.
     */
    private val binding get() = _binding!!

    private val readingRecordRepo: ReadingRecordRepo by lazy {
        ReadingRecordRepo(requireContext())
    }

    private val viewModel: ReadingRecordViewModel by lazy {
        ReadingRecordViewModel(readingRecordRepo)
    }

    /**
     * Building the adapter also sets the previous title on the shared click listener, so that
     * happens once, the first time the adapter is used.
     */
    private val readingRecordAdapter: ReadRecordAdapter by lazy {
        onBookUIUtilClickListener.settingPreviousTitle(getString(R.string.read_record_title))
        ReadRecordAdapter(onBookUIUtilClickListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReadRecordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they stop before onDestroyView nulls the
        // binding they write to.
        initObserver()
        initView()
        sendGoogleAnalytics()
    }

    private fun sendGoogleAnalytics() {
        // The view mode is stored before the screen view is sent, and "source" is stored only
        // after that call.
        AnalyticsUtil.customDimensionMap["bookcaseViewMode"] =
            BookUtils.getBookcaseViewMode()
        AnalyticsUtil.sendGAScreenView(
            context,
            getString(R.string.tab_reading_record),
            ""
        )
        AnalyticsUtil.customDimensionMap["source"] =
            getString(R.string.tab_reading_record)
    }

    override fun onResume() {
        super.onResume()
        fragmentOnResume()
    }

    /**
     * A fragment that is shown again through show/hide gets no onResume, so unhiding runs the same
     * refresh path.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) fragmentOnResume()
    }

    fun fragmentOnResume() {
        setReadingRecord(true)
        MomoAnalyticsUtil.screenView(getString(R.string.read_record_title))
    }

    private fun initObserver() {
        with(viewModel) {
            readingRecordLiveData.observe(viewLifecycleOwner) {
                setReadingRecordToRecycler(it.toMutableList())
            }
            loadingStateLiveData.observe(viewLifecycleOwner) {
                // Every state other than Finish, including any added later, keeps the spinner
                // showing.
                binding.srlReadingRecord.isRefreshing =
                    it !is ReadingRecordViewModel.LoadingState.Finish
            }
        }
    }

    private fun setReadingRecordToRecycler(readingRecordList: List<ReadingRecord>) {
        readingRecordAdapter.apply {
            setItems(readingRecordList)
            // The whole list is redrawn on each emission, and the item animator is off (see
            // initView), so there are no per-row animations.
            notifyDataSetChanged()
        }
        binding.emptyView.isVisible = readingRecordList.isEmpty()
    }

    private fun initView() {
        with(binding) {
            srlReadingRecord.apply {
                // A manual pull passes false, while resume and unhide pass true.
                setOnRefreshListener { setReadingRecord(false) }
                setColorSchemeColors(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_swipe_refresh
                    )
                )
            }
            rvReadingRecord.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                itemAnimator = null
                adapter = readingRecordAdapter
            }
        }
    }

    private fun setReadingRecord(isTimerCheck: Boolean) {
        viewModel.apply {
            downloadReadingRecord(isTimerCheck)
            refresh()
        }
    }

    fun onUpdateDownloadBooks(action: String, deliverId: String?, percentage: String) {
        // Events with a null deliver id are dropped without any update.
        deliverId?.let { onDownloadStatusChanged(action, it, percentage) }
    }

    override fun onDownloadStatusChanged(action: String?, deliverId: String, percentage: String) {
        // Runs on the main thread because it changes adapter rows. The repository lookup below
        // also runs on this thread.
        this.lifecycleScope.launch(Dispatchers.Main) {
            // For these four action strings, the whole list is reloaded from the view model. Any
            // other action changes a single row.
            if (action == "CANCEL" ||
                action == "FINISH" ||
                action == "key_broadcast_close_book" ||
                action == "KEY_BROADCAST_DELETE_BOOK_LIST"
            ) {
                viewModel.refresh()
            } else {
                val readingRecord =
                    readingRecordRepo.getReadingRecordByDownloadDeliverId(deliverId)
                if (null != readingRecord) {
                    if (action == "PAUSE") {
                        readingRecord.book?.status = "PAUSE"
                    }
                }

                // A record found for the id replaces its row, already marked PAUSE for a pause
                // event. Without a record, only the percentage for that id changes.
                if (null != readingRecord) {
                    // replace item
                    readingRecordAdapter.setItem(deliverId, readingRecord)
                } else {
                    // just update item value
                    readingRecordAdapter.setItemDownloadPercentage(action, deliverId, percentage)
                }
            }

            val book = withContext(Dispatchers.IO) {
                BookService(requireContext()).getBookByDeliverId(deliverId)
            }

            if (null != book) {
                if (action == "PAUSE") {
                    book.status = "PAUSE"
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy. From here on, reading binding throws until the next
        // onCreateView.
        _binding = null
    }
}
