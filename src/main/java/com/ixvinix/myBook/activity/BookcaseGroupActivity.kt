/*
 * Shows the books of one bookcase group, named by the "content_group_name" intent extra, in a
 * RecyclerView that switches between a grid and a single-column list. A reload runs on create-time
 * resume, on every later resume and on swipe refresh. It queries the repository by account subid
 * and group name, converts the rows on Dispatchers.Default, then sorts them and submits them to
 * BookAdapter on the main thread. Broadcasts and download callbacks replace single items by
 * deliverId instead of reloading. The view mode lives in the shared
 * ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE LiveData: the mode button writes it and the observer in
 * bindLiveData applies it.
 */
package com.ixvinix.myBook.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.bean.MyBookCaseBook
import com.ixvinix.myBook.constants.ConfigParam
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.databinding.LayoutBookGridAndListBinding
import com.ixvinix.myBook.databinding.ViewBookListBinding
import com.ixvinix.myBook.greendao.bean.MyBookCase
import com.ixvinix.myBook.receiver.UpdateBookUIListener
import com.ixvinix.myBook.receiver.UpdateBookUIReceiver
import com.ixvinix.myBook.repository.IMyBookCaseRepo
import com.ixvinix.myBook.repository.MyBookCaseRepo
import com.ixvinix.myBook.util.BookUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookcaseGroupActivity : BaseActivity() {
    /**
     * UI binding
     */
    private lateinit var binding: ViewBookListBinding
    private lateinit var bindingBookCase: LayoutBookGridAndListBinding

    /**
     * 是否暫停
     */
    private var isPause = false

    /**
     * 代表書架分類的群組名稱
     */
    private var mContentGroupName: String? = null

    /**
     * 標題字串
     */
    private var mBookTitle: String? = null

    /**
     * 圖書來源標題
     */
    private var mOpenBookSourceTitle: String? = null

    /**
     * 書本的圖片檔路徑baseUrl
     */
    private val baseUrl = PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL")

    /**
     * 書架的Adapter
     */
    private val mBookAdapter: BookAdapter by lazy {
        // Built lazily so that mOpenBookSourceTitle has already been read from the intent in
        // onCreate; its first use is in initView, which runs after the extras are read.
        BookAdapter(
            this@BookcaseGroupActivity,
            baseUrl,
            OpenBookSource.getItemByTitle(mOpenBookSourceTitle),
            true,
            false,
        ).apply {
            // Clicks on the cover and on the book name go to the same handler.
            onClickListener = onBookUIUtilClickListener
            onLongClickListener = onBookUIUtilLongClickListener
            bookNameUIClickListener = onBookUIUtilClickListener
            deleteButtonClickListener = onBookNameUIDeleteButtonClickListener
        }
    }

    /**
     * 書本排序方式
     */
    private var mPropertyForFunctionButton = R.id.sort_by_newest

    /**
     * 自訂廣播接收器
     */
    private var mUpdateBookUIReceiver: UpdateBookUIReceiver? = null

    /**
     * Repository
     */
    private var myBookCaseRepo: IMyBookCaseRepo? = null

    /**
     * 自訂廣播事件
     */
    private val updateBookUIListener = object : UpdateBookUIListener {
        // Runs for each broadcast the receiver registered in onCreate delivers, including while
        // the activity is paused, since unregistering happens only in onDestroy.
        override fun updateBookCase(
            action: String,
            deliverIdList: List<String>,
            downloadStatus: DownloadStatus?,
        ) {
            (this@BookcaseGroupActivity).lifecycleScope.launch {
                // Each deliverId is looked up in turn inside one coroutine, and the result is
                // handed to the adapter even when no book was found.
                deliverIdList.forEach { deliverId ->
                    val bookEntity = mIBookService.getBookByDeliverId(deliverId)
                    mBookAdapter.setItemByBook(bookEntity, deliverId)
                }
            }
        }
    }

    /**
     * 更新下載中書本的狀態
     */
    override fun onUpdateDownloadBooks(action: String, deliverId: String) {
        super.onUpdateDownloadBooks(action, deliverId)
        lifecycleScope.launch {
            // The lookup runs on IO, and the block yields the book, or null when none matches. A
            // "PAUSE" action also overwrites the loaded book's status, so the item shows as paused
            // before the adapter receives it back on the main thread.
            withContext(Dispatchers.IO) {
                mIBookService.getBookByDeliverId(deliverId)?.apply {
                    if (action == "PAUSE") status = "PAUSE"
                }
            }.also {
                mBookAdapter.setItemByBook(it, deliverId)
            }
        }
    }

    /**
     * 下載失敗時刪除書本並重新載入群組書本
     */
    override fun onDownloadFailAction(deliverId: String) {
        super.onDownloadFailAction(deliverId)
        // Deletes the book, then reloads the whole group rather than removing one item;
        // setRecyclerDataByBooks switches to Main itself, so calling it from this IO coroutine is
        // fine.
        lifecycleScope.launch(Dispatchers.IO) {
            mIBookService.deleteMyBookFromDB(deliverId)
            val subid = AccountDataManager.getSubid()
            val books = myBookCaseRepo!!.getMyBookCaseGroupBooksByGroupName(subid, mContentGroupName ?: "")
            setRecyclerDataByBooks(
                books
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewBookListBinding.inflate(layoutInflater)
        bindingBookCase = binding.layoutContent
        setContentView(binding.root)
        intent.apply {
            mContentGroupName = getStringExtra("content_group_name")
            mBookTitle = getStringExtra("bookTitle")
            mOpenBookSourceTitle = getStringExtra("openBookSourceTitle")
            // Writes a flag into this activity's own intent after the three extras above are read.
            putExtra("isInBookCase", true)
        }

        mUpdateBookUIReceiver = UpdateBookUIReceiver.register(this, updateBookUIListener)

        // Order matters: initView must create the layout manager that the bindLiveData observer
        // casts. initService must set myBookCaseRepo before onResume calls refreshBookList, which
        // dereferences it with !!.
        initToolbar()
        initView()
        initService()
        initFunctionButtonListener()
        bindLiveData()

        /** GA 相關 */
        AnalyticsUtil.customDimensionMap["bookcaseViewMode"] =
            BookUtils.getBookcaseViewMode()
        AnalyticsUtil.sendGAScreenView(this, javaClass.simpleName, mContentGroupName)

        // Read before onResume so the first reload already sorts by the saved preference.
        mPropertyForFunctionButton = BookUtils.getSortingPreference()
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onDestroy() {
        super.onDestroy()
        UpdateBookUIReceiver.unregister(this, mUpdateBookUIReceiver)
    }

    /**
     * 按下ToolBar Back按鈕
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * 設定 ToolBar
     */
    private fun initToolbar() {
        binding.toolbar.apply {
            setMainTitle(mBookTitle ?: "")
            setPreviousTitle(getString(R.string.MyBookCaseView))
            setOnBackClickListener { finish() } // Toolbar back button click event
        }
    }

    /**
     * 初始化 View
     */
    private fun initView() {
        // The first span count is the grid column count; the view-mode observer replaces it once
        // the LiveData emits.
        bindingBookCase.rvBooks.apply {
            // 設定排版管理者
            layoutManager = GridLayoutManager(
                applicationContext,
                DisplayUtil.getBookCaseColumn(applicationContext)
            )

            // 設定適配器
            adapter = mBookAdapter

            // 設定 spacing item decoration
            addSpacingItemDecoration()
        }

        bindingBookCase.slRefresh.apply {
            setOnRefreshListener { refreshBookList() }
            setColorSchemeColors(ContextCompat.getColor(this@BookcaseGroupActivity, R.color.color_swipe_refresh))
        }

        // 隱藏目前用不到的元件
        hideNoUseViews()
    }

    /**
     * 設定Service
     */
    private fun initService() {
        myBookCaseRepo = MyBookCaseRepo(applicationContext)
    }

    /**
     * 初始化功能按鈕 Listener
     */
    private fun initFunctionButtonListener() {
        bindingBookCase.btnModeChange.setOnClickListener {
            // Flips the mode: 1 becomes 0, and any other value, including an unset one, becomes 1.
            // The observer then does the layout change, for example 0 giving DisplayUtil's column
            // count and 1 a single column.
            if (ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.value == 1) {
                bindingBookCase.btnModeChange.setImageResource(R.drawable.icb_view_list)
                ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.value = 0
            } else {
                bindingBookCase.btnModeChange.setImageResource(R.drawable.icb_view_graph)
                ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.value = 1
            }
        }
    }

    /**
     * 綁定 LiveData
     */
    private fun bindLiveData() {
        // Any mode other than 0 gives spanCount 1. Every bound item is then marked changed,
        // because the adapter draws items differently per viewMode.
        ConfigParam.CURRENT_BOOK_CASE_VIEW_MODE.observe(this) { bookCaseViewMode ->
            (bindingBookCase.rvBooks.layoutManager as? GridLayoutManager)?.spanCount =
                if (bookCaseViewMode == 0) {
                    DisplayUtil.getBookCaseColumn(this)
                } else 1
            mBookAdapter.viewMode = bookCaseViewMode // 把現在的檢視模式記錄下來

            // 因為書本UI風格有改變，故更新全部
            mBookAdapter.notifyItemRangeChanged(0, mBookAdapter.itemCount)
        }
    }

    /**
     * 設定Recycler view資料來源
     * @param groupBooks 使用者的書本資料
     */
    private suspend fun setRecyclerDataByBooks(groupBooks: List<MyBookCase>?) {
        // Switches to Main because it touches the adapter and the refresh spinner, so callers on
        // any dispatcher may use it. A null list sorts as an empty list, which clears the adapter.
        // Stopping the spinner here ends a swipe refresh once data arrives.
        withContext(Dispatchers.Main) {
            val myBookCaseBooks: List<MyBookCaseBook>? = genMyBookCaseBooks(groupBooks)
            val sortedBookCase =
                BookUtils.sortBookCaseBooks(myBookCaseBooks ?: emptyList(), mPropertyForFunctionButton)
            // The adapter is told the sort type used, alongside the list sorted by it.
            mBookAdapter.sortType = mPropertyForFunctionButton
            mBookAdapter.submitList(sortedBookCase)
            bindingBookCase.slRefresh.isRefreshing = false
        }
    }

    private suspend fun genMyBookCaseBooks(myBookCases: List<MyBookCase>?): List<MyBookCaseBook>? {
        return withContext(Dispatchers.Default) {
            // Rows without a book, and books that transMyBookCaseBook maps to null, are dropped. A
            // null input yields null, which the caller treats as empty.
            myBookCases?.mapNotNull { it.book }?.mapNotNull { MyBookCaseBook.transMyBookCaseBook(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        isPause = false
        // Reloads every time the screen returns to the foreground, so changes made on other
        // screens show up here.
        refreshBookList()
    }

    /**
     * 控制隱藏目前沒有用到的view
     */
    private fun hideNoUseViews() {
        bindingBookCase.btnFollow.visibility = View.GONE
        bindingBookCase.groupSortTypeChange.visibility = View.GONE
        bindingBookCase.groupCategoryTypeChange.visibility = View.GONE
        binding.layoutBuyNow.root.visibility = View.GONE
    }

    /**
     * Shared by onResume and swipe refresh. A null group name is queried as an empty string, and
     * the coroutine is cancelled with the activity's lifecycle.
     */
    private fun refreshBookList() {
        lifecycleScope.launch {
            val subid = AccountDataManager.getSubid()
            val books = myBookCaseRepo!!.getMyBookCaseGroupBooksByGroupName(subid, mContentGroupName ?: "")
            setRecyclerDataByBooks(books)
        }
    }
}
