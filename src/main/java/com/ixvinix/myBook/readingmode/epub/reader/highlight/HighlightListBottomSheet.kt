/*
 * A modal bottom sheet that lists highlights through HighlightListAdapter, with a count label and
 * an empty-state view. newInstance puts the list and the two callbacks straight into fields.
 * onViewCreated then finds the views, builds the adapter and calls updateUI, which chooses between
 * the list and the empty state. updateHighlights may run before the view exists; in that case only
 * the field changes, and the list is drawn once the view is created.
 */
package com.ixvinix.myBook.readingmode.epub.reader.highlight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvinix.myBook.readingmode.epub.R

/**
 * 螢光筆清單 BottomSheet
 */
class HighlightListBottomSheet : BottomSheetDialogFragment() {
    
    private lateinit var rvHighlights: RecyclerView
    private lateinit var tvHighlightCount: TextView
    private lateinit var emptyState: View
    private var adapter: HighlightListAdapter? = null
    
    private var highlights: List<HighlightData> = emptyList()
    /**
     * Both listeners are nullable and called with ?., so a null listener makes that click do
     * nothing.
     */
    private var onHighlightClickListener: ((HighlightData) -> Unit)? = null
    private var onHighlightDeleteListener: ((HighlightData) -> Unit)? = null
    
    companion object {
        fun newInstance(
            highlights: List<HighlightData>,
            onHighlightClick: (HighlightData) -> Unit,
            onHighlightDelete: (HighlightData) -> Unit
        ): HighlightListBottomSheet {
            return HighlightListBottomSheet().apply {
                this.highlights = highlights
                this.onHighlightClickListener = onHighlightClick
                this.onHighlightDeleteListener = onHighlightDelete
            }
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_highlights, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 初始化視圖
        rvHighlights = view.findViewById(R.id.rv_highlights)
        tvHighlightCount = view.findViewById(R.id.tv_highlight_count)
        emptyState = view.findViewById(R.id.empty_state)
        
        // 設定 RecyclerView
        setupRecyclerView()
        
        // 更新 UI
        updateUI()
    }
    
    /**
     * A row tap forwards the item and then closes the sheet. Delete only forwards the item and
     * leaves the sheet open, so the caller must push the new list through updateHighlights.
     */
    private fun setupRecyclerView() {
        adapter = HighlightListAdapter(
            onItemClick = { highlight ->
                onHighlightClickListener?.invoke(highlight)
                dismiss()
            },
            onDeleteClick = { highlight ->
                onHighlightDeleteListener?.invoke(highlight)
            }
        )
        
        rvHighlights.adapter = adapter
    }
    
    private fun updateUI() {
        // With an empty list nothing is submitted, so the adapter keeps its old rows but stays
        // hidden. With three items the label reads "3 筆".
        if (highlights.isEmpty()) {
            rvHighlights.visibility = View.GONE
            emptyState.visibility = View.VISIBLE
            tvHighlightCount.text = "0 筆"
        } else {
            rvHighlights.visibility = View.VISIBLE
            emptyState.visibility = View.GONE
            tvHighlightCount.text = "${highlights.size} 筆"
            adapter?.submitList(highlights)
        }
    }
    
    /**
     * 更新 highlight 列表
     */
    fun updateHighlights(newHighlights: List<HighlightData>) {
        this.highlights = newHighlights
        // adapter stays null until onViewCreated has set the lateinit views. This check stops
        // updateUI from reading them too early, which would throw.
        if (adapter != null) {
            updateUI()
        }
    }
}
