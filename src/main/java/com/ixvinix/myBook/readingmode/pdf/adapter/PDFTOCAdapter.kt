/*
 * Displays table-of-contents entries in a RecyclerView, each row showing a title, an optional
 * thumbnail, a selected state and a configurable left padding. A click on a row travels from the
 * row's view holder, which reports its adapter position, to one internal listener. That listener
 * turns the position into the matching TOCElement and passes it on to the outside listener, if one
 * is set. The setters only store values and never notify the adapter, so a change shows up the
 * next time rows are bound.
 */
package com.ixvinix.myBook.readingmode.pdf.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.foundation.ext.loadCenterInside
import com.ixvinix.myBook.readingmode.common.bean.TOCElement
import com.ixvinix.myBook.readingmode.common.listener.OnRecyclerViewItemClickListener
import com.ixvinix.myBook.readingmode.common.listener.OnRecyclerViewItemClickListenerImpl
import com.ixvinix.myBook.readingmode.pdf.R

internal class PDFTOCAdapter : RecyclerView.Adapter<TOCViewHolder>() {
    private var onListItemClickListener: OnRecyclerViewItemClickListener<TOCElement>? = null
    private var tocList: List<TOCElement> = ArrayList()
    /**
     * -1 matches no row, because positions start at 0.
     */
    private var selectedItem = -1
    /**
     * Left padding in pixels, applied to every row as it is bound.
     */
    var insetsLeft = 0

    private val internalOnListItemClickListener: OnRecyclerViewItemClickListener<TOCElement> =
        object : OnRecyclerViewItemClickListenerImpl<TOCElement>() {
            override fun onItemClick(position: Int) {
                // A click with no position (-1) or an index past the end of the current list is
                // dropped, as is any click while no outside listener is set.
                if (onListItemClickListener != null && position >= 0 && position < tocList.size) {
                    onListItemClickListener!!.onItemClick(tocList[position])
                }
            }
        }

    fun setOnListItemClickListener(
        onListItemClickListener: OnRecyclerViewItemClickListener<TOCElement>
    ) {
        this.onListItemClickListener = onListItemClickListener
    }

    /**
     * A null list is replaced with an empty one, so getItemCount and onBindViewHolder never have
     * to handle null.
     */
    fun setTocList(tocList: List<TOCElement>?) {
        if (tocList == null) {
            this.tocList = ArrayList()
            return
        }
        this.tocList = tocList
    }

    fun setSelectedItem(selectedItem: Int) {
        this.selectedItem = selectedItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TOCViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_reading_mode_pdf_toc_row, parent, false)
        val holder = TOCViewHolder(view)
        // The listener is attached once per holder, not on each bind, because the holder looks up
        // its position only when it is clicked.
        holder.bind(internalOnListItemClickListener)
        return holder
    }

    override fun onBindViewHolder(holder: TOCViewHolder, position: Int) {
        val element = tocList[position]
        holder.tvTocText.text = element.title

        // The thumbnail container is only shown when the element has an image URL.
        holder.flLeadingImgContainer.visibility = View.GONE
        if (!TextUtils.isEmpty(tocList[position].imgUrl)) {
            holder.flLeadingImgContainer.visibility = View.VISIBLE
            holder.ivVideoThumbnail.loadCenterInside(tocList[position].imgUrl)
        }
        // Holders are recycled, so the selected flag is set on every bind to clear one left over
        // from another row.
        holder.itemView.isSelected = selectedItem == position
        // Only the left padding is replaced; the other three sides keep their current values.
        holder.itemView.setPadding(
            insetsLeft,
            holder.itemView.paddingTop,
            holder.itemView.paddingRight,
            holder.itemView.paddingBottom
        )
    }

    override fun getItemCount(): Int = tocList.size
}
