/*
 * Lists a PDF book's annotations, giving each a page number to show and a table-of-contents title,
 * and lets the user open or delete one. Arguments are read in onAttach so that onCreate can build
 * the view model from the delivery id. onCreateView then finds the views and observes the view
 * model's annotations. Each emission is converted to ListItems and given to a newly built adapter.
 * Tapping a row hands it back to the host activity as a result, while deleting it goes through the
 * view model and also updates the local list.
 */
package com.ixvinix.myBook.readingmode.pdf.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.gsiebook.OutlineItem
import com.beldarex.gsiebook.lib.GSiAnnotation
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.readingmode.common.activity.InternalBookProfileActivity
import com.ixvinix.myBook.readingmode.common.listener.OnRecyclerViewItemClickListener
import com.ixvinix.myBook.readingmode.common.listener.OnRecyclerViewItemClickListenerImpl
import com.ixvinix.myBook.readingmode.common.ui.fragment.UnderlineManageFragment
import com.ixvinix.myBook.readingmode.pdf.R
import com.ixvinix.myBook.readingmode.pdf.adapter.PDFAnnotationListAdapter
import com.ixvinix.myBook.readingmode.pdf.bean.ListItem
import com.ixvinix.myBook.readingmode.pdf.viewmodel.PDFAnnotationManageFragmentViewModel
import com.ixvinix.mybook.api.bean.Category

class PDFAnnotationManageFragment : UnderlineManageFragment() {
    private var deliverId: String? = null
    private var title: String? = null
    private var tocList: ArrayList<OutlineItem>? = null
    /**
     * Keys are one-based PDF page numbers, since lookups use iPage + 1. Values are zero-based
     * order indexes, since one is added before display.
     */
    private var pdfPageToOrder: HashMap<Int, Int>? = null
    /**
     * Keyed by the order index taken from pdfPageToOrder.
     */
    private var orderToCategory: HashMap<Int, Category>? = null
    /**
     * Parallel to tocList: entry i is the page where tocList[i] starts. getTocTitle scans it in
     * list order.
     */
    private var tocPageIndexes: ArrayList<Int>? = null
    private var recyclerView: RecyclerView? = null
    private var contentLoadingProgressBar: ContentLoadingProgressBar? = null
    private var adapter: PDFAnnotationListAdapter? = null

    private var viewModel: PDFAnnotationManageFragmentViewModel? = null

