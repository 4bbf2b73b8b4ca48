/*
 * Lets the user pick downloaded books from a grid and delete them, optionally filtered by download
 * date. DeleteBookActivityViewModel loads books for the current selectDateMode and pushes them
 * through downloadBooks into BookDeleteCoverAdapter, which keeps the chosen deliver ids;
 * select-all asks the view model for the full list and applies it through selectAllDownloadBooks.
 * Deleting runs through a confirm dialog, then a lifecycleScope coroutine that removes each id on
 * Dispatchers.IO, sends an analytics hit and a broadcast of the ids, and reloads the same filter.
 * The chosen ids and filter survive recreation through the saved-instance Bundle and are reapplied
 * when the next list arrives.
 */
package com.ixvinix.myBook.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.BookDeleteCoverAdapter
import com.ixvinix.myBook.core.feature.Features
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.databinding.ActivityDeleteBookBinding
import com.ixvinix.myBook.foundation.ext.edgeToEdge
import com.ixvinix.myBook.foundation.util.DebugMode
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.util.PopWindowsUtils
import com.ixvinix.myBook.util.SortType
import com.ixvinix.myBook.viewmodel.DeleteBookActivityViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("NotifyDataSetChanged")
class DeleteBookActivity : BaseActivity(), BookDeleteCoverAdapter.DeleteBookListener {
    companion object {
        private const val KEY_DELETE_BOOK_LIST = "KEY_DELETE_BOOK_LIST"
        private const val KEY_SELECT_MODE = "KEY_SELECT_MODE"

        /**
         * Passed as flag to showDeleteAlertDialog: FINISH makes the dialog's cancel action close
         * the activity, CLOSE leaves the screen open.
         */
        private const val FINISH = 0
        private const val CLOSE = 1
    }

    lateinit var binding: ActivityDeleteBookBinding
    private val mBookDeleteCoverAdapter: BookDeleteCoverAdapter by lazy {
        BookDeleteCoverAdapter(this)
    }

    /**
     * Sent as the date argument of setBookCaseData and getSelectAllBookList; the filter menu sets
     * it to 0, -14, -30 or -60.
     */
    var selectDateMode = 0//0代表全部
    /**
     * Id of the last chosen filter menu item, handed back to the popup as selectedId so it can
     * mark the current choice; 0 before any choice.
     */
    private var itemId: Int = 0
    /**
     * Deliver ids restored from the Bundle; nothing clears it after use, so while it holds ids
     * every incoming list is applied with those ids preselected.
     */
    private var saveInstanceList: ArrayList<String>? = ArrayList()
    private var isSelectAll = false

    /**
     * Set only while a confirmed deletion is running; onBackPressed checks it to avoid a second
     * dialog.
     */
    private var deleteBookJob: Job? = null

    val viewModel: DeleteBookActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeleteBookBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (Features.edgeToEdge.isEnabled) {
            edgeToEdge()
        }

        bindLiveData()
        initView()

        selectDateMode = 0
        // After recreation the saved filter drives the first load; otherwise the list loads with
        // the all-books value 0.
        savedInstanceState?.let {
            setSaveInstanceStateData(it)
        } ?: run {
            viewModel.setBookCaseData(selectDateMode)
        }
        Toast.makeText(
            applicationContext,
            "${resources.getString(R.string.delete_book_success)}",
            Toast.LENGTH_LONG
        ).show()

