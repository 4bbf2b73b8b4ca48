/*
 * Shows a PDF book's bookmarks in a list and lets the user open or delete one. Arguments are read
 * in onAttach, so onCreate can build the view model only when the delivery id is non-empty.
 * onCreateView then observes the bookmarks LiveData, and onActivityCreated starts the query. Each
 * bookmark becomes a ListItem with a displayed page number and a chapter name. Tapping a row
 * returns it as the activity result, and the delete button removes it through the view model and
 * from the list.
 */
package com.ixvinix.myBook.readingmode.pdf.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beldarex.gsiebook.OutlineItem
import com.beldarex.gsiebook.lib.GSiBookmark
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.readingmode.common.activity.InternalBookProfileActivity
import com.ixvinix.myBook.readingmode.common.listener.OnRecyclerViewItemClickListener
import com.ixvinix.myBook.readingmode.common.listener.OnRecyclerViewItemClickListenerImpl
import com.ixvinix.myBook.readingmode.common.ui.fragment.BookmarkManageFragment
import com.ixvinix.myBook.readingmode.pdf.R
import com.ixvinix.myBook.readingmode.pdf.adapter.PDFBookmarkListAdapter
import com.ixvinix.myBook.readingmode.pdf.bean.ListItem
import com.ixvinix.myBook.readingmode.pdf.viewmodel.PDFBookmarkManageFragmentViewModel
import com.ixvinix.mybook.api.bean.Category

class PDFBookmarkManageFragment : BookmarkManageFragment() {

    private var recyclerView: RecyclerView? = null
    private var contentLoadingProgressBar: ContentLoadingProgressBar? = null

