/*
 * Shows content groups as selectable covers for choosing which groups to follow for new-book
 * notifications. setItems builds one row per group, marked checked or not, and seeds a separate
 * selection list from the existing notification groups. Taps on a cover or on its checkbox toggle
 * a group in that selection by content_group_id and update the row flag and the view together.
 * Additions past the helper's limit are refused with a dialog, and the selection is read back
 * through contentGroupClickList.
 */
package com.ixvinix.myBook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.core.common.constant.BookCoverViewMode
import com.ixvinix.myBook.core.common.constant.NewBookNotificationHelper
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.databinding.ItemBookCoverMatchWidthStyleBinding
import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.NewBookNotificationGroup
import com.ixvinix.myBook.view.BookCoverView
import java.io.Serializable

class ContentGroupCoverAdapter(private val mContext: FragmentActivity) :
    RecyclerView.Adapter<ContentGroupCoverAdapter.BookCoverVH>() {


    private var onClickListener: View.OnClickListener? = null
    private var onLongClickListener: View.OnLongClickListener? = null
    /**
     * One row per group passed to setItems, holding its checked flag so that rebinding restores
     * the checkbox state.
     */
    private var mItems: MutableList<ContentGroupCheckData> = ArrayList()

    /**
     * Selected groups, matched by content_group_id only; entries may be copies built from
     * notification groups rather than the instances shown in mItems.
     */
    private var contentGroupList: MutableList<ContentGroup> = ArrayList()
    /**
     * Returns the selection list itself, typed read-only, so it reflects toggles made after it is
     * read until setItems replaces the list.
     */
    val contentGroupClickList: List<ContentGroup> get() = contentGroupList


    override fun getItemViewType(position: Int): Int {
        return BOOK_COVER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookCoverVH {
        val binding = ItemBookCoverMatchWidthStyleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BookCoverVH(binding)
    }

    override fun onBindViewHolder(holder: BookCoverVH, position: Int) {
        holder.bind(mItems[position])
    }

    fun setOnClickListener(onClickListener: View.OnClickListener?) {
        this.onClickListener = onClickListener
    }

    fun setOnLongClickListener(onLongClickListener: View.OnLongClickListener) {
        this.onLongClickListener = onLongClickListener
    }

    /**
     * Only the long-click listener is attached here; taps are handled per bind through
     * ContentGroupClick.
     */
    private fun setBookCoverViewListener(view: BookCoverView) {
        onLongClickListener?.let { view.setOnLongClickListener(it) }
    }


    override fun getItemCount(): Int {
        if (mItems.size > 0) {
            return mItems.size
        } else {
            return 0
        }
    }

    /**
     * A row is checked when any notification group has the same id; for example, groups 1, 2 and 3
     * with a notification for 2 leave only the second row checked. The RecyclerView is not
     * notified here, so the caller refreshes it afterwards.
     */
    fun setItems(
        groups: List<ContentGroup>,
        checkList: List<NewBookNotificationGroup>
    ) {
        this.contentGroupList.clear()

        this.contentGroupList = switftData(checkList)

        this.mItems.clear()

        groups.forEach { book ->
            val item = ContentGroupCheckData()
            item.data = book
            item.isCheck = checkList.any { it.contentGroupId == book.content_group_id }

            this.mItems.add(item)
        }


    }

    /**
     * Keeps only the id and name from each notification group, so these copies carry no book list.
     */
    private fun switftData(dataList: List<NewBookNotificationGroup>): MutableList<ContentGroup> {
        val list: MutableList<ContentGroup> = ArrayList()
        dataList.forEach {
            val item = ContentGroup()
            item.content_group_id = it.contentGroupId
            item.group_name = it.contentGroupName
            list.add(item)
        }
        return list
    }


    inner class ContentGroupCheckData : Serializable {
        var data: ContentGroup = ContentGroup()
        var isCheck = false
    }

    private inner class ContentGroupClick(
        internal var contentGroup: ContentGroup,
        internal var position: Int,
        internal var mView: BookCoverView
    ) : View.OnClickListener {


        /**
         * Looks the group up by id in the selection. If it is absent, it is added unless one more
         * would reach the limit; if present, the stored entry is removed. Either way the row flag
         * and the view are set to match.
         */
        override fun onClick(v: View) {
            var group = ContentGroup()
            var find = false
            for (item in contentGroupList) {
                if (item.content_group_id == contentGroup.content_group_id) {
                    group = item
                    find = true
                    break
                }
            }

            if (!find) {
                if (NewBookNotificationHelper.isReachLimit(contentGroupList.size + 1)) {
                    showAlertMessage()
                    return
                }

                contentGroupList.add(contentGroup)
                mItems[position].isCheck = true
                mView.setChecked(true)
            } else {
                contentGroupList.remove(group)
                mItems[position].isCheck = false
                mView.setChecked(false)
            }
        }

    }

    private inner class ContentGroupActionClick(
        internal var contentGroup: ContentGroup,
        internal var position: Int,
        internal var mView: BookCoverView
    ) : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // setChecked calls from bind and from the other handler also fire this listener, so
            // only user presses are handled.
            if (!buttonView.isPressed) return
            var group = ContentGroup()
            var find = false
            for (item in contentGroupList) {
                if (item.content_group_id == contentGroup.content_group_id) {
                    group = item
                    find = true
                    break
                }
            }

            if (!find) {
                // The checkbox has already toggled itself, so a refused addition forces it back to
                // unchecked; the dialog appears only when the press was trying to check it.
                if (NewBookNotificationHelper.isReachLimit(contentGroupList.size + 1)) {
                    if (isChecked) showAlertMessage()
                    mItems[position].isCheck = false
                    mView.setChecked(false)
                    return
                }

                contentGroupList.add(contentGroup)
                mItems[position].isCheck = true
                mView.setChecked(true)
            } else {
                contentGroupList.remove(group)
                mItems[position].isCheck = false
                mView.setChecked(false)
            }
        }

    }

    inner class BookCoverVH(val vb: ItemBookCoverMatchWidthStyleBinding) :
        RecyclerView.ViewHolder(vb.root) {
        /**
         * Listeners are rebuilt on every bind with the position at bind time and index mItems by
         * it. Any exception while binding is printed, and the row keeps whatever was set before
         * it.
         */
        fun bind(item: ContentGroupCheckData) {

            try {
                val data = item.data
                // The cover view gets an empty book; only the title, first cover image and checked
                // state come from the group.
                val book = MonthlyServiceBook()
                val url = PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL")

                vb.bookCoverView.setTag(R.id.tag_first, item)

                setBookCoverViewListener(vb.bookCoverView)

                vb.bookCoverView.book = book
                vb.bookCoverView.setTitle(data.group_name)
                vb.bookCoverView.setViewMode(BookCoverViewMode.SELECT_MODE, null)

                // Groups with no books skip setting a cover image.
                if (!data.bookList.isNullOrEmpty()) {
                    val firstBook = data.bookList!![0]
                    vb.bookCoverView.setCoverImage(url, firstBook.cover)
                }

                vb.bookCoverView.setChecked(item.isCheck)

                vb.bookCoverView.setViewMode(BookCoverViewMode.SELECT_MODE, null)

                vb.bookCoverView.checkBox?.setOnCheckedChangeListener(
                    ContentGroupActionClick(data, adapterPosition, vb.bookCoverView)
                )

                vb.bookCoverView.setOnClickListener(
                    ContentGroupClick(data, adapterPosition, vb.bookCoverView)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun showAlertMessage() {
        // Fills the format's placeholder with 20 and shows it in a dialog whose confirm action
        // does nothing.
        val message =
            String.format(mContext.getString(R.string.notification_subscribe_limit_message), "20")

        val dialog = RegularDialogFragment.newInstance(
            mContext.getString(R.string.app_name),
            message,
            onConfirmAction = {
            }
        )
        dialog.show(mContext.supportFragmentManager, "REGULAR_DIALOG")
    }


    companion object {
        private const val BOOK_COVER = 1
    }
}
