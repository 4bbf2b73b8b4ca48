/*
 * Shows a PDF's table of contents as a RecyclerView list, or an empty message when there are no
 * entries, and reports taps to an OnNavigationItemClickListener. It reads the TOC list and current
 * page from a Bundle in onCreate and again whenever the parent calls onTocUpdated. It highlights
 * and scrolls to the entry covering the page passed to onTocFocusedChanged. One PDFTOCAdapter
 * lives as long as the fragment, is reattached to each new view, and also receives the left system
 * window inset.
 */
package com.ixvinix.myBook.readingmode.pdf.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.core.common.ui.customview.DividerItemDecoration
import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.readingmode.common.bean.TOCElement
import com.ixvinix.myBook.readingmode.common.listener.OnRecyclerViewItemClickListenerImpl
import com.ixvinix.myBook.readingmode.pdf.R
import com.ixvinix.myBook.readingmode.pdf.adapter.PDFTOCAdapter
import com.ixvinix.myBook.readingmode.pdf.databinding.FragmentReadingModePdfTocNavigationBinding
import com.ixvinix.myBook.readingmode.pdf.listener.OnNavigationItemClickListener
import com.ixvinix.myBook.readingmode.pdf.listener.OnTocFocusedChangedListener
import com.ixvinix.myBook.readingmode.pdf.listener.OnTocUpdatedListener

class PDFTOCFragment :
    Fragment(),
    OnTocFocusedChangedListener,
    OnTocUpdatedListener {
    /**
     * TOC
     */
    private val vb get() = _vb!!
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private var _vb: FragmentReadingModePdfTocNavigationBinding? = null

    // 無TOC的空白字串
    private var emptyMsg: String? = null
    private var onNavigationItemClickListener: OnNavigationItemClickListener? = null

    fun setOnNavigationItemClickListener(onNavigationItemClickListener: OnNavigationItemClickListener?) {
        this.onNavigationItemClickListener = onNavigationItemClickListener
    }

    /**
     * Created with the fragment rather than the view, so it survives view recreation and is
     * reattached in setupAdapter.
     */
    private val adapter = PDFTOCAdapter()

    // RecyclerView佈局
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Read from the bundle's TOC key; null when that key is absent.
     */
    private var tocList: ArrayList<TOCElement>? = null

    // 當前頁數
    private var currentPage = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleArguments(arguments)
        layoutManager = LinearLayoutManager(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _vb = FragmentReadingModePdfTocNavigationBinding.inflate(inflater, container, false)

        vb.recyclerviewReadingModePdfToc.apply {
            // No item animator, so the full refreshes in updateFocus redraw rows without change
            // animations.
            itemAnimator = null
            layoutManager = this@PDFTOCFragment.layoutManager
        }

        // Falls back to the no-TOC string resource; the empty view shows this text when
        // setupDataListView hides the list.
        emptyMsg = StringUtils.defaultIfEmpty(emptyMsg, requireContext().getString(R.string.reading_mode_no_toc))
        vb.empty.text = emptyMsg
        return vb.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(vb.rlPdfTocContainer) { _, insets ->
            adapter.insetsLeft = insets.systemWindowInsetLeft
            adapter.notifyItemRangeChanged(0, adapter.itemCount)

            insets
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupAdapter(tocList)
        // The non-null assertion needs the bundle to carry the TOC key; PDFNavigationFragment
        // always puts one there, empty when it had no entries.
        setupDataListView(tocList!!)
        setupOnItemClickListener()
        updateFocus(currentPage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _vb = null
    }

    override fun onTocFocusedChanged(page: Int) {
        updateFocus(page)
    }

    override fun onTocUpdated(bundle: Bundle) {
        // Selection is not redrawn here, because PDFNavigationFragment.updateData calls
        // updateFocusedPage right after, which reaches updateFocus.
        handleArguments(bundle)
        setupAdapter(tocList)
        setupDataListView(tocList!!)
    }

    /**
     * 設定當前選中List位置
     *
     * @param order 當前頁數
     */
    private fun updateFocus(order: Int) {
        currentPage = order
        val index = findTocIndex(order)
        vb.recyclerviewReadingModePdfToc.scrollToPosition(index)
        adapter.setSelectedItem(index)
        // Rebinds every row, not just the newly selected one.
        adapter.notifyDataSetChanged()
    }

    /**
     * 找出當前頁數於TOC列表中的索引位置
     *
     * @param order 當前頁數
     * @return TOC列表中的索引位置
     */
    private fun findTocIndex(order: Int): Int {
        // Assumes entries are in ascending page order and returns the last entry starting at or
        // before order. Example with pages 1, 5, 9: order 5 gives 1, order 6 stops at 9 and gives
        // 1, order 12 gives 2, and order 0 gives -1. An empty or null list also gives -1.
        if (tocList != null) {
            var index = 0
            for (element in tocList!!) {
                if (element.page == order) {
                    return index
                } else if (element.page > order) {
                    return index - 1
                }
                index++
            }
            // 頁數在最後一個目錄項目之後，屬於最後一個項目
            return tocList!!.size - 1
        }
        return -1
    }

    private fun handleArguments(arguments: Bundle?) {
        tocList = getTOC(arguments)
        currentPage = getCurrentPage(arguments)
    }

    private fun getTOC(bundle: Bundle?): ArrayList<TOCElement>? {
        return bundle?.getParcelableArrayList("TOC")
    }

    private fun getCurrentPage(bundle: Bundle?): Int {
        // getInt without a default returns 0 for a missing key, so -1 appears only when the bundle
        // itself is null.
        return bundle?.getInt("currentPage") ?: -1
    }

    private fun setupAdapter(tocList: List<TOCElement>?) {
        adapter.setTocList(tocList)
        // onTocUpdated calls this again, so the divider is added only on the first call to keep
        // decorations from stacking.
        if (vb.recyclerviewReadingModePdfToc.itemDecorationCount == 0) {
            vb.recyclerviewReadingModePdfToc.addItemDecoration(
                DividerItemDecoration(
                    context,
                    1,
                    R.drawable.recyclerview_divider_toc,
                ),
            )
        }
        vb.recyclerviewReadingModePdfToc.adapter = adapter
    }

    private fun setupDataListView(tocList: List<TOCElement>) {
        if (tocList.isEmpty()) {
            vb.recyclerviewReadingModePdfToc.visibility = View.GONE
            vb.empty.visibility = View.VISIBLE
        } else {
            vb.recyclerviewReadingModePdfToc.visibility = View.VISIBLE
            vb.empty.visibility = View.GONE
        }
    }

    private fun setupOnItemClickListener() {
        adapter.setOnListItemClickListener(object : OnRecyclerViewItemClickListenerImpl<TOCElement>() {
            override fun onItemClick(item: TOCElement?) {
                // Taps are dropped when the item is null or no listener is set; otherwise the
                // entry's title and page go out tagged as LIST.
                if (item != null && onNavigationItemClickListener != null) {
                    onNavigationItemClickListener!!.onNavigationItemClick(
                        OnNavigationItemClickListener.Type.LIST,
                        item.title,
                        item.page,
                    )
                }
            }
        })
    }

    companion object {
        fun newInstance(): PDFTOCFragment {
            return PDFTOCFragment()
        }
    }
}
