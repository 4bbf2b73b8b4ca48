/*
 * Shows the user's bookcase as a grid of book covers, driven by a view model whose three LiveData
 * streams are observed from construction until onDestroy. Construction builds the view model and
 * then the adapter. It then inflates the layout, wires the sort and category popups and swipe
 * refresh, subscribes to the LiveData, and starts a non-clean download. Each book list that
 * arrives is submitted to the adapter. Category and sort updates relabel their buttons and rebuild
 * the matching popup so its highlight follows. Download status callbacks reload a book on the IO
 * dispatcher and hand it to the adapter on the main thread.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.bean.MyBookCaseBook
import com.ixvinix.myBook.callback.IDownloadStatusChangedListener
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.databinding.ViewBookListBinding
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.listener.OnBookUIClickListener
import com.ixvinix.myBook.repository.IMyBookCaseRepo
import com.ixvinix.myBook.repository.MyBookCaseRepo
import com.ixvinix.myBook.service.BookService
import com.ixvinix.myBook.service.IBookService
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.view.AutoFitGridRecyclerView
import com.ixvinix.myBook.viewmodel.MyBookCaseViewModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyBookCaseView(
    context: Context,
    onBookUIUtilClickListener: OnBookUIClickListener,
    onBookUIUtilLongClickListener: View.OnLongClickListener,
    onBookNameUIDeleteButtonClickListener: View.OnClickListener,
) : MyBookCaseBaseView(context), IDownloadStatusChangedListener {
    private lateinit var binding: ViewBookListBinding
    private val viewModel: MyBookCaseViewModel
    private val baseUrl: String

    /**
     * Init blocks and property initializers run in declaration order, so viewModel is assigned
     * here, before the second init block calls bindLiveData on it.
     */
    init {

        val repo: IMyBookCaseRepo = MyBookCaseRepo(context)
        val myBookCaseAllBooks = context.getString(R.string.my_book_case_all_books)
        viewModel = MyBookCaseViewModel(repo, R.id.sort_by_newest, myBookCaseAllBooks)
    }

    /**
     * The observers are kept as fields so that unbindLiveData can remove the exact instances it
     * added; a fresh lambda there would match nothing.
     */
    private val booksObserver = Observer<List<MyBookCaseBook>> { myBookCases ->
        setRecyclerData(myBookCases)
    }

    private val focusTypeObserver = Observer<String> { focusTypeText ->
        focusType(focusTypeText)
    }

    private val sortObserver = Observer<Int> { sort ->
        setSortingTextByPreference(sort)
    }

    internal var mIBookService: IBookService = BookService(context)
    /**
     * Every coroutine launched in scope is a child of this job and resumes on the main thread, so
     * cancelling the job in onDestroy drops any pending adapter updates.
     */
    private val job: CompletableJob = Job()
    private val scope = CoroutineScope(job + Dispatchers.Main)

    /**
     * observeForever is not tied to a lifecycle, so without unbindLiveData the view model's
     * LiveData would keep referencing this view and keep calling it after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        unbindLiveData()
    }

    /**
     * This block runs after every property above, so the observers, scope and book service already
     * exist when bindLiveData and downloadMyBookCase run.
     */
    init {
        baseUrl = PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL")
        onBookCoverViewClickListener = onBookUIUtilClickListener
        onBookCoverViewLongClickListener = onBookUIUtilLongClickListener
        onBookNameViewDeleteButtonListener = onBookNameUIDeleteButtonClickListener
        bookAdapter =
            BookAdapter(context, baseUrl, OpenBookSource.BOOK_SHELF, true, false, false).apply {
                setOnClickListener(onBookCoverViewClickListener)
                setOnLongClickListener(onBookCoverViewLongClickListener)
                bookNameUIClickListener = onBookCoverViewClickListener
                deleteButtonClickListener = onBookNameViewDeleteButtonListener
                registerAdapterDataObserver(adapterDataMoveObserver)
            }
        // The adapter must exist before init, because initView attaches it to the recycler.
        // Observers are bound afterwards, so any value delivered on subscription finds the
        // bindings and the swipe layout already set.
        init()
        bindLiveData()
        downloadMyBookCase(false)
    }

    private fun init() {
        // The layout is attached to this view; bindingBookCase is assigned before
        // showBookcaseViewStub and initView read it.
        binding = ViewBookListBinding.inflate(LayoutInflater.from(context), this, true)
        bindingBookCase = binding.layoutContent
        showBookcaseViewStub()
        initView(binding.root)
        setListeners()
        initSwipeRefresh()
        resetSorting()
    }

    private fun initView(rootView: View) {
        val recycler: AutoFitGridRecyclerView = bindingBookCase.rvBooks
        recycler.adapter = bookAdapter
        // The column count comes from DisplayUtil for the current context instead of being fixed.
        recycler.layoutManager = GridLayoutManager(
            context,
            DisplayUtil.getBookCaseColumn(context)
        )
        recycler.setHasFixedSize(true)

        mRecycleBookCoverView = recycler
        mBtnSwitchBookCoverName = rootView.findViewById(R.id.btnModeChange)
        mSwipeBookCoverRefreshLayout = rootView.findViewById(R.id.slRefresh)
        bindingBookCase.btnFollow.visibility = GONE
        binding.layoutBuyNow.root.visibility = GONE
        bindingBookCase.groupCategoryTypeChange.visibility = VISIBLE
    }

    private fun bindLiveData() {
        viewModel.myBookCaseBooksLiveData.observeForever(booksObserver)
        viewModel.focusType.observeForever(focusTypeObserver)
        viewModel.sortPref.observeForever(sortObserver)
    }

    private fun unbindLiveData() {
        viewModel.myBookCaseBooksLiveData.removeObserver(booksObserver)
        viewModel.focusType.removeObserver(focusTypeObserver)
        viewModel.sortPref.removeObserver(sortObserver)
    }

    override fun setListeners() {
        super.setListeners()
        setPopUpMenu()
    }

    private fun setPopUpMenu() {
        setSortPopUpMenu()
        setCategoryPopUpMenu()
    }

    private fun setCategoryPopUpMenu() {
        // This is called at startup and again on every category change. Each call builds a new
        // menu and replaces the click listener on clBookTypeChange, so the previous menu is no
        // longer reachable.
        val popUpMenu = PopupMenu(mPopUpMenuWrapper, bindingBookCase.clBookTypeChange)
        popUpMenu.menuInflater.inflate(R.menu.menu_my_book_case_type, popUpMenu.menu)
        val latestFocusBookPackage = bindingBookCase.btnCategoryTypeChange.text.toString()
        val myBookCaseTypeIds = intArrayOf(
            R.id.my_book_case_all_books,
            R.id.my_book_case_magazine,
            R.id.my_book_case_book,
            R.id.my_book_case_comic
        )
        // An item is highlighted when its title equals the button's current text; for example, if
        // the button shows the magazine title, only that item is marked.
        var i = 0
        while (i < myBookCaseTypeIds.size) {
            popUpMenu.menu.findItem(myBookCaseTypeIds[i])?.let { item ->
                UtilTools.setMenuItemTextColor(
                    context,
                    item,
                    item.title,
                    item.title.toString() == latestFocusBookPackage
                )
            }
            i++
        }

        // A new choice only stores its title under latestFocusBookPackage and starts the spinner.
        // The button text is not changed here; focusType sets it when the view model emits.
        // Choosing the current category does nothing.
        popUpMenu.setOnMenuItemClickListener { menuItem ->
            if (bindingBookCase.btnCategoryTypeChange.text != menuItem.title.toString()) {
                toggleSwipeRefreshing(true)
                PropertiesModel.setPropertiesValue(
                    "latestFocusBookPackage",
                    menuItem.title.toString()
                )
            }
            true
        }

        bindingBookCase.clBookTypeChange.setOnClickListener {
            popUpMenu.show()
        }
    }

    private fun setSortPopUpMenu() {
        val popUpMenu = PopupMenu(mPopUpMenuWrapper, bindingBookCase.clDateTypeChange)
        popUpMenu.menuInflater.inflate(R.menu.menu_popup_sort_without_hotest, popUpMenu.menu)
        // The preference is read once when the menu is built. Both the highlight and the
        // comparison in the click listener use this captured value until
        // setSortingTextByPreference rebuilds the menu.
        val sortingPreference: Int = BookUtils.getSortingPreference()
        val sortBtnIds = intArrayOf(
            R.id.sort_by_newest,
            R.id.sort_by_publish_date,
            R.id.sort_by_recently
        )
        var i = 0
        while (i < sortBtnIds.size) {
            popUpMenu.menu.findItem(sortBtnIds[i])?.let { item ->
                UtilTools.setMenuItemTextColor(
                    context,
                    item,
                    item.title,
                    item.itemId == sortingPreference
                )
            }
            i++
        }

        popUpMenu.setOnMenuItemClickListener { menuItem ->
            Log.d("MOMO_GA", "MyBookCaseView setSortPopUpMenu setOnMenuItemClickListener itemId=" + menuItem.itemId)
            // Only a different sort id shows the spinner and saves the preference; reselecting the
            // current sort is ignored.
            if (sortingPreference != menuItem.itemId) {
                toggleSwipeRefreshing(true)
                BookUtils.setSortingPreference(menuItem.itemId)
            }
            true
        }

        bindingBookCase.clDateTypeChange.setOnClickListener {
            popUpMenu.show()
        }
    }

    /**
     * Called with false at construction and with true from swipe refresh.
     */
    fun downloadMyBookCase(clean: Boolean) {
        viewModel.downloadMyBookCase(clean)
    }

    fun getMyBookCaseFromDB() {
        viewModel.getMyBookCaseFromDB()
    }

    fun resetSorting() {
        // This view's menu offers no hottest sort, so a stored hottest preference is replaced with
        // newest and the user is told by a toast.
        if (BookUtils.getSortingPreference() == R.id.sort_by_hottest) {
            BookUtils.setSortingPreference(R.id.sort_by_newest)
            Toast.makeText(
                context,
                context.getString(R.string.menu_change_sort_newest),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The lookup runs on the IO dispatcher and the adapter update on the main thread. A PAUSE
     * action marks the fetched book as paused before it is passed on. apply returns the book
     * itself, so a missing book reaches setItemByBook as null together with its deliverId.
     */
    override fun onDownloadStatusChanged(action:String?, deliverId:String, downloadPercent:String) {
        scope.launch {
            val book: Book? = withContext(Dispatchers.IO) {
                val book = mIBookService.getBookByDeliverId(deliverId)
                book?.apply {
                    if (action == "PAUSE") {
                        status = "PAUSE"
                    }
                }
            }
            bookAdapter?.setItemByBook(book, deliverId)
        }
    }

    private fun setRecyclerData(myBookCases: List<MyBookCaseBook>) {
        // The adapter's sortType is brought in line with the preference before the list is
        // submitted. notifyBookCaseSortChanged runs in the commit callback, after the new list has
        // been applied.
        changeSortType()
        bookAdapter?.submitList(myBookCases) {
            notifyBookCaseSortChanged()
        }
        hideBookcaseViewStub()
        // This ends the spinner started by a menu choice or a swipe refresh, once data has
        // arrived.
        toggleSwipeRefreshing(false)
    }

    private fun changeSortType() {
        // Returns early when the adapter already holds the current preference, so the setter is
        // not called again.
        if (bookAdapter?.sortType == BookUtils.getSortingPreference()) return
        bookAdapter?.sortType = BookUtils.getSortingPreference()
    }

    private fun toggleSwipeRefreshing(isRefreshing: Boolean) {
        mSwipeBookCoverRefreshLayout?.isRefreshing = isRefreshing
    }

    private fun initSwipeRefresh() {
        mSwipeBookCoverRefreshLayout?.setOnRefreshListener {
            downloadMyBookCase(true)
        }

        mSwipeBookCoverRefreshLayout?.setColorSchemeColors(
            ContextCompat.getColor(
                context,
                R.color.color_swipe_refresh
            )
        )
    }

    private fun focusType(type: String) {
        bindingBookCase.btnCategoryTypeChange.text = type
        setCategoryPopUpMenu()
    }

    private fun setSortingTextByPreference(sortPref: Int) {
        // Publish date and recently get their own labels; any other id, newest included, shows the
        // buy-date label. For example, R.id.sort_by_recently shows the recently label.
        bindingBookCase.btnSortTypeChange.text = when (sortPref) {
            R.id.sort_by_publish_date -> context.getString(R.string.book_store_sort_change_publish_date)
            R.id.sort_by_recently -> context.getString(R.string.book_store_sort_change_recently)
            else -> context.getString(R.string.book_store_sort_change_buy_date)
        }
        // The sort popup is rebuilt so that its highlight and captured preference match the new
        // value.
        setSortPopUpMenu()
    }
}