        getString(R.string.delete_download_book).apply {
            MomoAnalyticsUtil.screenView(this)
        }
    }

    fun bindLiveData() {
        viewModel.downloadBooks.observe(this) {
            setRecyclerDataByBooks(it)
        }
        // Answer to a select-all tap; a null value is ignored, otherwise the adapter marks the
        // given books as chosen and redraws.
        viewModel.selectAllDownloadBooks.observe(this) {
            mBookDeleteCoverAdapter.apply {
                it?.let { books ->
                    setDeleteClickList(books)
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putInt(KEY_SELECT_MODE, selectDateMode)
            // putStringArrayList takes an ArrayList<String>, so deleteBookDeliverIdList is one,
            // which is what lets sendGAHitEvent cast the ids it receives.
            putStringArrayList(KEY_DELETE_BOOK_LIST, mBookDeleteCoverAdapter.deleteBookDeliverIdList)
        }
    }

    private fun setSaveInstanceStateData(bundle: Bundle) {
        // The field starts as an empty ArrayList, so the !! holds here; getStringArrayList may
        // then replace it with null, which isNullOrEmpty in setRecyclerDataByBooks accepts.
        saveInstanceList!!.clear()
        if (bundle.containsKey(KEY_DELETE_BOOK_LIST)) {
            saveInstanceList = bundle.getStringArrayList(KEY_DELETE_BOOK_LIST)
        }
        // onSaveInstanceState always writes this key, so the restored filter triggers the reload
        // here.
        if (bundle.containsKey(KEY_SELECT_MODE)) {
            selectDateMode = bundle.getInt(KEY_SELECT_MODE)
            viewModel.setBookCaseData(selectDateMode)
        }
    }

    private fun setSelectAll(isSelectAll: Boolean) {
        this.isSelectAll = isSelectAll
        // The button text names the action the next tap performs, so true shows the cancel
        // wording.
        if (isSelectAll)
            binding.textSelectAll.text = getString(R.string.delete_book_cancel_select_all)
        else
            binding.textSelectAll.text = getString(R.string.delete_book_select_all)
    }

    private fun initView() {
        binding.layoutAppContent.slRefresh.apply {
            setColorSchemeColors(
                ContextCompat.getColor(this@DeleteBookActivity, R.color.color_swipe_refresh)
            )
            // Pull-to-refresh is disabled; the spinner is only switched on programmatically while
            // a deletion runs.
            isEnabled = false
        }
        binding.layoutAppContent.rvBooks.apply {
            this.layoutManager = GridLayoutManager(
                applicationContext,
                DisplayUtil.getBookCaseColumn(applicationContext)
            )
            this.adapter = mBookDeleteCoverAdapter
            addSpacingItemDecoration()
        }
        // Hides controls of the shared bookcase layout that have no use on this screen and labels
        // the filter button with the all-books choice.
        binding.layoutAppContent.apply {
            groupCategoryTypeChange.visibility = View.GONE
            btnFollow.visibility = View.INVISIBLE
            btnModeChange.visibility = View.INVISIBLE
            btnSortTypeChange.text = getString(R.string.downloaded_filter_all)
        }
        initDateTypeClickListener()

        binding.toolbarAppDeleteBook.setOnBackClickListener {
            finish()
        }
        binding.textDelete.setOnClickListener {
            val deliverIds = mBookDeleteCoverAdapter.deleteBookDeliverIdList
            // An empty selection does nothing; CLOSE means cancelling the dialog keeps the screen
            // open.
            if (deliverIds.size > 0)
                showDeleteAlertDialog(deliverIds, CLOSE)
        }
        binding.textSelectAll.setOnClickListener {
            // Cancelling clears the adapter's choices at once, while selecting all waits for the
            // view model to answer through selectAllDownloadBooks.
            if (isSelectAll) {
                setSelectAll(false)
                mBookDeleteCoverAdapter.clearSelectList()
                mBookDeleteCoverAdapter.notifyDataSetChanged()
            } else {
                setSelectAll(true)
                viewModel.getSelectAllBookList(selectDateMode)
            }
        }
    }

    private fun showDeleteAlertDialog(deliverIds: List<String>?, flag: Int) {
        // Null ids show no dialog. Confirming never finishes the activity, even with FINISH from
        // the back button; the grid reloads instead.
        deliverIds?.let {
            showRegularDialog(
                getString(R.string.delete_select_book),
                null,
                false,
                null,
                getString(R.string.iii_showAM_ok),
                onCancelAction = {
                    if (flag == FINISH) {
                        finish()
                    }
                },
                onConfirmAction = {
                    deleteBookJob = lifecycleScope.launch {
                        // The spinner stays on while deleteBooks runs on the IO dispatcher;
                        // afterwards it is hidden and the job reference cleared so back behaves
                        // normally again.
                        binding.layoutAppContent.slRefresh.isRefreshing = true
                        deleteBooks(it)
                        binding.layoutAppContent.slRefresh.isRefreshing = false
                        deleteBookJob = null
                    }
                })
        }
    }

    /**
     * Each id is removed through mIBookService, then the analytics hit and broadcast are sent and
     * the current filter is reloaded so deleted books drop out of the grid, all on Dispatchers.IO.
     */
    suspend fun deleteBooks(deliverIds: List<String>?) = withContext(Dispatchers.IO) {
        deliverIds?.let { ids ->
            ids.forEach {
                mIBookService.deleteBook(applicationContext, it, "")
            }
            sendGAHitEvent(ids)
            viewModel.setBookCaseData(selectDateMode)
        }
    }

    fun sendGAHitEvent(deliverIds: List<String>) {
        // isSelectAll picks the action label; for example three books chosen one by one send
        // event_action_delete_multiple with the count "3".
        val action = if (isSelectAll) {
            getString(R.string.event_action_delete_all)
        } else {
            getString(R.string.event_action_delete_multiple)
        }
        AnalyticsUtil.sendGAHitEvent(
            applicationContext,
            AnalyticsUtil.lastScreenName,
            "",
            getString(R.string.event_category_deleteBook),
            action,
            deliverIds.size.toString(),
            0
        )

        // Listeners for this action receive the removed deliver ids.
        broadcastMsg("KEY_BROADCAST_DELETE_BOOK_LIST", deliverIds as ArrayList<String>)
    }

    private fun initDateTypeClickListener() {
        binding.layoutAppContent.clDateTypeChange.setOnClickListener {
            // Opening the filter resets only the select-all button; the adapter's choices are
            // wiped by cleanData once an item is picked.
            this.setSelectAll(false)
            val filterPopUpWindow = PopWindowsUtils.initFixedItemsPopUpWindow(
                context = this,
                layoutRes = R.layout.layout_popup_menu_download_date_type,
                selectedId = itemId,
                type = SortType.DOWNLOAD_DATE_TYPE,
                onMenuItemClick = { menuItem ->
                    itemId = menuItem.id
                    binding.layoutAppContent.btnSortTypeChange.text = menuItem.text
                    mBookDeleteCoverAdapter.cleanData()
                    when (menuItem.id) {
                        // Maps the menu id to a date value: one month gives -30, which reloads the
                        // grid and becomes selectDateMode for later select-all and post-delete
                        // reloads; an unknown id yields null and changes only the label.
                        R.id.downloaded_filter_all -> 0
                        R.id.downloaded_filter_two_weeks -> -14
                        R.id.downloaded_filter_one_month -> -30
                        R.id.downloaded_filter_two_months -> -60
                        else -> null
                    }?.let {
                        viewModel.setBookCaseData(date = it)
                        selectDateMode = it
                    }
                }
            )
            PopWindowsUtils.showPopupWindow(this, filterPopUpWindow, it)
        }
    }

    private fun broadcastMsg(action: String, deliverIds: ArrayList<String>) {
        val intent = Intent()
        intent.action = action
        intent.putStringArrayListExtra("key_deliver_id_list", deliverIds)
        sendBroadcast(intent)
    }

    private fun setRecyclerDataByBooks(bookList: List<Book>?) {
        binding.layoutAppContent.rvBooks.itemAnimator = DefaultItemAnimator()
        // A null or empty list hides the grid and shows tvNoData.
        showDataView((bookList?.size ?: 0) > 0)
        bookList?.let {
            if (saveInstanceList.isNullOrEmpty()) {//無儲存資料
                // An empty list never reaches setData, so the adapter keeps its previous items
                // behind the hidden grid.
                if (it.isNotEmpty()) {
                    mBookDeleteCoverAdapter.setData(bookList)
                }
            } else {
                mBookDeleteCoverAdapter.setSaveInstanceDeleteData(
                    list = bookList,
                    selectIdList = saveInstanceList!!
                )

            }
            mBookDeleteCoverAdapter.notifyDataSetChanged()
        }
    }

    private fun showDataView(isShow: Boolean) {
        if (isShow) {
            binding.layoutAppContent.slRefresh.visibility = View.VISIBLE
            binding.tvNoData.visibility = View.GONE
        } else {
            binding.layoutAppContent.slRefresh.visibility = View.GONE
            binding.tvNoData.visibility = View.VISIBLE
        }
    }

    override fun deleteListStatus(selectAll: Boolean) {
        // The adapter's flag is inverted: true leaves the button offering select all, false offers
        // cancel select all.
        this@DeleteBookActivity.setSelectAll(!selectAll)
    }

    override fun onBackPressed() {
        mBookDeleteCoverAdapter.deleteBookDeliverIdList.let {
            // With books chosen, back first offers to delete them, and cancelling that dialog
            // (FINISH) leaves the screen.
            if (it.size > 0) {
                // While a deletion is running, deleteBookJob stays set and back only shows a
                // toast.
                if (deleteBookJob == null)
                    showDeleteAlertDialog(it, FINISH)
                else
                    DebugMode.showToast(this, "正在刪除書籍")
            } else {
                super.onBackPressed()
            }
        }
    }
}
