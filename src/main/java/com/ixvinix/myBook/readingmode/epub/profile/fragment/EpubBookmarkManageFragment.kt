/*
 * Shows a book's bookmarks in a list and hands the chosen one back to the calling activity. After
 * the view exists, the fragment builds its view model, observes its bookmark LiveData, reads the
 * container name from the activity's intent and asks the view model to load. Each emission
 * rebuilds the adapter from a fresh copy of the list. Tapping a row sets an OK result holding that
 * bookmark's position extras and finishes the activity. Deleting a row removes it through the view
 * model and locally and records its id for the result.
 */
package com.ixvinix.myBook.readingmode.epub.profile.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.readingmode.common.activity.InternalBookProfileActivity
import com.ixvinix.myBook.readingmode.common.listener.OnRecyclerViewItemClickListenerImpl
import com.ixvinix.myBook.readingmode.common.ui.fragment.BookmarkManageFragment
import com.ixvinix.myBook.readingmode.epub.R
import com.ixvinix.myBook.readingmode.epub.profile.adapter.EpubBookmarkListAdapter
import com.ixvinix.myBook.readingmode.epub.profile.bean.BookmarkVO
import com.ixvinix.myBook.readingmode.epub.profile.constant.EpubConstants.KEY_CONTENT_CFI
import com.ixvinix.myBook.readingmode.epub.profile.constant.EpubConstants.KEY_CONTENT_TEXT
import com.ixvinix.myBook.readingmode.epub.profile.constant.EpubConstants.KEY_DELETED_BOOKMARK
import com.ixvinix.myBook.readingmode.epub.profile.constant.EpubConstants.KEY_HORIZONTAL_CONTENT_CFI
import com.ixvinix.myBook.readingmode.epub.profile.constant.EpubConstants.KEY_ID_REF
import com.ixvinix.myBook.readingmode.epub.profile.constant.EpubConstants.KEY_PAGE_CHANGE_TYPE
import com.ixvinix.myBook.readingmode.epub.profile.constant.EpubConstants.KEY_PERCENT_OF_HTML
import com.ixvinix.myBook.readingmode.epub.profile.constant.EpubConstants.KEY_RELOAD_WEB_VIEW
import com.ixvinix.myBook.readingmode.epub.profile.constant.EpubConstants.KEY_VERTICAL_CONTENT_CFI
import com.ixvinix.myBook.readingmode.epub.profile.repository.EpubBookmarkRepo
import com.ixvinix.myBook.readingmode.epub.profile.viewmodel.EpubBookmarkManageFragmentViewModel

class EpubBookmarkManageFragment : BookmarkManageFragment() {
    private var deleteBookmarkListener: DeleteBookmarkListener? = null
    private var recyclerView: RecyclerView? = null
    private var contentLoadingProgressBar: ContentLoadingProgressBar? = null
    /**
     * Mutable copy of the latest emission; both click handlers index it by adapter position, so it
     * must stay in step with the rows shown.
     */
    private var bookmarkList: MutableList<BookmarkVO>? = null
    private var adapter: EpubBookmarkListAdapter? = null
    private var deliverId: String? = null
    private var containerName: String? = null
    private lateinit var viewModel: EpubBookmarkManageFragmentViewModel

    fun setDeleteBookmarkListener(deleteBookmarkListener: DeleteBookmarkListener) {
        this.deleteBookmarkListener = deleteBookmarkListener
    }

