/*
 * Shows a PDF's thumbnail entries in a grid, keeps the current page highlighted and reports taps
 * to a navigation listener. Book state (delivery id, current page, thumbnail list, page count)
 * comes from the fragment arguments in onCreate, or from a later bundle through onTocUpdated; both
 * paths go through handleArguments, which replaces all four fields. onActivityCreated then binds
 * the adapter, installs the click handler and applies the focus, in that order. After that,
 * onTocFocusedChanged moves the highlight and scrolls the grid.
 */
package com.ixvinix.myBook.readingmode.pdf.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.ixvinix.myBook.readingmode.common.bean.TOCElement
import com.ixvinix.myBook.readingmode.pdf.adapter.PDFThumbAdapter
import com.ixvinix.myBook.readingmode.pdf.databinding.FragmentReadingModePdfThumbNavigationBinding
import com.ixvinix.myBook.readingmode.pdf.listener.OnNavigationItemClickListener
import com.ixvinix.myBook.readingmode.pdf.listener.OnTocFocusedChangedListener
import com.ixvinix.myBook.readingmode.pdf.listener.OnTocUpdatedListener

class PDFThumbFragment : Fragment(), OnTocFocusedChangedListener, OnTocUpdatedListener {
    private val adapter = PDFThumbAdapter()
    private var deliverId: String? = null
    /**
     * Starts at -1 but is overwritten in onCreate, where a missing "currentPage" key gives 0.
     */
    private var currentPage = -1
    private var totalPages = 0
    /**
     * Becomes null when a bundle has no "thumbnail" list; initAdapter treats that as an empty
     * list.
     */
    private var thumbnails: List<TOCElement>? = mutableListOf()
    private var onNavigationItemClickListener: OnNavigationItemClickListener? = null

    private var _vb: FragmentReadingModePdfThumbNavigationBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so code that may run then reads _vb
     * instead.
     */
    private val vb get() = _vb!!

    fun setOnNavigationItemClickListener(onNavigationItemClickListener: OnNavigationItemClickListener?) {
        this.onNavigationItemClickListener = onNavigationItemClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance sets no arguments, so the caller must attach a bundle before this runs, or
        // requireArguments throws IllegalStateException.
        handleArguments(requireArguments())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _vb = FragmentReadingModePdfThumbNavigationBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the grid by the left system window inset and returns the insets unconsumed, so the
        // first column stays clear of a side bar.
        ViewCompat.setOnApplyWindowInsetsListener(vb.gridView1) { v, insets ->
            v.updatePadding(left = insets.systemWindowInsetLeft)
            insets
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter must be bound before updateFocus, which marks the selected item on it.
        initAdapter(thumbnails)
        setListeners(thumbnails)
        updateFocus(currentPage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter lives as long as the fragment, so it is detached here to stop the destroyed
        // grid from holding it.
        vb.gridView1.adapter = null
        _vb = null
    }

    override fun onTocFocusedChanged(page: Int) {
        currentPage = page
        updateFocus(page)
    }

    /**
     * Needs a live view, because initAdapter and setListeners read vb; the new list and page
     * replace the old state completely.
     */
    override fun onTocUpdated(bundle: Bundle) {
        handleArguments(bundle)
        initAdapter(thumbnails)
        setListeners(thumbnails)
    }

    private fun updateFocus(order: Int) {
        adapter.run {
            setSelectedItem(order)
            notifyDataSetChanged()
        }
        // Uses _vb, so a focus change while no view exists only updates the adapter.
        _vb?.gridView1?.smoothScrollToPosition(order)
    }

    private fun handleArguments(it: Bundle) {
        deliverId = it.getString("DELIVERY_ID")
        currentPage = it.getInt("currentPage")
        thumbnails = getThumbnails(it)
        totalPages = getTotalPages(it)
    }

    private fun getThumbnails(bundle: Bundle?): List<TOCElement>? {
        return bundle?.getParcelableArrayList("thumbnail")
    }

    private fun getTotalPages(bundle: Bundle?): Int {
        // The 0 fallback applies only to a null bundle; getInt already returns 0 for a missing
        // key.
        return bundle?.getInt("totalPages") ?: 0
    }

    private fun initAdapter(tocList: List<TOCElement>?) {
        val _tocList = tocList ?: emptyList()
        adapter.init(requireContext(), _tocList, false)
        vb.gridView1.adapter = adapter
    }

    private fun setListeners(tocList: List<TOCElement>?) {
        vb.gridView1.setOnItemClickListener { parent, view, position, id ->
            adapter.notifyDataSetChanged()
            // Uses the list captured when the listener was set, which is the same thumbnails list
            // given to the adapter, so grid positions map to its entries.
            tocList!![position].let { item ->
                onNavigationItemClickListener?.onNavigationItemClick(
                    OnNavigationItemClickListener.Type.THUMBNAIL,
                    item.title,
                    item.page
                )
            }
        }
    }

    companion object {
        /**
         * @return  [PDFThumbFragment] 實例
         */
        fun newInstance() = PDFThumbFragment()
    }
}
