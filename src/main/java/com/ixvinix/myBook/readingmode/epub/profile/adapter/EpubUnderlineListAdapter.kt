/*
 * Feeds a RecyclerView of underlines, using the same swipe-to-delete row layout and flow as the
 * bookmark adapter. Each row shows the underline's title, its text and its percentage through the
 * book. The listener is attached once per ViewHolder when the holder is created. It receives taps
 * on the row or on its delete button as adapter positions.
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
import com.ixvinix.myBook.readingmode.epub.profile.bean.HighlightVO
import java.text.DecimalFormat

class EpubUnderlineListAdapter(private val underlines: List<HighlightVO>) : RecyclerSwipeAdapter<EpubUnderlineListAdapter.ViewHolder>() {

    private var onListItemClick: OnRecyclerViewItemClickListener<HighlightVO>? = null

    /**
     * Only holders created after this call get the listener, so set it before any rows are
     * created.
     */
    fun setOnListItemClick(onListItemClick: OnRecyclerViewItemClickListener<HighlightVO>) {
        this.onListItemClick = onListItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_reading_mode_common_data_manager, parent, false)

        val holder = ViewHolder(view)
        // LayDown leaves the delete button in place beneath the row, revealed as the row is swiped
        // aside.
        holder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
        holder.bind(onListItemClick)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val highlightVO = underlines[position]

        try {
            val bookPercentage = highlightVO.percentOfBook
            // The value is converted to Double before formatting, and a negative value shows "-".
            // Under DecimalFormat's default half-even rounding, 7.5 shows "8%" and 6.5 shows "6%".
            val sPercentOfBook = if (bookPercentage < 0) "-" else DecimalFormat("0").format(bookPercentage.toDouble()) + "%"

            holder.textFirstLine.text = highlightVO.title
            holder.textSecondLine.text = highlightVO.text
            holder.textPage.text = sPercentOfBook

        } catch (e: Exception) {
            // Errors while setting the texts are logged and swallowed, so one bad entry does not
            // stop the list from binding.
            LogUtils.e(TAG, e.message, e)
        }

        // Registering the row on every bind keeps the library's record of which positions are
        // swiped open in step with recycled views.
        mItemManger.bindView(holder.itemView, position)
    }

    override fun getItemCount(): Int {
        return underlines.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var swipeLayout: SwipeLayout = itemView.findViewById(R.id.swipelayout_reading_mode_common_data_manager_list_item_container)
        var cardViewContainer: ConstraintLayout = itemView.findViewById(R.id.cl_reading_mode_common_data_manager_list_item_container)
        var textFirstLine: TextView = itemView.findViewById(R.id.tv_reading_mode_common_data_manager_first_line)
        var textSecondLine: TextView = itemView.findViewById(R.id.tv_reading_mode_common_data_manager_second_line)
        var textPage: TextView = itemView.findViewById(R.id.tv_reading_mode_common_data_manager_page)
        var btnDelete: Button = itemView.findViewById(R.id.btn_reading_mode_common_data_manager_delete)

        fun bind(onListItemClick: OnRecyclerViewItemClickListener<HighlightVO>?) {
            // Both taps pass the position at the moment of the click, not the position the holder
            // had when it was created.
            cardViewContainer.setOnClickListener { onListItemClick?.onItemClick(adapterPosition) }
            btnDelete.setOnClickListener { onListItemClick?.onDeleteButtonClick(adapterPosition) }
        }

    }

    /**
     * The same id is returned for every position; the swipe library uses it to locate the
     * SwipeLayout inside each row.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipelayout_reading_mode_common_data_manager_list_item_container
    }

    companion object {
        private val TAG = "EpubUnderlineListAdapter"
    }
}
