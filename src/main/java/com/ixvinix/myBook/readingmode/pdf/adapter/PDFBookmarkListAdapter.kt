/*
 * Shows a fixed list of bookmark items as swipeable rows in the shared data-manager layout. Each
 * row shows a title, a description and a page label such as "P5". Taps on the row card go to
 * onItemClick, and taps on the delete button go to onDeleteButtonClick, each with the holder's
 * current position. Each holder binds to whatever listener exists when it is created, so
 * setOnListItemClick must come before rows are inflated for every row to report clicks.
 */
package com.ixvinix.myBook.readingmode.pdf.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.readingmode.common.listener.OnRecyclerViewItemClickListener
import com.ixvinix.myBook.readingmode.pdf.R
import com.ixvinix.myBook.readingmode.pdf.bean.ListItem

class PDFBookmarkListAdapter(private val bookmarks: List<ListItem>) :
    RecyclerSwipeAdapter<PDFBookmarkListAdapter.ViewHolder>() {

    /**
     * Null until set, and taps are then ignored through the safe calls in bind.
     */
    private var onListItemClick: OnRecyclerViewItemClickListener<ListItem>? = null

    companion object {
        private const val TAG = "PDFBookmarkListAdapter"
    }

    fun setOnListItemClick(onListItemClick: OnRecyclerViewItemClickListener<ListItem>) {
        this.onListItemClick = onListItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_reading_mode_common_data_manager, parent, false)
        val viewHolder = ViewHolder(v)
        // In LayDown mode, the delete button lies fixed beneath the row and is uncovered when the
        // row is swiped.
        viewHolder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
        viewHolder.bind(onListItemClick)
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        val bookmark = bookmarks[position]

        // A failure while reading the bookmark or setting text is logged with the account uid, and
        // binding still goes on.
        try {
            val textFirstLine = bookmark.title
            val textSecondLine = bookmark.desc
            // For example, a pageShownToUser of 3 gives the label "P3".
            val textPage = "P" + bookmark.pageShownToUser
            viewHolder.textFirstLine.text = textFirstLine
            viewHolder.textSecondLine.text = textSecondLine
            viewHolder.textPage.text = textPage
        } catch (e: Exception) {
            LogUtils.wc(TAG, e.message, AccountDataManager.getUid())
        }

        // Lets the swipe library's item manager restore each position's open or closed state on
        // recycled views.
        mItemManger.bindView(viewHolder.itemView, position)

    }

    override fun getItemCount(): Int {
        return bookmarks.size
    }

    /**
     * One id serves every position, since all rows use the same layout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipelayout_reading_mode_common_data_manager_list_item_container
    }

    // ViewHolder
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var swipeLayout: SwipeLayout =
            itemView.findViewById(R.id.swipelayout_reading_mode_common_data_manager_list_item_container)

        var cardViewContainer: ConstraintLayout =
            itemView.findViewById(R.id.cl_reading_mode_common_data_manager_list_item_container)

        var textFirstLine: TextView =
            itemView.findViewById(R.id.tv_reading_mode_common_data_manager_first_line)

        var textSecondLine: TextView =
            itemView.findViewById(R.id.tv_reading_mode_common_data_manager_second_line)

        var textPage: TextView =
            itemView.findViewById(R.id.tv_reading_mode_common_data_manager_page)

        var btnDelete: Button =
            itemView.findViewById(R.id.btn_reading_mode_common_data_manager_delete)

        /**
         * Listeners read adapterPosition when tapped rather than when bound, so the index stays
         * correct after the list shifts.
         */
        fun bind(onListItemClick: OnRecyclerViewItemClickListener<ListItem>?) {

            cardViewContainer.setOnClickListener {
                onListItemClick?.onItemClick(adapterPosition)
            }

            btnDelete.setOnClickListener {
                onListItemClick?.onDeleteButtonClick(adapterPosition)
            }

        }

    }

}
