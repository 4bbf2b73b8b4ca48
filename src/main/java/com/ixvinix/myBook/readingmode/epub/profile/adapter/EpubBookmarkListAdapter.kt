/*
 * Feeds a RecyclerView of bookmarks in which each row shows a title, a text and the position in
 * the book as a percentage, and can be swiped to reveal a delete button. The click listener is
 * handed to each ViewHolder when the holder is created. Taps on the row or on its delete button
 * are reported by adapter position. Every row is registered with the swipe library's item manager
 * each time it is bound.
 */
package com.ixvinix.myBook.readingmode.epub.profile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.readingmode.common.listener.OnRecyclerViewItemClickListener
import com.ixvinix.myBook.readingmode.epub.R
import com.ixvinix.myBook.readingmode.epub.profile.bean.BookmarkVO
import java.text.DecimalFormat

class EpubBookmarkListAdapter(private val bookmarks: List<BookmarkVO>) : RecyclerSwipeAdapter<EpubBookmarkListAdapter.ViewHolder>() {

    private var onListItemClick: OnRecyclerViewItemClickListener<BookmarkVO>? = null

    /**
     * Call this before the list creates its rows: holders capture the listener in
     * onCreateViewHolder, so a later call does not reach rows that already exist.
     */
    fun setOnListItemClick(onListItemClick: OnRecyclerViewItemClickListener<BookmarkVO>) {
        this.onListItemClick = onListItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_reading_mode_common_data_manager, parent, false)

        val holder = ViewHolder(view)
        // LayDown keeps the delete button fixed under the row, so it is uncovered as the surface
        // slides away.
        holder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
        holder.bind(onListItemClick)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vo = bookmarks[position]

        try {
            val bookPercentage = vo.percentOfBook
            // A negative percentage is shown as "-"; any other value is rounded to a whole number,
            // e.g. 42.6 becomes "43%".
            val sPercentOfBook = if (bookPercentage < 0) "-" else DecimalFormat("0").format(bookPercentage) + "%"

            holder.textFirstLine.text = vo.title
            holder.textSecondLine.text = vo.text
            holder.textPage.text = sPercentOfBook

        } catch (e: Exception) {
            // A failure while filling the texts is only logged, and the row still reaches the
            // swipe binding below with whatever text it already held.
            LogUtils.e(TAG, e.message, e)
        }

        // Lets the swipe library track the open or closed state by position, so a recycled view
        // does not keep another row's swipe state.
        mItemManger.bindView(holder.itemView, position)
    }

    override fun getItemCount(): Int {
        return bookmarks.size
    }

    inner class ViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {

        var swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipelayout_reading_mode_common_data_manager_list_item_container)
        var cardViewContainer: ConstraintLayout = itemView.findViewById(R.id.cl_reading_mode_common_data_manager_list_item_container)
        var textFirstLine: TextView = itemView.findViewById(R.id.tv_reading_mode_common_data_manager_first_line)
        var textSecondLine: TextView = itemView.findViewById(R.id.tv_reading_mode_common_data_manager_second_line)
        var textPage: TextView = itemView.findViewById(R.id.tv_reading_mode_common_data_manager_page)
        var btnDelete: Button = itemView.findViewById(R.id.btn_reading_mode_common_data_manager_delete)

        fun bind(onListItemClick: OnRecyclerViewItemClickListener<BookmarkVO>?) {
            // adapterPosition is read at tap time, so it reflects moves and removals; it is
            // RecyclerView.NO_POSITION while the row is being removed.
            cardViewContainer.setOnClickListener { onListItemClick?.onItemClick(adapterPosition) }
            btnDelete.setOnClickListener { onListItemClick?.onDeleteButtonClick(adapterPosition) }
        }
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipelayout_reading_mode_common_data_manager_list_item_container
    }

    companion object {
        private val TAG = "EpubBookmarkListAdapter"
    }
}
