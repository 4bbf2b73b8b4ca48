/*
 * Shows the top level of a publication's table of contents as a list, and picks a row layout for
 * each entry. Entries with children become chapter rows that embed their own nested list through
 * SubTocAdapter. Entries without children become single title rows. Every row hands the tapped
 * Link to the same onItemClick callback, so the owner handles navigation in one place.
 */
package com.ixvinix.myBook.readingmode.epub.reader.outline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.readingmode.epub.R
import org.readium.r2.shared.publication.Link

class OutlineAdapter(
    private val items: List<Link>,
    private val onItemClick: (Link) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_CHAPTER = 1
        private const val VIEW_TYPE_SIMPLE = 2
    }

    /**
     * The view type depends only on whether the entry has children, and onCreateViewHolder picks
     * the layout from the same two constants, so the two methods must change together.
     */
    override fun getItemViewType(position: Int): Int {
        val link = items[position]
        return if (link.children.isNotEmpty()) VIEW_TYPE_CHAPTER else VIEW_TYPE_SIMPLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_CHAPTER) {
            val view = inflater.inflate(R.layout.item_outline_chapter, parent, false)
            ChapterViewHolder(view, onItemClick)
        } else {
            val view = inflater.inflate(R.layout.item_outline_sub, parent, false)
            SimpleViewHolder(view, onItemClick)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val link = items[position]
        // The type check mirrors getItemViewType: CHAPTER creates a ChapterViewHolder and every
        // other type creates a SimpleViewHolder.
        if (holder is ChapterViewHolder) {
            holder.bind(link)
        } else if (holder is SimpleViewHolder) {
            holder.bind(link)
        }
    }

    override fun getItemCount(): Int = items.size

    class ChapterViewHolder(
        itemView: View,
        private val onItemClick: (Link) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val tvTitle: TextView = itemView.findViewById(R.id.tv_toc_chapter_title)
        private val rvSubToc: RecyclerView = itemView.findViewById(R.id.rv_sub_toc)

        /**
         * Only the title view takes clicks, so tapping the title reports the chapter itself, while
         * taps inside the nested list report the child link instead. A new layout manager and
         * SubTocAdapter are built on every bind, so a recycled row always shows the children of
         * the link it was last bound to.
         */
        fun bind(link: Link) {
            tvTitle.text = link.title ?: ""
            tvTitle.setOnClickListener { onItemClick(link) }

            if (link.children.isNotEmpty()) {
                rvSubToc.visibility = View.VISIBLE
                rvSubToc.layoutManager = LinearLayoutManager(itemView.context)
                rvSubToc.adapter = SubTocAdapter(link.children, onItemClick)
            } else {
                rvSubToc.visibility = View.GONE
            }
        }
    }

    class SimpleViewHolder(
        itemView: View,
        private val onItemClick: (Link) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val tvTitle: TextView = itemView.findViewById(R.id.tv_toc_sub_title)

        fun bind(link: Link) {
            tvTitle.text = link.title ?: ""
            itemView.setOnClickListener { onItemClick(link) }
        }
    }
}