    interface DeleteBookmarkListener {
        fun onComplete(reload: Boolean)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_reading_mode_common_bookmark_manage,
            container,
            false
        )!!.also {
            findViews(it) // 綁定UI
            // The layout manager is attached here, before updateData installs any adapter.
            recyclerView!!.layoutManager = LinearLayoutManager(context)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider returns the existing instance for this fragment if there is one, so
        // the factory lambda and its new repository run only when none exists yet.
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this) {
                EpubBookmarkManageFragmentViewModel(EpubBookmarkRepo())
            }
        )[EpubBookmarkManageFragmentViewModel::class.java]
        bindLiveData()
        // handleIntent must come before loadData, which passes containerName; in the other order
        // the load would get null.
        handleIntent()
        loadData()
    }

    private fun findViews(rootView: View) {
        rootView.run {
            recyclerView = findViewById<View>(R.id.recyclerview_reading_mode_common_bookmark_manage) as RecyclerView
            contentLoadingProgressBar =
                findViewById<View>(R.id.contentloadingprogressbar_reading_mode_common_bookmark_manage) as ContentLoadingProgressBar
        }
    }

    private fun bindLiveData() {
        viewModel.bookmarksLiveData.observe(viewLifecycleOwner) {
            updateData(it)
        }
    }

    private fun handleIntent() {
        // getStringExtra gives null when the extra is absent, and activity!! throws if the
        // fragment is detached.
        deliverId = activity!!.intent.getStringExtra("deliverId")
        containerName = activity!!.intent.getStringExtra("containerName")
    }

    private fun loadData() {
        showLoading()
        viewModel.loadBookmarks(containerName)
    }

    private fun updateData(listData: List<BookmarkVO>?) {
        // A null emission is ignored, so the loading indicator stays visible.
        listData?.run {
            // toMutableList makes a new list, so later deletes change only this copy and not the
            // emitted one.
            bookmarkList = this.toMutableList() // convert to MutableList
            contentLoadingProgressBar!!.hide()
            // A new adapter and a new click listener are built on every emission, so the
            // deleted-id list starts empty again after each reload.
            setupAdapter(recyclerView!!, bookmarkList!!)
            if (this@EpubBookmarkManageFragment.activity is InternalBookProfileActivity) {
                (this@EpubBookmarkManageFragment.activity as InternalBookProfileActivity).scrollTab(0, this.isNotEmpty())
            }
        }
    }

    private fun showLoading() = contentLoadingProgressBar!!.show()

    private fun setupAdapter(recyclerView: RecyclerView, listData: List<BookmarkVO>) {
        adapter = EpubBookmarkListAdapter(listData).apply {
            setOnListItemClick(object : OnRecyclerViewItemClickListenerImpl<BookmarkVO>() {
                // Ids deleted through this adapter, sent back in the result when a row is tapped.
                private val deletedBookmarkIds = arrayListOf<Int>()
                override fun onItemClick(position: Int) {
                    // A tap on a row the adapter reports as open only closes the open rows and
                    // does not navigate.
                    if (adapter!!.isOpen(position)) {
                        adapter!!.closeAllItems()
                    } else {
                        val obj = bookmarkList!![position]
                        // The result carries the bookmark's idref, text, CFIs and percent, a
                        // reload flag and the deleted ids; finishing right after setResult
                        // delivers them with RESULT_OK.
                        val newIntent = Intent().apply {
                            putExtra(KEY_PAGE_CHANGE_TYPE, "bookmark")
                            putExtra(KEY_ID_REF, obj.idref)
                            putExtra(KEY_CONTENT_TEXT, obj.text)
                            putExtra(KEY_HORIZONTAL_CONTENT_CFI, obj.horizontalCFI)
                            putExtra(KEY_VERTICAL_CONTENT_CFI, obj.verticalCFI)
                            putExtra(KEY_CONTENT_CFI, obj.contentCfi)
                            putExtra(KEY_PERCENT_OF_HTML, obj.percentOfHtml)
                            putExtra(KEY_RELOAD_WEB_VIEW, true)
                            putIntegerArrayListExtra(KEY_DELETED_BOOKMARK, deletedBookmarkIds)
                        }
                        this@EpubBookmarkManageFragment.activity!!.setResult(Activity.RESULT_OK, newIntent)
                        this@EpubBookmarkManageFragment.activity!!.finish()
                    }
                }

                override fun onDeleteButtonClick(position: Int) {
                    val obj = bookmarkList!![position]
                    // The Int id is widened to Long for the view model call.
                    viewModel.deleteBookmarkById(obj.id.toLong())
                    deletedBookmarkIds.add(obj.id)
                    // The entry is removed before notifyItemRemoved so positions match: with three
                    // rows, deleting position 1 moves the old row 2 to position 1 in both the list
                    // and the adapter.
                    bookmarkList!!.removeAt(position)
                    adapter!!.notifyItemRemoved(position)
                    adapter!!.closeAllItems()
                    // The listener is optional and is told reload is true after every delete.
                    deleteBookmarkListener?.onComplete(true)
                }
            })
        }
        recyclerView.adapter = adapter
    }

    companion object {
        fun newInstance(): EpubBookmarkManageFragment {
            return EpubBookmarkManageFragment().apply {
                // The arguments bundle is empty; the fragment reads its inputs from the host
                // activity's intent.
                arguments = Bundle()
            }
        }
    }
}
