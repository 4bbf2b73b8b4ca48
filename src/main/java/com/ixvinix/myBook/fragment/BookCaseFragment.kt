/*
 * Shows the user's book case as a list fed by BookCaseViewModel, reloading from the repository on
 * every resume and redrawing the adapter and header controls whenever the view model's LiveData
 * changes. onViewCreated builds the adapter first, then the observers, then a download-status
 * receiver. The receiver pushes per-book progress into the adapter and shows a toast when a
 * download reaches "100". A pending filter held in PropertiesModel is copied into
 * "latestFocusBookPackage" when the observers are set up, on resume and on unhide. The view
 * binding and the receiver live only between onCreateView and onDestroyView.
 */
package com.ixvinix.myBook.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.core.common.constant.BookCoverViewMode
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.receiver.DownloadStatusReceiver
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.databinding.FragmentBookCaseNewBinding
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.repository.MyBookCaseRepo
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.view.MomoBookRecyclerLayout
import com.ixvinix.myBook.viewmodel.BookCaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookCaseFragment : BaseFragment() {

    companion object {
        private const val TAG = "BookCaseFragment"
    }

    private var _binding: FragmentBookCaseNewBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private var bookAdapter: BookAdapter? = null
    private var downloadReceiver: DownloadStatusReceiver? = null

    /**
     * Built by hand on first access and kept by this fragment instance; requireContext means that
     * first access must come while the fragment is attached.
     */
    private val viewModel: BookCaseViewModel by lazy {
        BookCaseViewModel(
            MyBookCaseRepo(requireContext())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBookCaseNewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created before the observers, which reach it through bookAdapter?. and
        // drop updates while it is null.
        initBookAdapter()
        initObserver()
        initDownloadReceiver()
        with(binding.rvMomoBook) {
            setDatePopUpMenu(MomoBookRecyclerLayout.DateMenuType.DATE_WITHOUT_HOTTEST_TYPE)
            setBookPopUpMenu()
            // Inside with, this.binding is the MomoBookRecyclerLayout's own binding, not the
            // fragment's.
            this.binding.rvBooks.addSpacingItemDecoration()
        }
    }

    override fun onResume() {
        super.onResume()
        consumePendingBookCaseFilter()
        // Every resume reloads the book case; onHiddenChanged below only reapplies the filter and
        // logs the screen, without reloading.
        viewModel.downloadBookCase(true)
        fragmentOnResume()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            consumePendingBookCaseFilter()
            fragmentOnResume()
        }
    }

    fun fragmentOnResume() {
        val cName = getString(R.string.book_case_title)
        MomoAnalyticsUtil.screenView(cName)
    }

    private fun initObserver() {
        // Defaults are set before observing: the all-books type and the newest-first sort id.
        viewModel.defaultLatestBookType.set(getString(R.string.my_book_case_all_books))
        viewModel.defaultSortType.set(R.id.sort_by_newest)
        // With no queued filter, the focus package is reset to all books, so each new view starts
        // unfiltered.
        if (!consumePendingBookCaseFilter()) {
            PropertiesModel.setPropertiesValue(
                "latestFocusBookPackage",
                getString(R.string.my_book_case_all_books)
            )
        }
        // distinctUntilChanged skips an emission equal to the previous list, so identical data is
        // not resubmitted; the sort preference is read again for each new list.
        viewModel.bookCaseBooksLiveData.distinctUntilChanged()
            .observe(viewLifecycleOwner, Observer {
                bookAdapter?.sortType =
                    BookUtils.getSortingPreference()
                bookAdapter?.submitList(it) {}
            })
        viewModel.bookTypeSP.observe(viewLifecycleOwner, Observer {
            with(binding.rvMomoBook) {
                // The !! throws if bookTypeSP ever emits null.
                setBookTypeText(it!!)
                setBookPopUpMenu()
            }
        })
        viewModel.sortTypeSP.distinctUntilChanged().observe(viewLifecycleOwner, Observer {
            // Only the publish-date and recently ids get their own labels; any other id, including
            // the default sort_by_newest, shows the buy-date label.
            val sortString = when (it) {
                R.id.sort_by_publish_date -> getString(R.string.book_store_sort_change_publish_date)
                R.id.sort_by_recently -> getString(R.string.book_store_sort_change_recently)
                else -> getString(R.string.book_store_sort_change_buy_date)
            }
            with(binding.rvMomoBook) {
                setDateTypeText(sortString)
                setDatePopUpMenu(MomoBookRecyclerLayout.DateMenuType.DATE_WITHOUT_HOTTEST_TYPE)
            }
        })
        viewModel.isRefreshing.observe(viewLifecycleOwner, Observer {
            binding.rvMomoBook.setIsSwipeRefreshing(it!!)
        })
    }

    // Applies a pending book case filter once, then clears it; returns whether one was applied.
    private fun consumePendingBookCaseFilter(): Boolean {
        val pendingFilter = PropertiesModel.getPropertiesValue("pendingBookCaseFilter")
        // Null and empty both count as no filter; the key is removed before the copy, so a queued
        // filter is applied once.
        if (!pendingFilter.isNullOrEmpty()) {
            PropertiesModel.removeKey("pendingBookCaseFilter")
            PropertiesModel.setPropertiesValue("latestFocusBookPackage", pendingFilter)
            return true
        }
        return false
    }

    private fun initBookAdapter() {
        bookAdapter = BookAdapter(
            context = requireContext(),
            baseUrl = PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL"),
            mOpenBookSource = OpenBookSource.BOOK_SHELF
        ).apply {
            onClickListener = onBookUIUtilClickListener
            onLongClickListener = onBookUIUtilLongClickListener
            bookNameUIClickListener = onBookUIUtilClickListener
            deleteButtonClickListener = onBookNameUIDeleteButtonClickListener
            binding.rvMomoBook.setAdapter(this)
        }
        binding.rvMomoBook.apply {
            setDatePopUpMenu(MomoBookRecyclerLayout.DateMenuType.DATE_WITHOUT_HOTTEST_TYPE)
            setIsShowTrackIcon(false)
            setRefreshAction { viewModel.downloadBookCase(true) }
        }
    }

    private fun initDownloadReceiver() {
        // Registered only on API 26 and above; on older devices downloadReceiver stays null and
        // that null is what onDestroyView passes to unregister.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            downloadReceiver =
                DownloadStatusReceiver.register(
                    requireContext(),
                    object :
                        DownloadStatusReceiver.DownloadStatusWithErrorHandleListener {
                        override fun onUpdateDownloadBooks(
                            action: String,
                            title: String?,
                            deliverId: String,
                            viewMode: BookCoverViewMode,
                            downloadStatus: DownloadStatus,
                            percentage: String
                        ) {
                            LogUtils.debugWithAppTag(
                                "onUpdateDownloadBooks:action: $action, title: $title, id: $deliverId, viewMode: $viewMode, downloadStatus: $downloadStatus, percentage: $percentage"
                            )
                            // Runs for every update, so the adapter row is refreshed even when no
                            // title comes with it.
                            updatePauseStatus(deliverId, action)
                            // A toast needs both a non-null title and a percentage of exactly
                            // "100"; a string such as "100.0" would not match.
                            title?.let {
                                showDownloadSuccessToast(
                                    percentage = percentage,
                                    title = it
                                )
                            }
                        }

                        override fun onDownloadFail(errorMessage: String, deliverId: String) {
                            showErrorDialog(errorMsg = errorMessage, deliverId)
                        }
                    }
                )
        }
    }

    private fun showErrorDialog(errorMsg: String, deliverId: String) {
        // The dialog's callback deletes the failed book's record, then reloads from the database
        // so the list no longer shows it; a null mIBookService skips the delete but still reloads.
        showRegularDialog(title = getString(R.string.download_book), message = errorMsg) {
            lifecycleScope.launch {
                mIBookService?.deleteMyBookFromDB(deliverId)
                viewModel.getBookCaseFromDB()
            }
        }
    }

    private fun updatePauseStatus(deliverId: String, action: String) {
        // The lookup runs on IO and the adapter update on Main; a null book is still passed on
        // together with deliverId.
        lifecycleScope.launch(Dispatchers.IO) {
            val book = mIBookService?.getBookByDeliverId(deliverId)
            if (book != null && action == "PAUSE") {
                // Only the fetched object's status changes to "PAUSE"; nothing here writes it back
                // to storage.
                book.status = "PAUSE"
            }
            withContext(Dispatchers.Main) {
                bookAdapter?.setItemByBook(book, deliverId)
            }
        }
    }

    private fun showDownloadSuccessToast(percentage: String, title: String) {
        if (percentage == "100") {
            Toast.makeText(
                requireContext(),
                resources.getString(
                    R.string.download_finish_and_read_this_book_in_download_zone,
                    title
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver is unregistered while the fragment is still attached, so requireContext
        // succeeds, and before the binding is cleared.
        DownloadStatusReceiver.unregister(requireContext(), downloadReceiver)
        _binding=null
    }
}
