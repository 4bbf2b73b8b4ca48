/*
 * Shows one flat list that mixes period headers (today, yesterday, this week and so on) with
 * reading-record rows. Each entry's item_type selects the header or the record view. A cache from
 * item_id to position is filled during binding and lookups, so setItem and
 * setItemDownloadPercentage can find a row and call notifyItemChanged. setItems replaces
 * everything and clears the cache without notifying. Every record row shares the single click
 * listener given at construction.
 */
package com.ixvinix.myBook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.databinding.ItemReadingRecordHeaderBinding
import com.ixvinix.myBook.foundation.ext.dpToPx
import com.ixvinix.myBook.greendao.bean.ReadingRecord
import com.ixvinix.myBook.view.BookReadingRecordView

class ReadRecordAdapter(var onClickListener: View.OnClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the view-type ids. HEADER is used only when item_type equals "timeHeader".
     */
    companion object {
        private const val READING_RECORD = 1
        private const val HEADER = 2
    }

    class BookReadingRecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: BookReadingRecordView

        init {
            // The root of the item_reading_record layout must be a BookReadingRecordView, or this
            // cast throws when the holder is created.
            this.view = view as BookReadingRecordView
        }
    }

    class TimeHeaderViewHolder(val vb: ItemReadingRecordHeaderBinding) : RecyclerView.ViewHolder(vb.root) {
        fun bind(type: ReadingRecord.Type?) {
            // A null type, or any type not listed here, sets no text, so the view keeps whatever
            // it showed before.
            when (type) {
                ReadingRecord.Type.TODAY -> {
                    vb.tvReadingRecordCategory.setText(R.string.reading_record_date_period_type_today)
                }
                ReadingRecord.Type.YESTERDAY -> {
                    vb.tvReadingRecordCategory.setText(R.string.reading_record_date_period_type_yesterday)
                }
                ReadingRecord.Type.THIS_WEEK -> {
                    vb.tvReadingRecordCategory.setText(R.string.reading_record_date_period_type_this_week)
                }
                ReadingRecord.Type.LAST_WEEK -> {
                    vb.tvReadingRecordCategory.setText(R.string.reading_record_date_period_type_last_week)
                }
                ReadingRecord.Type.THIS_MONTH -> {
                    vb.tvReadingRecordCategory.setText(R.string.reading_record_date_period_type_this_month)
                }
                ReadingRecord.Type.LAST_MONTH -> {
                    vb.tvReadingRecordCategory.setText(R.string.reading_record_date_period_type_last_month)
                }
                else -> {}
            }
        }
    }


    private val itemCollection: MutableList<ReadingRecord> = mutableListOf()
    /**
     * Maps item_id to its list position. It is written in onBindViewHolder and getItemPosition,
     * and emptied only by clearData.
     */
    private val showItemPositionMap = HashMap<String, Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any viewType other than HEADER creates a record holder.
        if (viewType == HEADER) {
            val binding = ItemReadingRecordHeaderBinding.inflate(layoutInflater, parent, false)
            return TimeHeaderViewHolder(binding)
        } else {
            val view = layoutInflater.inflate(R.layout.item_reading_record, parent, false)
            return BookReadingRecordViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if(itemCollection[position].item_type == "timeHeader") HEADER else READING_RECORD
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Caches the position being bound, so later lookups by id can skip the linear search.
        itemCollection[position].item_id?.let {
            showItemPositionMap[it] = position
        }
        val item = itemCollection[position]

        if (item.item_type == "timeHeader") {
            val headerViewHolder = holder as? TimeHeaderViewHolder
            headerViewHolder?.bind(item.type)
            // Only the first header gets 16dp of top padding. Later headers have none, and the
            // 12dp bottom margin of the record above provides the gap.
            if (position == 0) {
                holder.itemView.setPadding(16.dpToPx(), 16.dpToPx(), 16.dpToPx(), 8.dpToPx())
            } else {
                holder.itemView.setPadding(16.dpToPx(), 0, 16.dpToPx(), 8.dpToPx())
            }
        } else {
            // This cast depends on getItemViewType having chosen READING_RECORD for every entry
            // that is not a "timeHeader".
            var view = holder as BookReadingRecordViewHolder
            var params = view.view.layoutParams as ViewGroup.MarginLayoutParams
            // The margins are set on every bind because holders are recycled across rows.
            params.setMargins(16.dpToPx(),0,16.dpToPx(),12.dpToPx());
            view.view.layoutParams = params

            view.view.initViewByReadingRecord(itemCollection[position])
            // The button, the cover and the whole row all report to one listener, which must tell
            // them apart from the View it receives.
            view.view.setButtonOnClickListener(onClickListener)
            view.view.setOnBookCoverViewClickListener(onClickListener)
            view.view.setOnClickListener(onClickListener)
            // The extra description is set only on tablets. On other devices it is not called at
            // all.
            if (UtilTools.isTablet(holder.itemView.context)) {
                view.view.setPadExtraInfo(itemCollection[position].description)
            }
        }
    }

    override fun getItemCount(): Int = itemCollection.size

    private fun clearData() {
        itemCollection.clear()
        showItemPositionMap.clear()
    }

    private fun getItemPosition(deliverId: String): Int {
        // The cached position is used first. Otherwise a scan runs, and it returns -1 if no match
        // is found. For example, an unbound id at index 3 scans to 3, which is then cached.
        val position = showItemPositionMap[deliverId] ?: itemCollection.indexOfFirst {
            it.item_id == deliverId
        }
        if (position >= 0) {
            showItemPositionMap[deliverId] = position
        }
        return position
    }

    fun setItems(list: List<ReadingRecord>?) {
        clearData()
        // A null list leaves the adapter empty. No notify call is made here.
        if (list != null) itemCollection.addAll(list)
    }

    fun setItem(deliverId: String, readingRecord: ReadingRecord) {
        var position = getItemPosition(deliverId)
        // An unknown id is ignored, and nothing is redrawn.
        if (position > -1) {
            itemCollection[position] = readingRecord
            showItemPositionMap[deliverId] = position
            notifyItemChanged(position)
        }
    }

    fun setItemDownloadPercentage(action: String?, deliverId: String, percentage: String) {
        val position = getItemPosition(deliverId)

        // The range check stops a position of -1, or a cached position beyond the current size,
        // from indexing the list.
        if (itemCollection.size > position && position >= 0) {
            // For a record without a book, nothing is updated and no notify call is made.
            itemCollection[position].book?.let { book ->
                book.status = action
                book.download_percent = percentage
                notifyItemChanged(position)
            }
        }
    }
}