    private var deliverId: String? = null
    private var title: String? = null
    private var tocList: ArrayList<OutlineItem>? = null
    private var tocPageIndexes: ArrayList<Int>? = null
    private var pdfPageToOrder: HashMap<Int, Int>? = null
    private var orderToCategory: HashMap<Int, Category>? = null
    private var adapter: PDFBookmarkListAdapter? = null
    private var viewModel: PDFBookmarkManageFragmentViewModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are read here because onCreate runs next and needs deliverId before it can
        // create the view model.
        handleIntent()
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
        ).also {
            findViews(it)
            recyclerView!!.layoutManager = LinearLayoutManager(context)
            // The observer is tied to viewLifecycleOwner, so it is removed when the view is
            // destroyed and added again on each onCreateView.
            bindLiveData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With an empty id, viewModel stays null, so bindLiveData, loadData and deletion all do
        // nothing.
        if (deliverId.isNullOrEmpty().not()) {
            viewModel = ViewModelProvider(
                this,
                SavedStateViewModelProviderFactory(this) { _: SavedStateHandle ->
                    PDFBookmarkManageFragmentViewModel(deliverId!!)
                }
            ).get(PDFBookmarkManageFragmentViewModel::class.java)
        }
    }


    private fun bindLiveData() {
        viewModel?.bookmarks?.observe(this.viewLifecycleOwner) {
            updateData(it.toListItem())
        }
    }

    /**
     * A null receiver gives an empty list, and updateData then shows no rows.
     */
    private fun List<GSiBookmark>?.toListItem() : MutableList<ListItem>{
        val result: MutableList<ListItem> = arrayListOf()
        this?.forEach { bookmark ->
            val nItem = ListItem()
            nItem.title = bookmark.iTitle
            nItem.page = bookmark.iPage

            // 畫面上分頁處理
            pdfPageToOrder?.let {
                // The map is looked up with iPage + 1. For example, iPage 4 gives key 5. If the
                // map holds 5 to 2, the user sees page 3; with no key 5, the user sees page 5.
                if (pdfPageToOrder!!.containsKey(bookmark.iPage + 1)){
                    val order = pdfPageToOrder!![bookmark.iPage + 1]!!
                    val prevCategory = order + 1
                    nItem.pageShownToUser = prevCategory
                }
                else {
                    nItem.pageShownToUser = bookmark.iPage + 1
                }
            } ?: run {
                nItem.pageShownToUser = bookmark.iPage + 1
            }

            //書籤所屬章節名稱
            if (pdfPageToOrder != null && orderToCategory != null) {
                // nItem.page still holds the raw iPage, and getTocTitle adds the 1 itself.
                nItem.desc = getTocTitle(nItem.page, "")
            } else {
                nItem.desc = getTocTitle(
                    nItem.page,
                    "",
                    tocList!!,
                    tocPageIndexes
                )
            }
            result.add(nItem)
        }
        return result
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The query starts only after onCreateView, so the observer is already bound when results
        // arrive.
        loadData()
    }

    private fun findViews(rootView: View) {
        recyclerView = rootView.findViewById<View>(R.id.recyclerview_reading_mode_common_bookmark_manage) as RecyclerView
        contentLoadingProgressBar = rootView.findViewById<View>(R.id.contentloadingprogressbar_reading_mode_common_bookmark_manage) as ContentLoadingProgressBar
    }

    private fun handleIntent() {
        deliverId = requireArguments().getString("DELIVERY_ID", "")
        title = requireArguments().getString("TITLE", "")
        tocList = requireArguments().getParcelableArrayList("TOC")
        tocPageIndexes = requireArguments().getIntegerArrayList("TOC_PIndex")
        // Absent keys give null, which selects the fallback branches in toListItem.
        pdfPageToOrder = requireArguments().getSerializable("pdfPageToOrder")
                as HashMap<Int, Int>?
        orderToCategory = requireArguments().getSerializable("pdfOrderToCategory")
                as HashMap<Int, Category>?
    }

    private fun showLoading() {
        contentLoadingProgressBar!!.show()
    }

    private fun loadData() {
        showLoading()
        // Results do not come back here; they arrive through the bookmarks LiveData and reach
        // updateData.
        deliverId?.let { id ->
            viewModel?.queryBookmarks(id, title)
        }
    }

    /**
     * Every update builds a new adapter over a copy of the list. The owning activity is told
     * whether any bookmark exists.
     */
    private fun updateData(listData: MutableList<ListItem>?) {
        listData?.run {
            val bookmarkList = listData.toMutableList()
            contentLoadingProgressBar!!.hide()
            setupAdapter(recyclerView!!, bookmarkList)

            if (activity is InternalBookProfileActivity) {
                val haveBookmark = bookmarkList.any()
                (activity as InternalBookProfileActivity).scrollTab(0, haveBookmark)
            }
        }
    }

    /**
     * The chapter is found through both maps. For example, pos 9 gives key 10, then the order,
     * then that category's title. If any step is missing or the title is empty, defString is
     * returned.
     */
    private fun getTocTitle(pos: Int, defString: String): String {
        val category : String? = pdfPageToOrder?.get(pos + 1)?.let {
            return@let orderToCategory?.get(it)?.title
        }

        return if (category.isNullOrEmpty()) {
            defString
        } else category
    }

    /**
     * tocPageIndex is read in step with toc, so the chapter is the last entry whose index is not
     * above pos. With indexes [0,10,20], pos 15 stops at i = 2 and returns toc[1]. Pos 25 runs
     * past the loop and returns the last title. If the first index is already above pos, defString
     * is returned.
     */
    private fun getTocTitle(
        pos: Int,
        defString: String,
        toc: List<OutlineItem>,
        tocPageIndex: List<Int>?
    ): String {
        if (toc.isNotEmpty()) {
            for (i in toc.indices) {
                if (tocPageIndex!![i] > pos) {
                    return if (i - 1 < 0) {
                        defString
                    } else toc[i - 1].title
                }
            }
            return toc[toc.size - 1].title
        }
        return defString
    }

    private fun setupAdapter(
        recyclerView: RecyclerView,
        bookmarkList: MutableList<ListItem>
    ) {
        val onRecyclerViewItemClickListener: OnRecyclerViewItemClickListener<ListItem> =
            object : OnRecyclerViewItemClickListenerImpl<ListItem>() {
                override fun onItemClick(position: Int) {
                    // A tap on a row swiped open only closes the open rows and does not select it.
                    if (adapter!!.isOpen(position)) {
                        adapter!!.closeAllItems()
                        return
                    }
                    val data = bookmarkList[position]
                    val intent = Intent()
                    intent.putExtra("bookmark", data)
                    // The chosen ListItem goes back under the key "bookmark" with
                    // RESULT_FIRST_USER, and the fragment's activity is finished.
                    activity!!.setResult(Activity.RESULT_FIRST_USER, intent)
                    activity!!.finish()
                }

                override fun onDeleteButtonClick(position: Int) {
                    // The item is read before removal, because removeAt shifts the positions that
                    // follow.
                    val data = bookmarkList[position]
                    deliverId?.let { id ->
                        viewModel?.deleteAnnotation(id, data.page)
                    }

                    // The row is removed from the shown list right away and is not reloaded from
                    // the query.
                    bookmarkList.removeAt(position)
                    adapter!!.notifyItemRemoved(position)
                    adapter!!.closeAllItems()
                }
            }
        adapter = PDFBookmarkListAdapter(bookmarkList)
        adapter!!.setOnListItemClick(onRecyclerViewItemClickListener)
        recyclerView.adapter = adapter
    }

    companion object {
        /**
         * No arguments are set here. onAttach calls requireArguments, which throws if the caller
         * adds none.
         */
        fun newInstance() = PDFBookmarkManageFragment()
    }
}