    companion object {
        fun newInstance(): PDFAnnotationManageFragment {
            val args = Bundle()
            val fragment = PDFAnnotationManageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreate, so deliverId is already set when the view model is built.
        handleIntent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a null or empty id there is no view model, so bindLiveData observes nothing and the
        // list is never filled.
        if (!deliverId.isNullOrEmpty()) {
            viewModel = ViewModelProvider(
                this,
                SavedStateViewModelProviderFactory(this) { PDFAnnotationManageFragmentViewModel(deliverId!!) }).get(
                PDFAnnotationManageFragmentViewModel::class.java
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(
            R.layout.fragment_reading_mode_common_annotation_manage,
            container,
            false
        )
        findViews(v)
        bindLiveData()
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        return v
    }

    private fun bindLiveData() {
        viewModel?.let {
            // Using viewLifecycleOwner ties the observer to the view, so it is removed when the
            // view is destroyed.
            it.annotations?.observe(viewLifecycleOwner, { annotationList ->
                updateData(toListItem(annotationList))
            })
        }

    }

    private fun toListItem(annotationList: List<GSiAnnotation>?): List<ListItem> {
        val data: MutableList<ListItem> = ArrayList()
        annotationList?.forEach {
            val listItem = ListItem()
            listItem.desc = it.iAnnotation
            listItem.page = it.iPage

            //檢查目前是否有提供，PDF頁次與TOC的title轉換
            if (pdfPageToOrder != null) {
                //檢查目前annotation的頁次 + 1，存不存在 pdfPageToOrder 的key => 此頁次已經檢查過 order
                if (pdfPageToOrder!!.containsKey(it.iPage + 1)) {
                    //如果存在，pdfPageToOrder[頁次 + 1] => 已經計算好PDF實際頁次：order index
                    listItem.pageShownToUser = pdfPageToOrder!![it.iPage + 1]!! + 1
                } else {
                    //如果不存在，pdfPageToOrder[頁次 + 1] => 尚未計算 order, 先用 + 1
                    listItem.pageShownToUser = it.iPage + 1
                }
            } else {
                //如果 pdfPageToOrder == null，不需要做轉換
                listItem.pageShownToUser = it.iPage + 1
            }

            //檢查是否提供 GSTitle 跟 categoryList，並根據PDF page來轉換 order， 用 TOC title 顯示
            if (pdfPageToOrder != null && orderToCategory != null) {
                //用目前 annotation 頁次到 pdfPageToOrder 轉換到 order index
                //拿到這個 order index 建立的 category title 顯示
                listItem.title = getTocTitle(listItem.page, title)
            } else {
                // Without both maps, the title comes from a search of the TOC page indexes
                // instead.
                listItem.title = getTocTitle(listItem.page, title, tocList!!, tocPageIndexes)
            }
            data.add(listItem)
        }
        return data
    }

    private fun updateData(listData: List<ListItem>?) {
        listData?.let { data ->
            val annotations: MutableList<ListItem> = data.toMutableList()
            // The progress bar shown in onActivityCreated is hidden when the first list arrives.
            contentLoadingProgressBar!!.hide()
            // Every emission builds a new adapter over a fresh copy of the list.
            setupAdapter(recyclerView!!, annotations)

            // Also tells the host activity whether any annotations exist.
            if (activity is InternalBookProfileActivity) {
                (activity as InternalBookProfileActivity).scrollTab(1, annotations.isNotEmpty())
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        contentLoadingProgressBar?.show()
    }

    private fun handleIntent() {
        arguments?.let { args ->
            deliverId = args.getString("DELIVERY_ID", "")
            title = args.getString("TITLE", "")
            tocList = args.getParcelableArrayList("TOC")
            tocPageIndexes = args.getIntegerArrayList("TOC_PIndex")
            // These maps must have been put into the arguments as serializable HashMaps.
            pdfPageToOrder =
                args.getSerializable("pdfPageToOrder") as HashMap<Int, Int>?
            orderToCategory =
                args.getSerializable("pdfOrderToCategory") as HashMap<Int, Category>?
        }
    }

    private fun findViews(v: View) {
        recyclerView =
            v.findViewById(R.id.recyclerview_reading_mode_common_annotation_manage)
        contentLoadingProgressBar =
            v.findViewById(R.id.contentloadingprogressbar_reading_mode_common_annotation_manage)
    }

    private fun getTocTitle(pos: Int, defString: String?): String? {
        // Example: pos 4 looks up key 5, gets order 2, and uses orderToCategory[2].title; an
        // unmapped page, a missing category or an empty title gives defString.
        val pdfPage = pdfPageToOrder!![pos + 1] ?: return defString
        val category = orderToCategory!![pdfPage]
        val cTitle = if (category == null) "" else category.title
        return if (TextUtils.isEmpty(cTitle)) defString else cTitle
    }

    private fun getTocTitle(
        pos: Int, defString: String?,
        toc: List<OutlineItem>, pIndex: List<Int>?
    ): String? {
        // With an empty TOC, the book title is used.
        if (toc.isEmpty()) return defString

        // Finds the first entry that starts after pos, so the entry before it is the one
        // containing pos. Example: with pIndex [0, 10, 20] and pos 15, i is 2 and toc[1] is
        // returned; with pos 25 nothing matches and the last entry is used.
        for (i in toc.indices) {
            if (pIndex!![i] > pos) {
                // the page lies before the first TOC entry
                if (i - 1 < 0) return defString
                return toc[i - 1].title
            }
        }
        return toc[toc.size - 1].title
    }

    private fun setupAdapter(
        recyclerView: RecyclerView,
        annotations: MutableList<ListItem>
    ) {
        val onListItemClick: OnRecyclerViewItemClickListener<ListItem> =
            object : OnRecyclerViewItemClickListenerImpl<ListItem>() {
                override fun onItemClick(position: Int) {
                    // Tapping an open row only closes the open rows, with no navigation.
                    if (adapter!!.isOpen(position)) {
                        adapter!!.closeAllItems()
                        return
                    }
                    // The adapter holds this same list, so a position indexes both.
                    val listItem = annotations[position]
                    val intent = Intent()
                    intent.putExtra(
                        "bookmark",
                        listItem
                    )
                    // The host activity gets RESULT_FIRST_USER with the item under the "bookmark"
                    // extra.
                    activity!!.setResult(Activity.RESULT_FIRST_USER, intent)
                    activity!!.finish()
                }

                override fun onDeleteButtonClick(position: Int) {
                    val listItem = annotations[position]
                    deliverId?.let {
                        // Deletion is requested by page number, not by the annotation's text.
                        viewModel?.deleteAnnotation(it, listItem.page!!)
                    }
                    // The row is removed locally at once, without waiting for the view model's
                    // next emission; notifyItemRemoved updates only that row.
                    annotations.removeAt(position)
                    adapter!!.notifyItemRemoved(position)
                    adapter!!.closeAllItems()
                }
            }
        adapter = PDFAnnotationListAdapter(annotations)
        adapter!!.setOnListItemClick(onListItemClick)
        recyclerView.adapter = adapter
    }
}
