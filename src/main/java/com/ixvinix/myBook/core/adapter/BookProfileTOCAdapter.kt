/*
 * Lists a book profile's table of contents, one row per category with its title and an optional
 * leading image. Rows are read from the list stored by setTocList, not from a list submitted to
 * the ListAdapter base. setTocList does not notify the adapter, so the owner must refresh it for
 * rows to change.
 */
package com.ixvinix.myBook.core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.ixvinix.myBook.core.R
import com.ixvinix.mybook.api.bean.JsonBookProfileCategory

class BookProfileTOCAdapter : ListAdapter<JsonBookProfileCategory, BookProfileTOCAdapter.ViewHolder>
    (diffCallback) {
    /**
     * Backs both binding and counting; starts empty, so there are no rows until setTocList is
     * called.
     */
    private var tocList: List<JsonBookProfileCategory> = ArrayList()

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<JsonBookProfileCategory>() {
            // Rows with equal titles are treated as the same item, even when they are different
            // chapters.
            override fun areItemsTheSame(
                oldItem: JsonBookProfileCategory,
                newItem: JsonBookProfileCategory
            ) = oldItem.title == newItem.title

            override fun areContentsTheSame(
                oldItem: JsonBookProfileCategory,
                newItem: JsonBookProfileCategory
            ) = oldItem == newItem
        }
    }

    fun setTocList(tocList: List<JsonBookProfileCategory>?) {
        // Null becomes an empty list, so binding and counting never see null.
        this.tocList = tocList ?: ArrayList()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.list_core_book_profile_toc, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvChapterTitle.text = tocList[position].title
        // The image is hidden first because a recycled holder may still show the previous row's
        // image; only a non-empty URL shows it again.
        holder.flLeadingImgContainer.visibility = View.GONE
        tocList[position].imgUrl?.takeIf { it.isNotEmpty() }?.let { url ->
            holder.flLeadingImgContainer.visibility = View.VISIBLE
            Picasso.get().load(url.replace("http://", "https://")).noPlaceholder().into(holder.ivVideoThumbnail)
        }
    }

    override fun getItemCount(): Int {
        return tocList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var flLeadingImgContainer: FrameLayout =
            itemView.findViewById(R.id.fl_core_book_profile_toc_img_container)
        var ivVideoThumbnail: ImageView =
            itemView.findViewById(R.id.iv_core_book_profile_toc_video_thumbnail)
        var tvChapterTitle: TextView =
            itemView.findViewById(R.id.tv_core_book_profile_toc_chapter_title)
    }
}
