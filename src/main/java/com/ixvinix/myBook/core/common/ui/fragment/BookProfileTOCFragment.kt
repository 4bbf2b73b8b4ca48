/*
 * Fragment that lists a book's table of contents in a RecyclerView, or shows an empty-state
 * message when there are no entries. The list comes from the arguments or saved state in onCreate
 * and can be replaced with setTocList. It reaches the screen only through setupAdapter, which
 * fills the adapter, and setupDataListView, which picks the message and the visibility; updateToc
 * calls both. In the lifecycle, onActivityCreated fills the adapter and onViewStateRestored sets
 * the visibility. The viewStateRestored flag keeps visibility changes away from views that do not
 * exist.
 */
package com.ixvinix.myBook.core.common.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.adapter.BookProfileTOCAdapter
import com.ixvinix.myBook.core.common.ui.customview.DividerItemDecoration
import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.core.databinding.FragmentCoreBookProfileTocBinding
import com.ixvinix.myBook.foundation.ext.isOnline
import com.ixvinix.mybook.api.bean.JsonBookProfileCategory

class BookProfileTOCFragment : Fragment() {

    companion object {
        private const val KEY_TABLE_OF_CONTENT = "toc"
        fun newInstance(tocList: List<JsonBookProfileCategory>?): BookProfileTOCFragment {
            val args = Bundle()
            // Null becomes an empty list, so the key is always present. The list is copied into an
            // ArrayList because putParcelableArrayList takes that type.
            val categories = tocList ?: ArrayList()
            args.putParcelableArrayList(KEY_TABLE_OF_CONTENT, ArrayList(categories))
            return BookProfileTOCFragment().apply {
                arguments = args
            }
        }
    }

    private var _vb: FragmentCoreBookProfileTocBinding? = null

    private val vb: FragmentCoreBookProfileTocBinding get() = checkNotNull(_vb)

    private var emptyMsg: String? = null
    private var tocList: List<JsonBookProfileCategory>? = null
    /**
     * True only from onViewStateRestored until onDestroyView; setupDataListView touches views only
     * while it is set.
     */
    private var viewStateRestored = false
    /**
     * Created once for each fragment instance and attached again to every new RecyclerView, so
     * with retainInstance it outlives views.
     */
    private val adapter: BookProfileTOCAdapter by lazy {
        BookProfileTOCAdapter()
    }

    /**
     * Only stores the list; nothing on screen changes until updateToc runs.
     */
    fun setTocList(tocList: List<JsonBookProfileCategory>?) {
        this.tocList = tocList ?: ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        tocList = if (savedInstanceState != null) {
            savedInstanceState.getParcelableArrayList<JsonBookProfileCategory>(KEY_TABLE_OF_CONTENT)
        } else {
            requireArguments().getParcelableArrayList<JsonBookProfileCategory>(KEY_TABLE_OF_CONTENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _vb = FragmentCoreBookProfileTocBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vb.recyclerviewCoreBookProfileToc.layoutManager = LinearLayoutManager(context)
        vb.recyclerviewCoreBookProfileToc.adapter = adapter
        val divider = DividerItemDecoration(
            context,
            LinearLayoutManager.VERTICAL,
            R.drawable.recyclerview_divider_toc
        )
        vb.recyclerviewCoreBookProfileToc.addItemDecoration(divider)
        // A message chosen earlier, such as the offline text on a retained instance, is kept when
        // the view is rebuilt; the first time, it falls back to core_no_toc.
        emptyMsg = StringUtils.defaultIfEmpty(emptyMsg, getString(R.string.core_no_toc))
        vb.empty.text = emptyMsg
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupAdapter(tocList)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(
            KEY_TABLE_OF_CONTENT,
            tocList?.let { ArrayList(it) }
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewStateRestored = true
        setupDataListView(tocList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the long-lived adapter from the old RecyclerView before the binding is dropped.
        vb.recyclerviewCoreBookProfileToc.adapter = null
        _vb = null
        // Reset so an updateToc call while there is no view skips the view updates.
        viewStateRestored = false
    }

    fun updateToc() {
        setupAdapter(tocList)
        setupDataListView(tocList)
    }

    private fun setupAdapter(tocList: List<JsonBookProfileCategory>?) {
        adapter.setTocList(tocList)
        adapter.notifyDataSetChanged()
    }

    private fun setupDataListView(tocList: List<JsonBookProfileCategory>?) {
        // Returns when the fragment is not attached, because getString needs a context.
        if (context == null) return

        // Offline with a null or empty list shows the no-network text. Offline with entries keeps
        // the previous message, which stays hidden anyway. Online always shows the generic text.
        if (!isOnline()) {
            if (tocList == null || tocList.isEmpty()) {
                emptyMsg = getString(R.string.core_book_profile_no_toc_no_network)
            }
        } else {
            emptyMsg = getString(R.string.core_no_toc)
        }

        if (viewStateRestored) {
            vb.empty.text = emptyMsg
            // Visibility is decided by whether the list has entries, not by connectivity.
            if (tocList != null && !tocList.isEmpty()) {
                vb.recyclerviewCoreBookProfileToc.visibility = View.VISIBLE
                vb.empty.visibility = View.GONE
            } else {
                vb.recyclerviewCoreBookProfileToc.visibility = View.GONE
                vb.empty.visibility = View.VISIBLE
            }
        }
    }
}
