/*
 * Presents a publication's table of contents in a bottom sheet as a flat list of titles and
 * reports the chosen entry to a listener. The host creates it with newInstance and must call
 * setPublication before the view is created. It may also call setOnChapterSelectedListener at that
 * point, because onViewCreated reads both fields from memory rather than from arguments. The list
 * uses the private nested OutlineAdapter, which shows only the top-level entries, and the sheet
 * closes itself after a selection.
 */
package com.ixvinix.myBook.readingmode.epub.reader.outline

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvinix.myBook.readingmode.epub.R
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Publication

/**
 * 目錄 BottomSheet
 * 
 * 從底部向上顯示的目錄選單。
 * 包含可捲動的目錄列表。
 */
class OutlineBottomSheet : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_PUBLICATION = "publication"
        private const val TAG = "mira,OutlineBottomSheet"
        
        /**
         * 建立 OutlineBottomSheet 實例
         *
         * publication 不會放入 arguments，需另外透過 setPublication 設定
         */
        fun newInstance(publication: Publication): OutlineBottomSheet {
            // The arguments Bundle is left empty, so the publication reaches the sheet only
            // through setPublication.
            return OutlineBottomSheet().apply {
                arguments = Bundle()
            }
        }
    }

    // 建立後透過 setPublication 設定 publication
    private var publication: Publication? = null
    
    // 章節選擇回調
    private var onChapterSelected: ((Link) -> Unit)? = null
    
    /**
     * 設定 Publication
     */
    fun setPublication(publication: Publication) {
        this.publication = publication
    }
    
    /**
     * 設定章節選擇回調
     */
    fun setOnChapterSelectedListener(listener: (Link) -> Unit) {
        this.onChapterSelected = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_outline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 檢查 Publication 是否已初始化
        val pub = publication ?: run {
            Log.e(TAG, "Publication 未初始化")
            dismiss()
            return
        }

        val recyclerView: RecyclerView = view.findViewById(R.id.outline_recycler_view)
        val emptyView: TextView = view.findViewById(R.id.outline_empty_view)

        // 取得目錄
        val toc = pub.tableOfContents

        // In each branch exactly one of the list and the empty view is visible, and the empty view
        // gets a fixed message.
        if (toc.isEmpty()) {
            Log.w(TAG, "目錄為空")
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            emptyView.text = "此書籍沒有目錄"
        } else {
            Log.d(TAG, "載入 ${toc.size} 個目錄項目")
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE

            // 設定 RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // This call resolves to the private nested OutlineAdapter declared below, not the
            // package-level one with chapter rows. The listener runs first and the sheet then
            // dismisses itself, so the sheet still closes when no listener was set.
            recyclerView.adapter = OutlineAdapter(toc) { link ->
                Log.d(TAG, "選擇章節: ${link.title}")
                onChapterSelected?.invoke(link)
                dismiss()
            }
        }
    }
    
    /**
     * 簡單的目錄列表適配器
     */
    private class OutlineAdapter(
        private val items: List<Link>,
        private val onItemClick: (Link) -> Unit
    ) : RecyclerView.Adapter<OutlineAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                android.R.layout.simple_list_item_1, 
                parent, 
                false
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val link = items[position]
            holder.bind(link, onItemClick)
        }

        override fun getItemCount(): Int = items.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val textView: TextView = itemView.findViewById(android.R.id.text1)

            /**
             * A link without a title falls back to its href text, so every row shows some label.
             * Only the text view takes clicks, and the link's children are not shown.
             */
            fun bind(link: Link, onItemClick: (Link) -> Unit) {
                textView.text = link.title ?: link.href.toString()
                textView.setOnClickListener { onItemClick(link) }
            }
        }
    }
}
