/*
 * Lists notification groups as rows whose right-hand text acts as a delete button. dataList sets
 * the row order and count, while mappings is a lookup keyed by contentGroupId. Tapping the text
 * shows a snackbar, then removes the group from both collections and animates the row away.
 * Callers must fill both collections together, because a group missing from mappings cannot be
 * removed.
 */
package com.ixvinix.myBook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding
import com.ixvinix.myBook.greendao.bean.NewBookNotificationGroup
import com.ixvinix.myBook.util.SnackBarUtils

class NewBookNotificationGroupAdapter() : RecyclerView.Adapter<NewBookNotificationGroupAdapter.ViewHolder>() {

    /**
     * Keys are contentGroupId values. deleteAction checks this map before it touches dataList.
     */
    val mappings = LinkedHashMap<String, NewBookNotificationGroup>()
    val dataList: MutableList<NewBookNotificationGroup> = mutableListOf()

    inner class ViewHolder(val vb: SettingPageRelativelayoutItemBinding) : RecyclerView.ViewHolder(vb.root) {

        fun bindData(group: NewBookNotificationGroup) {
            vb.setMainText(group.contentGroupName)
            vb.ivAlignRight.visibility = View.GONE
            vb.ivRemove.visibility = View.VISIBLE
            vb.tvAlignRight.apply {
                vb.setRightText(
                    vb.tvAlignRight.context.getString(R.string.new_book_notification_group_mg_delete_text)
                )
                visibility = View.VISIBLE
                // The id is stored on the view, so the click handler finds the row's current index
                // when it is tapped instead of using the position captured at bind time.
                tag = group.contentGroupId
                setOnClickListener {
                    SnackBarUtils.showSnackBar(
                        vb.tvAlignRight.context.getString(R.string.new_book_notification_group_un_follow_success),
                        vb.root,
                        vb.tvAlignRight.context
                    )
                    deleteAction(it)
                }
            }
        }

        private fun deleteAction(v: View) {
            val id = v.tag as? String
            // If the tag is not a String or the id is unknown, the method returns and dataList is
            // left as it is.
            if (id == null || !mappings.containsKey(id)) return
            mappings.remove(id)
            // For example, with dataList [A, B, C], deleting B gives position 1, so item 1 is
            // removed and C moves up.
            val position = dataList.indexOfFirst {
                it.contentGroupId == id
            }
            if (position != -1) {
                dataList.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            SettingPageRelativelayoutItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bindData(dataList[position])

}
