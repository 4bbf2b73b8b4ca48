/*
 * Shows highlights in a RecyclerView, one row per item with its text, optional note, color swatch,
 * chapter title and progress percent. ListAdapter diffs each submitted list in the background
 * through HighlightDiffCallback. Rows are matched by id and redrawn only when equals reports a
 * change. The two constructor callbacks go to every view holder, which reattaches them on each
 * bind so a click reports the item currently shown in that row.
 */
package com.ixvinix.myBook.readingmode.epub.reader.highlight

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.readingmode.epub.R

/**
 * 螢光筆列表 RecyclerView 適配器
 */
class HighlightListAdapter(
    private val onItemClick: (HighlightData) -> Unit,
    private val onDeleteClick: (HighlightData) -> Unit
) : ListAdapter<HighlightData, HighlightListAdapter.HighlightViewHolder>(HighlightDiffCallback()) {
    
    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_highlight, parent, false)
        return HighlightViewHolder(view, onItemClick, onDeleteClick)
    }
    
    override fun onBindViewHolder(holder: HighlightViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
    
    class HighlightViewHolder(
        itemView: View,
        private val onItemClick: (HighlightData) -> Unit,
        private val onDeleteClick: (HighlightData) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        
        /**
         * The views are looked up once when the holder is created, so later binds only set values.
         */
        private val tvHighlightText: TextView = itemView.findViewById(R.id.tv_highlight_text)
        private val tvNote: TextView = itemView.findViewById(R.id.tv_note)
        private val viewColorIndicator: View = itemView.findViewById(R.id.view_color_indicator)
        private val tvChapter: TextView = itemView.findViewById(R.id.tv_chapter)
        private val tvProgress: TextView = itemView.findViewById(R.id.tv_progress)
        private val btnDelete: ImageButton = itemView.findViewById(R.id.btn_delete)
        
        fun bind(highlight: HighlightData) {
            // 設定 highlight 文字
            tvHighlightText.text = highlight.text
            
            // 設定 note 文字（如果有）
            if (highlight.note.isNullOrBlank()) {
                // GONE collapses the note's space when the note is null or blank. Holders are
                // reused, so both branches must set visibility, or a recycled row could keep
                // showing the note of an earlier item.
                tvNote.visibility = View.GONE
            } else {
                tvNote.visibility = View.VISIBLE
                tvNote.text = highlight.note
            }
            
            // 設定顏色指示器
            try {
                // A code such as "#FFFF00" parses to opaque yellow (0xFFFFFF00). An unparseable
                // string makes parseColor throw IllegalArgumentException, which falls back to
                // yellow.
                val color = Color.parseColor(highlight.style.colorCode)
                viewColorIndicator.setBackgroundColor(color)
            } catch (e: IllegalArgumentException) {
                // 如果顏色解析失敗，使用預設顏色
                viewColorIndicator.setBackgroundColor(Color.YELLOW)
            }
            
            // 設定章節
            tvChapter.text = highlight.chapterTitle ?: "未知章節"
            
            // 設定進度
            tvProgress.text = "${highlight.progressPercent}%"
            
            // 設定點擊事件
            itemView.setOnClickListener {
                // The listener is replaced on every bind, so it captures this bind's highlight and
                // not the item the holder showed before.
                onItemClick(highlight)
            }
            
            // 設定刪除按鈕點擊事件
            btnDelete.setOnClickListener {
                onDeleteClick(highlight)
            }
        }
    }
    
    class HighlightDiffCallback : DiffUtil.ItemCallback<HighlightData>() {
        override fun areItemsTheSame(oldItem: HighlightData, newItem: HighlightData): Boolean {
            // Identity is by id alone. An item with the same id but edited fields counts as the
            // same row, and areContentsTheSame then decides whether it is rebound.
            return oldItem.id == newItem.id
        }
        
        override fun areContentsTheSame(oldItem: HighlightData, newItem: HighlightData): Boolean {
            // Relies on HighlightData's equals, so any field that equals compares triggers a
            // rebind when it changes.
            return oldItem == newItem
        }
    }
}
