/*
 * Shows the books of one category in a refreshable list, with sort and sub-category menus, and
 * keeps rows in step with downloads. onCreate builds the view model from the category code extra
 * and fills the page data and click listener before the adapter is built. It then inflates the
 * layout and wires the adapter, the observers, the toolbar and the type bar's visibility. The
 * observers push the view model's book list, type label, sort label and refresh state into the
 * recycler layout. Download callbacks from the base activity update or delete single books by
 * deliver id.
 */
package com.ixvinix.myBook.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.databinding.ActivityCategoryDetailBinding
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.view.MomoBookRecyclerLayout
import com.ixvinix.myBook.viewmodel.CategoryDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CategoryDetailActivity : BaseActivity() {
    /**
     * Throws if read before the layout is inflated in onCreate or after onDestroy clears the
     * backing field.
     */
    private val binding get() = _binding!!
    private var _binding: ActivityCategoryDetailBinding? = null
    private var bookAdapter: BookAdapter? = null
    private lateinit var viewModel: CategoryDetailViewModel
    private lateinit var bookUIUtilClickListener: View.OnClickListener
    /**
     * Set by each sort type change and cleared when the next list submit completes; nothing else
     * in this file reads it.
     */
    private var sortTypeSPisChange = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory passes the category code extra to the view model, or an empty string when
        // the extra or the intent is missing.
        viewModel = ViewModelProvider(this, SavedStateViewModelProviderFactory(this) { _ ->
            CategoryDetailViewModel(intent?.extras?.getString(CATEGORY_CODE) ?: "")
        })[CategoryDetailViewModel::class.java]
        // Must run before initBookAdapter, which reads the lateinit bookUIUtilClickListener set
        // here; swapping the two calls throws.
        initPageData()
        _binding = ActivityCategoryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initBookAdapter()
        initObserver()
        setNavController()
        checkClBookTypeVisable()
        BookUtils.setSortingPreference(R.id.sort_by_newest)
        MomoAnalyticsUtil.screenView(viewModel.screenView)
    }

    private fun setNavController() {
        binding.toolbarCategoryDetail.apply {
            setMainTitle(viewModel.categoryName)
            setPreviousTitle(getString(R.string.home_title))
            setOnBackClickListener { finish() }
        }
    }

    private fun initBookAdapter() {
        val adapter = BookAdapter(
            this,
            PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL"),
            OpenBookSource.BOOK_SHELF, true, false, false
        )
        // One listener serves both the whole row and the book name, so both carry the same page
        // map.
        adapter.onClickListener = bookUIUtilClickListener
        adapter.bookNameUIClickListener = bookUIUtilClickListener
        binding.rvMomoBook.apply {
            setAdapter(adapter)
            // Pull-to-refresh and the scroll listener both call getMore, so either gesture asks
            // the view model for books.
            setRefreshAction {
                viewModel.getMore()
            }
            settingScrollListener {
                viewModel.getMore()
            }
            setDatePopUpMenu(MomoBookRecyclerLayout.DateMenuType.DATE_TYPE_HOME) {
                // The analytics label is the text shown on the date menu, or an empty string when
                // it has none.
                val sortName = this.getDateTypeText()?.toString() ?: ""
                MomoAnalyticsUtil.clickSortBtn(viewModel.screenView, sortName)
            }
            setTypePopUpMenu(viewModel.subCategories, viewModel.typeMenuOnclick)
            this.binding.rvBooks.addSpacingItemDecoration()
        }
        bookAdapter = adapter
    }

    private fun initObserver() {
        // The "all books" string doubles as the type id, stored both in the shared properties and
        // as the view model's default type.
        val allBooksTypeId = getString(R.string.my_book_case_all_books)
        PropertiesModel.setPropertiesValue("latestFocusBookPackage", allBooksTypeId)
        viewModel.defaultLatestBookType.set(allBooksTypeId)
        viewModel.defaultSortType.set(R.id.sort_by_newest)

        viewModel.bookCaseBooksLiveData.observe(this) { books ->
            bookAdapter?.submitList(books) {
                if (sortTypeSPisChange) {
                    sortTypeSPisChange = false
                }
            }
        }

        viewModel.bookTypeSP.observe(this) { orderType ->
            binding.rvMomoBook.apply {
                setBookTypeText(orderType)
                setTypePopUpMenu(viewModel.subCategories, viewModel.typeMenuOnclick)
            }
        }

        viewModel.sortTypeSP.observe(this) { sortType ->
            val newSortText = when (sortType) {
                R.id.sort_by_recommend -> getString(R.string.home_sort_recommend)
                R.id.sort_by_newest -> getString(R.string.book_store_sort_change_newest)
                R.id.sort_by_hottest -> getString(R.string.book_store_sort_change_hottest)
                else -> getString(R.string.book_store_sort_change_newest)
            }
            binding.rvMomoBook.apply {
                setDateTypeText(newSortText)
                // The date menu is set again with the same analytics callback used in
                // initBookAdapter.
                setDatePopUpMenu(MomoBookRecyclerLayout.DateMenuType.DATE_TYPE_HOME) {
                    val sortName = this.getDateTypeText()?.toString() ?: ""
                    MomoAnalyticsUtil.clickSortBtn(viewModel.screenView, sortName)
                }
            }
            sortTypeSPisChange = true
        }

        viewModel.isRefreshing.observe(this) { isRefreshing ->
            binding.rvMomoBook.setIsSwipeRefreshing(isRefreshing)
        }
    }

    private fun initPageData() {
        viewModel.categoryName = intent?.extras?.getString(CATEGORY_NAME) ?: ""
        // For example, the name "Novels" gives "Novels" followed by the page suffix string; an
        // empty name leaves only the suffix.
        viewModel.screenView = "${viewModel.categoryName}${getString(R.string.category_detail_page)}"

        val pageMap = mapOf(
            CATEGORY_CODE to viewModel.categoryCode,
            CATEGORY_NAME to viewModel.categoryName,
            "screenName" to viewModel.screenView
        )
        bookUIUtilClickListener = getBookUIUtilClickListener(pageMap)
    }

    companion object {
        const val CATEGORY_CODE = "categoryCode"
        const val CATEGORY_NAME = "categoryName"
    }

    private fun checkClBookTypeVisable() {
        // With zero or one sub-category the type bar is hidden; nothing in this file shows it
        // again.
        if (viewModel.subCategories.size <= 1) {
            binding.rvMomoBook.binding.clBookType.visibility = View.GONE
        }
    }

    override fun onUpdateDownloadBooks(action: String, deliverId: String) {
        super.onUpdateDownloadBooks(action, deliverId)

        // The book is looked up on the IO dispatcher, and its status is set to PAUSE only when one
        // is found and the action is PAUSE.
        lifecycleScope.launch(Dispatchers.IO) {
            val book = mIBookService.getBookByDeliverId(deliverId)
            if (null != book) {
                if (action == "PAUSE") {
                    book.status = "PAUSE"
                }
            }
            // Runs even when no book was found, passing null along with the deliver id.
            bookAdapter?.setItemByBook(book, deliverId)
        }
    }

    override fun onDownloadFailAction(deliverId: String) {
        super.onDownloadFailAction(deliverId)

        lifecycleScope.launch {
            // Runs in the lifecycle scope, so the delete is cancelled if the activity is destroyed
            // first.
            mIBookService.deleteMyBookFromDB(deliverId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding here makes any later read of binding throw.
        _binding = null
    }
}
