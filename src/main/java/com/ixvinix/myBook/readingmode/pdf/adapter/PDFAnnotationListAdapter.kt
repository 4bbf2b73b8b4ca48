/*
 * Shows a fixed list of annotation items as swipeable rows, using the shared data-manager row
 * layout. Each row shows a title, a description and a page label prefixed with "P". Tapping the
 * row card or its delete button passes the holder's current adapter position to the listener. The
 * listener is captured when each holder is created, so setOnListItemClick has to be called before
 * rows are inflated. Holders made earlier keep the earlier listener, or none.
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

class PDFAnnotationListAdapter(private val annotations: List<ListItem>) :
    RecyclerSwipeAdapter<PDFAnnotationListAdapter.ViewHolder>() {

    /**
     * Stays null until setOnListItemClick is called, and taps do nothing while it is null.
     */
    private var onListItemClick: OnRecyclerViewItemClickListener<ListItem>? = null

    companion object {
        private const val TAG = "PDFAnnotationListAdapter"
    }

    fun setOnListItemClick(onListItemClick: OnRecyclerViewItemClickListener<ListItem>) {
        this.onListItemClick = onListItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_reading_mode_common_data_manager, parent, false)
        val viewHolder = ViewHolder(v)
        // LayDown is the swipe library's mode in which the hidden view stays underneath and is
        // uncovered as the surface slides away.
        viewHolder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
        viewHolder.bind(onListItemClick)
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val annotation = annotations[position]
        // If reading the item or setting the text throws, the error is logged with the account uid
        // and the row is still bound below.
        try {
            val textFirstLine = annotation.title
            val textSecondLine = annotation.desc
            // For example, a pageShownToUser of 12 gives "P12".
            val textPage = "P" + annotation.pageShownToUser
            viewHolder.textFirstLine.text = textFirstLine
            viewHolder.textSecondLine.text = textSecondLine
            viewHolder.textPage.text = textPage
        } catch (e: Exception) {
            LogUtils.wc(TAG, e.message, AccountDataManager.getUid())
        }
        // Registers the row with the library's item manager, which tracks which positions are
        // swiped open when views are recycled.
        mItemManger.bindView(viewHolder.itemView, position)
    }

    override fun getItemCount(): Int {
        return annotations.size
    }

    /**
     * Every position uses the same swipe container id, because all rows share one layout.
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
         * adapterPosition is read at click time, so it follows the row's current place after
         * inserts or removals.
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
