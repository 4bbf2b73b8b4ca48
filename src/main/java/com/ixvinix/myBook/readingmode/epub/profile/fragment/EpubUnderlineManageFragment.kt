/*
 * Shows the EPUB highlights for the container named in the host activity's intent and lets the
 * user jump to one or delete it. Once the activity is created, the fragment builds its view model,
 * observes the highlight LiveData, reads the intent extras and then asks for a load. Each non-null
 * emission replaces the local list and builds a new adapter. Tapping a row returns the highlight's
 * location to the caller and finishes the activity. Deleting a row asks the view model to delete
 * it, drops it from the local list and notifies the listener.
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
import com.ixvinix.myBook.readingmode.common.ui.fragment.UnderlineManageFragment
import com.ixvinix.myBook.readingmode.epub.R
import com.ixvinix.myBook.readingmode.epub.profile.adapter.EpubUnderlineListAdapter
import com.ixvinix.myBook.readingmode.epub.profile.bean.HighlightVO
import com.ixvinix.myBook.readingmode.epub.profile.repository.HighlightRepo
import com.ixvinix.myBook.readingmode.epub.profile.viewmodel.EpubUnderlineManageFragmentViewModel

class EpubUnderlineManageFragment : UnderlineManageFragment() {

    private lateinit var viewModel: EpubUnderlineManageFragmentViewModel
    private var recyclerView: RecyclerView? = null
    private var contentLoadingProgressBar: ContentLoadingProgressBar? = null

    private var adapter: EpubUnderlineListAdapter? = null
    private var containerName: String? = null
    private var deliverId: String? = null

    /**
     * This is the same list object handed to the adapter, and the click handlers index it by
     * adapter position, so removals must go through it to stay in step with the rows.
     */
    private var underlineList:  MutableList<HighlightVO>? = null

    private var deleteUnderlineListener: DeleteUnderlineListener? = null

    /**
     * Called after every row deletion, always with reload set to true.
     */
    interface DeleteUnderlineListener {
        fun onComplete(reload: Boolean)
    }

    fun setDeleteUnderlineListener(deleteUnderlineListener: DeleteUnderlineListener) {
        this.deleteUnderlineListener = deleteUnderlineListener
    }

    companion object {
        fun newInstance(): EpubUnderlineManageFragment {

            val args = Bundle()

            val fragment = EpubUnderlineManageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_reading_mode_common_underline_manage, container, false)
        findViews(view)
        // The non-null assertion holds because findViews has just assigned the view; a missing id
        // would already have failed in the cast.
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory = SavedStateViewModelProviderFactory(
            this
        ) {
            EpubUnderlineManageFragmentViewModel(HighlightRepo())
        }
        // ViewModelProvider keeps an existing instance across recreation, so the factory lambda
        // and its new HighlightRepo are used only when no view model exists yet.
        viewModel = ViewModelProvider(this, factory).get(
            EpubUnderlineManageFragmentViewModel::class.java
        )
        // handleIntent must run before loadData, because loadData passes containerName, which
        // would otherwise still be null.
        bindLiveData()
        handleIntent()
        loadData()
    }

    private fun findViews(rootView: View) {
        recyclerView = rootView.findViewById<View>(R.id.recyclerview_reading_mode_common_underline_manage) as RecyclerView
        contentLoadingProgressBar =
            rootView.findViewById<View>(R.id.contentloadingprogressbar_reading_mode_common_underline_manage) as ContentLoadingProgressBar
    }

    private fun bindLiveData() {
        // Observing with viewLifecycleOwner ties updates to the view created in onCreateView, so
        // they stop when that view is destroyed.
        viewModel.highlightsLiveData.observe(viewLifecycleOwner) { listBeans ->
            updateData(listBeans)
        }
    }

    private fun handleIntent() {
        deliverId = requireActivity().intent.getStringExtra("deliverId")
        containerName = requireActivity().intent.getStringExtra("containerName")
    }

    private fun showLoading() {
        contentLoadingProgressBar!!.show()
    }

    private fun loadData() {
        showLoading()
        viewModel.loadHighlight(containerName)
    }

    private fun updateData(listData: List<HighlightVO>?) {
        // A null emission is ignored and the progress bar stays visible.
        if (listData == null) {
            return
        }
        underlineList = listData.toMutableList()
        contentLoadingProgressBar!!.hide()
        // Every emission builds a fresh adapter and click listener, so swipe states and scroll
        // position start over.
        setupAdapter(recyclerView!!, underlineList!!)

        // The profile activity is told whether any highlights exist.
        if (activity is InternalBookProfileActivity) {
            (activity as InternalBookProfileActivity).scrollTab(1, listData.isNotEmpty())
        }
    }

    private fun setupAdapter(recyclerView: RecyclerView, listData: MutableList<HighlightVO>) {
        val onListItemClick = object :
            OnRecyclerViewItemClickListenerImpl<HighlightVO>() {
            override fun onItemClick(position: Int) {
                // A tap on a row that is swiped open only closes the rows instead of navigating.
                if(adapter!!.isOpen(position)){
                    adapter!!.closeAllItems()
                } else {
                    val  highlightVO = underlineList!![position]
                    val idRef = highlightVO.idref
                    val spineItemPageIndex = highlightVO.spineItemPageIndex.toString()
                    val hId = highlightVO.id.toString()

                    // For a highlight with id 7 and spineItemPageIndex 3, contentId carries 7 in
                    // its original type, while underlineId is "3" and mId is "7" as strings.
                    val intent = Intent().apply {
                        putExtra("pageChangeType", "highlight")
                        putExtra("idRef", idRef)
                        putExtra("contentId", highlightVO.id)
                        putExtra("underlineId", spineItemPageIndex)
                        putExtra("reloadWebView", true)
                        putExtra("mId", hId)
                    }

                    activity!!.setResult(Activity.RESULT_OK, intent)
                    activity!!.finish()
                }
            }

            override fun onDeleteButtonClick(position: Int) {
                // The item is read before removal so its id can be passed to the view model.
                val highlightVO = underlineList!![position]
                viewModel.deleteHighlight(highlightVO.id)
                underlineList!!.removeAt(position)
                // Removing from the list before notifying keeps the adapter's count consistent
                // with the rows it animates away.
                adapter!!.notifyItemRemoved(position)
                adapter!!.closeAllItems() // 刪除 item 後，還原所有 item

                deleteUnderlineListener?.onComplete(true)
            }
        }

        adapter = EpubUnderlineListAdapter(listData)
        adapter!!.setOnListItemClick(onListItemClick)
        recyclerView.adapter = adapter
    }

}
