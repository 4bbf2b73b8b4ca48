/*
 * Looks up a TOC row's container, thumbnail and title views once, when the holder is created. bind
 * adds a click listener that reports the holder's position to the given listener.
 */
package com.ixvinix.myBook.readingmode.pdf.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.readingmode.common.listener.OnRecyclerViewItemClickListener
import com.ixvinix.myBook.readingmode.pdf.R

internal class TOCViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val flLeadingImgContainer: FrameLayout = itemView.findViewById(R.id.fl_reading_mode_pdf_toc_img_container)
    val ivVideoThumbnail: ImageView = itemView.findViewById(R.id.iv_reading_mode_pdf_toc_video_thumbnail)
    val tvTocText: TextView = itemView.findViewById(R.id.tv_reading_mode_pdf_toc_text)

    fun bind(onListItemClick: OnRecyclerViewItemClickListener<*>?) {
        // A null listener leaves the row without a click listener.
        onListItemClick?.let {
            // adapterPosition is read when the click happens, so it follows the row if it moves,
            // and it can be -1 for a holder that is out of the layout.
            itemView.setOnClickListener { _ -> onListItemClick.onItemClick(adapterPosition) }
        }
    }
}
