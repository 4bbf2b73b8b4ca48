/*
 * Shows a list of ReadingRecord items in a RecyclerView as three row kinds: date-period headers,
 * gift reminders and book reading records, chosen from each record's item_type string. setItems
 * replaces the whole list, and setItem and setItemDownloadPercentage then patch single rows by
 * item_id and redraw only that row. Row positions are cached by item_id in a map that is filled
 * during binding and lookups, so later updates by id can often skip a scan. The single optional
 * click listener is handed to every gift and book row at bind time.
 */
package com.ixvinix.myBook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.databinding.ItemReadingRecordHeaderBinding
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.ReadingRecord
import com.ixvinix.myBook.view.BookReadingRecordView
import com.ixvinix.myBook.view.GiftRemindRecordingRecordView

class ReadingRecordAdapter(
    var onClickListener: View.OnClickListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any
     * item_type other than the two known strings maps to READING_RECORD.
     */
    companion object {
        private const val GIFT_REMIND: Int = 0
        private const val READING_RECORD = 1
        private const val HEADER = 2
    }

    private val mItemCollection: MutableList<ReadingRecord> = mutableListOf()
    /**
     * Cache from item_id to its last known adapter position; filled by onBindViewHolder and
     * getItemPosition, emptied by clearData.
     */
    private val showItemPositionMap = HashMap<String?, Int>()

    class TimeHeaderViewHolder(val vb: ItemReadingRecordHeaderBinding) : RecyclerView.ViewHolder(vb.root) {
        // A null type, or a type not listed below, leaves the label text as it was, which on a
        // recycled holder is the previous row's label.
        fun bind(type: ReadingRecord.Type?) {
            type?.let {
                when (it) {
                    ReadingRecord.Type.TODAY -> vb.tvReadingRecordCategory.setText(R.string.reading_record_date_period_type_today)
                    ReadingRecord.Type.YESTERDAY -> vb.tvReadingRecordCategory.setText(R.string.reading_record_date_period_type_yesterday)
                    ReadingRecord.Type.THIS_WEEK -> vb.tvReadingRecordCategory.setText(R.string.reading_record_date_period_type_this_week)
                    ReadingRecord.Type.LAST_WEEK -> vb.tvReadingRecordCategory.setText(R.string.reading_record_date_period_type_last_week)
                    ReadingRecord.Type.THIS_MONTH -> vb.tvReadingRecordCategory.setText(R.string.reading_record_date_period_type_this_month)
                    ReadingRecord.Type.LAST_MONTH -> vb.tvReadingRecordCategory.setText(R.string.reading_record_date_period_type_last_month)
                    else -> {}
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View
        // Headers use view binding; the other two kinds inflate a layout whose root must be the
        // custom view that their holder casts to.
        if (viewType == HEADER) {
            val binding = ItemReadingRecordHeaderBinding.inflate(layoutInflater, parent, false)
            return TimeHeaderViewHolder(binding)
        }
        return if (viewType == GIFT_REMIND) {
            view = layoutInflater.inflate(R.layout.item_gift_remind_record, parent, false)
            GiftRemindViewHolder(view)
        } else {
            view = layoutInflater.inflate(R.layout.item_reading_record, parent, false)
            BookReadingRecordViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // These strings must match those in onBindViewHolder, since a holder created for one kind
        // is later bound by the same item_type string.
        if(mItemCollection[position].item_type == "timeHeader") {
            return HEADER
        } else if (mItemCollection[position].item_type == "GIFT_REMIND") {
            return GIFT_REMIND
        }
        return READING_RECORD
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Records the position of every bound row that has an id, so id lookups after the row has
        // been shown usually hit the cache.
        mItemCollection[position].item_id?.let {
            showItemPositionMap[it] = position
        }

        val item = mItemCollection[position]

        // A holder that isn't a TimeHeaderViewHolder is skipped by the safe cast in the header
        // branch, while the other branches cast without a check.
        when(item.item_type) {
            "timeHeader" -> {
                (holder as? TimeHeaderViewHolder)?.bind(item.type)
            }
            "GIFT_REMIND" -> {
                showGiftRemind(holder, position)
            }

            else -> {
                val bookReadingRecordView: BookReadingRecordView =
                    (holder as BookReadingRecordViewHolder).mView
                bookReadingRecordView.initViewByReadingRecord(mItemCollection[position])
                bookReadingRecordView.setButtonOnClickListener(onClickListener)
                bookReadingRecordView.setOnBookCoverViewClickListener(onClickListener)
                // Sets a row-wide click listener only when one exists, so a tap anywhere on the
                // row reaches the same listener as the buttons and the cover.
                setBookCoverViewListener(bookReadingRecordView)
                if (UtilTools.isTablet(holder.itemView.context)) {
                    bookReadingRecordView.setPadExtraInfo(mItemCollection[position].description)
                } else {
                    bookReadingRecordView.setPadExtraInfo(mItemCollection[position].description)

                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mItemCollection.size
    }

    private fun setBookCoverViewListener(view: View) {
        onClickListener?.let {
            view.setOnClickListener(it)
        }
    }

    /**
     * Replaces the contents and clears the position cache; a null list leaves the adapter empty.
     * Makes no notify call itself.
     */
    fun setItems(itemCollection: MutableList<ReadingRecord>?) {
        clearData()
        itemCollection?.let {
            mItemCollection.addAll(itemCollection)
        }
    }

    private fun clearData() {
        mItemCollection.clear()
        showItemPositionMap.clear()
    }

    /**
     * Returns the cached position for the id, else the first index whose item_id equals it, else
     * -1; a found position is written back to the cache. Example: with no cache entry and the id
     * at index 3, the scan returns 3 and caches it.
     */
    private fun getItemPosition(deliverId: String?): Int {
        var position: Int = showItemPositionMap[deliverId] ?: -1
        if (position == -1) {
            for (i in mItemCollection.indices) {
                if (mItemCollection[i].item_id == deliverId) {
                    position = i
                    break
                }
            }
        }
        if (position >= 0) {
            showItemPositionMap[deliverId] = position
        }
        return position
    }

    /**
     * Swaps in the new record at the row with this id and redraws only that row; an unknown id
     * does nothing.
     */
    fun setItem(deliverId: String, readingRecord: ReadingRecord) {
        val position: Int = getItemPosition(deliverId)
        if (position > -1) {
            mItemCollection[position] = readingRecord
            showItemPositionMap[deliverId] = position
            notifyItemChanged(position)
        }

    }

    fun setItemDownloadPercentage(action:String?, deliverId: String, percentage: String) {
        val position: Int = getItemPosition(deliverId)
        // The lower bound also rejects the -1 not-found result.
        if (mItemCollection.size > position && position >= 0) {
            val book: Book? = mItemCollection[position].book
            if (book != null) {
                // Changes the Book held by the record in place, then redraws the row so its view
                // reads the new status and percentage; records without a book are ignored.
                book.status = action
                book.download_percent = percentage
                notifyItemChanged(position)
            }
        }
    }

    private fun showGiftRemind(holder: RecyclerView.ViewHolder, position:Int) {
        val giftRemindRecordingRecordView: GiftRemindRecordingRecordView = (holder as GiftRemindViewHolder).mView
        giftRemindRecordingRecordView.initViewByReadingRecord(mItemCollection[position])
        giftRemindRecordingRecordView.setButtonOnClickListener(onClickListener)
    }

    /**
     * The cast fails at creation if the inflated layout's root is not a BookReadingRecordView.
     */
    class BookReadingRecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mView: BookReadingRecordView =
            view as BookReadingRecordView
    }
    class GiftRemindViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mView: GiftRemindRecordingRecordView =
            view as GiftRemindRecordingRecordView
    }

}
