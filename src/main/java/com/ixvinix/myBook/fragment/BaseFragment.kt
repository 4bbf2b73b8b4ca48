/*
 * Base class for fragments that share book deletion, download cancelling, dialogs and
 * network-status handling. Services and repositories are built lazily from the attached context
 * and handed to the click and long-click listeners. A swipe-delete click queries download info,
 * then shows a confirm dialog. On confirm, checkViewBeforeDoCancel either deletes the book on IO
 * or broadcasts a CANCEL intent, depending on the book's status string. onViewCreated subscribes
 * to network status for the view's lifetime and forwards each change to doNetworkStatusChanged,
 * which subclasses override.
 */
package com.ixvinix.myBook.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.ixvinix.myBook.MainActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.ui.customview.StoppableViewPager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.core.repository.IDownloadRepo
import com.ixvinix.myBook.core.service.IPurchaseService
import com.ixvinix.myBook.core.service.PurchaseService
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.foundation.ext.getNotificationManager
import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.fragment.tab.bookcase.MyBookCaseBaseView
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.DownloadInformation
import com.ixvinix.myBook.listener.OnBookUIClickListener
import com.ixvinix.myBook.listener.OnBookUILongClickListener
import com.ixvinix.myBook.repository.IMonthlyServiceRepo
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.service.BookService
import com.ixvinix.myBook.service.IBookService
import com.ixvinix.myBook.util.DialogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseFragment : Fragment() {
    private var mOnScrollListener: RecyclerView.OnScrollListener? = null

    protected var mViewPager: StoppableViewPager? = null
    private var mLastClickTime: Long = 0
    /**
     * Backing field for isMyBookCaseFocus; only read and written through that property.
     */
    private var myBookCaseOnFocus: Boolean = false

    open val isMonthlyViewFocused: Boolean
        get() = false

    private val mIPurchaseService: IPurchaseService by lazy { PurchaseService() }
    /**
     * Each lazy below calls requireContext on first access, so that first access must happen while
     * the fragment is attached or it throws IllegalStateException.
     */
    protected val mMonthlyServiceRepo: IMonthlyServiceRepo? by lazy { MonthlyServiceRepo(requireContext()) }
    protected val mIBookService: IBookService? by lazy { BookService(requireContext()) }
    protected val downloadRepo: IDownloadRepo by lazy { DownloadRepo(requireContext()) }
    /**
     * Built on first use with requireActivity, sharing the same lazily created service and repo
     * instances as this fragment.
     */
    protected val onBookUIUtilClickListener: OnBookUIClickListener by lazy { getOnBookUIClickListenerInstance() }
    protected val onBookUIUtilLongClickListener: OnBookUILongClickListener by lazy { getOnBookUILongClickListenerInstance() }
    /**
     * The book comes from the view's tag_first tag and the swipe row from tag_fifth. A tag that is
     * not a Book, or a book that isDeletable rejects, makes the click do nothing.
     */
    protected var onBookNameUIDeleteButtonClickListener: View.OnClickListener = View.OnClickListener { view ->
        val tag = view.getTag(R.id.tag_first)
        val curItem = tag as? Book
        val swipeLayout = view.getTag(R.id.tag_fifth) as? SwipeLayout
        if (curItem != null && isBookDeletable(curItem)) {
            lifecycleScope.launch {
                // Download info is loaded on the IO dispatcher before the dialog opens, so the
                // confirm callback already holds it.
                val downloadInformation = withContext(Dispatchers.IO) {
                    downloadRepo.queryDownloadInformation(curItem.deliver_id, curItem.serviceCode ?: "")
                }
                // A book with a null status gets no dialog at all.
                if (curItem.status != null) {
                    activity?.let { act ->
                        DialogUtils.showRequestDeleteBookDialog(act, curItem, {
                            swipeLayout?.close()  // Cancel action
                        }, {
                            onBookRequestDeleteConfirmAction(curItem, downloadInformation, swipeLayout)
                        })
                    }
                }
            }
        }
    }

    var isMyBookCaseFocus: Boolean
        get() = myBookCaseOnFocus
        set(value) {
            myBookCaseOnFocus = value
        }

    internal fun onBookRequestDeleteConfirmAction(
        curItem: Book,
        downloadInformation: DownloadInformation?,
        swipeLayout: SwipeLayout?
    ) {
        // Runs in lifecycleScope, so it is cancelled if the fragment is destroyed. The cancel or
        // delete finishes before the row closes and the analytics event is sent.
        lifecycleScope.launch {
            checkViewBeforeDoCancel(curItem, downloadInformation)
            swipeLayout?.close()
            AnalyticsUtil.sendGAHitEvent(
                context,
                AnalyticsUtil.lastScreenName,
                "",
                getString(R.string.event_category_deleteBook),
                getString(R.string.event_action_delete_single_swipe),
                "1",
                0
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.debugWithAppTag("onViewCreated Fragment: ${this.javaClass.simpleName}")
        bindLiveData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears page listeners registered while this view existed, so they do not outlive it
        // after view recreation.
        if (mViewPager != null) {
            mViewPager!!.clearOnPageChangeListeners()
        }
    }

    protected fun setMyBookCaseBaseViewEventListener(view: MyBookCaseBaseView?) {
        // Passes whatever setOnScrollListener stored; if that has not been called yet, null is
        // passed.
        view?.setRecycleBookCoverViewScrollListener(mOnScrollListener)
    }

    fun enableScrollViewPager(isEnable: Boolean) {
        if (mViewPager != null) {
            // Turns user paging on the view pager on or off; does nothing if no pager was
            // assigned.
            mViewPager!!.isPagingEnabled = isEnable
        }
    }

    fun goToMonthlyServicePage(serviceCode: String) {
        // Silently does nothing unless hosted by MainActivity.
        val activity = activity as? MainActivity ?: return
        // The service code is saved as a property before the bookcase is shown with the
        // monthlyService tab, so that page can read which service to open.
        PropertiesModel.setPropertiesValue("recentMonthlyService", serviceCode)
        activity.showFragmentContent(R.id.menu_my_bookcase, "monthlyService", true)
    }

    fun getCurrentFragment(): Fragment? {
        // Last visible child fragment
        val fragments = childFragmentManager.fragments
        // With children A visible, B hidden and C visible, this returns C; it returns null if none
        // is visible.
        return fragments.lastOrNull { it.isVisible }
    }

    private fun getOnBookUIClickListenerInstance(): OnBookUIClickListener {
        return OnBookUIClickListener(
            requireActivity(), mMonthlyServiceRepo, mIBookService, mIPurchaseService,
            downloadRepo
        )
    }

    private fun getOnBookUILongClickListenerInstance(): OnBookUILongClickListener {
        // The listener receives the same deletable check and a cancel callback that launches
        // checkViewBeforeDoCancel in this fragment's lifecycleScope.
        return OnBookUILongClickListener(requireActivity(), downloadRepo, { curItem ->
            isBookDeletable(
                curItem
            )
        }, { curItem, information ->  lifecycleScope.launch { checkViewBeforeDoCancel(curItem, information) }
        })
    }

    internal suspend fun checkViewBeforeDoCancel(
        curItem: Book?,
        downloadInformation: DownloadInformation?
    ) {
        // PAUSE, SYSTEM_PAUSE, WAITING and FINISH all delete the book. DOWNLOADING instead
        // broadcasts CANCEL with percentage "0". Any other status, or a null book, does nothing.
        if (curItem?.status == "PAUSE" || curItem?.status == "SYSTEM_PAUSE") {
            doCancelDownload(curItem, downloadInformation)
        } else if (curItem?.status == "WAITING") {
            doCancelDownload(curItem, downloadInformation)
        } else if (curItem?.status == "FINISH") {
            doCancelDownload(curItem, downloadInformation)
        } else if (curItem?.status == "DOWNLOADING") {
            broadcastMsg("CANCEL", curItem.deliver_id, "0")
        }
    }

    private suspend fun doCancelDownload(curItem: Book?, downloadInformation: DownloadInformation?) {
        withContext(Dispatchers.IO) {
            // Returns early if the fragment is detached or the book has no deliver id, before
            // requireContext could throw.
            if (context == null) return@withContext
            val deliverId = curItem?.deliver_id ?: return@withContext
            mIBookService?.deleteBook(requireContext(), deliverId, downloadInformation?.service_code ?: "")
            // Also cancels the notification with id 1.
            context?.getNotificationManager()?.cancel(1)
        }
    }

    protected fun broadcastMsg(action: String, deliverId: String, percentage: String?) {
        // An implicit broadcast carrying only an action, so receivers must register a filter for
        // that action string.
        val intent = Intent()
        intent.setAction(action)
        intent.putExtra("DOWNLOAD_ITEM_DELIVER_ID", deliverId)
        intent.putExtra("DOWNLOAD_PERCENTAGE", percentage)
        context?.sendBroadcast(intent)
    }

    fun setOnScrollListener(mOnScrollListener: RecyclerView.OnScrollListener) {
        this.mOnScrollListener = mOnScrollListener
    }

    private fun isBookDeletable(curItem: Book?): Boolean {
        // A status of "UNDOWNLOADED" or "CANCEL" gives false, and so does a group. A null book
        // gives true, because both status checks compare null and the null clause short-circuits.
        return curItem?.status != "UNDOWNLOADED" && curItem?.status != "CANCEL" && (curItem == null || !curItem.isGroup)
    }


    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // Every activity started through this fragment slides in from the right.
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_to_left)
    }

    /**
     * Default does nothing; it is called on each network LiveData emission, including the current
     * value delivered when observation starts.
     */
    open fun doNetworkStatusChanged(isOnline: Boolean) {
    }

    protected open fun indexOfTabId(tabId: String?): Int {
        // Default maps any tab id to index 0.
        return 0
    }

    fun showRegularDialog(
        title: String? = null,
        message: String? = null,
        isCancelable: Boolean = true,
        cancelButtonText: String? = null,
        confirmButtonText: String? = null,
        onCancelAction: (() -> Unit)? = null,
        onConfirmAction: () -> Unit
    ) {
        try {
            // Keeps at most one dialog under the REGULAR_DIALOG tag by dismissing any previous one
            // first, allowing state loss.
            val prev = childFragmentManager.findFragmentByTag("REGULAR_DIALOG")
            if (prev != null) {
                (prev as? DialogFragment)?.dismissAllowingStateLoss()
            }
            val dialogFragment = RegularDialogFragment.newInstance(
                title, message, isCancelable, confirmButtonText = confirmButtonText,
                cancelButtonText = cancelButtonText,
                onConfirmAction = onConfirmAction,
                onCancelAction = onCancelAction
            )

            dialogFragment.show(childFragmentManager, "REGULAR_DIALOG")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindLiveData() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view subscribes again without duplicates.
        NetworkStatusMonitor.isNetworkConnectedLiveData().observe(viewLifecycleOwner) { isOnline ->
            doNetworkStatusChanged(isOnline)
        }
    }
}
