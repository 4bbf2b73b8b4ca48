/*
 * Lists the children of one chapter entry inside a ChapterViewHolder, one title row per child
 * Link, using the item_outline_sub layout. Tapping a row passes that child to the callback shared
 * with OutlineAdapter.
 */
package com.ixvinix.myBook.readingmode.epub.reader.outline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.readingmode.epub.R
import org.readium.r2.shared.publication.Link

class SubTocAdapter(
    private val items: List<Link>,
    private val onItemClick: (Link) -> Unit
) : RecyclerView.Adapter<SubTocAdapter.SubTocViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubTocViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_outline_sub, parent, false)
        return SubTocViewHolder(view, onItemClick)
    }

    override fun onBindViewHolder(holder: SubTocViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    class SubTocViewHolder(
        itemView: View,
        private val onItemClick: (Link) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val tvTitle: TextView = itemView.findViewById(R.id.tv_toc_sub_title)

        /**
         * Each child gets exactly one row and its own children are not listed. A missing title
         * leaves the row blank, but the row can still be clicked.
         */
        fun bind(link: Link) {
            tvTitle.text = link.title ?: ""
            itemView.setOnClickListener { onItemClick(link) }
        }
    }
}
