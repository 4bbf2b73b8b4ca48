/*
 * Lists new-book notification services; each row shows the service name and either an arrow icon,
 * when its content group is subscribable, or an on/off switch. Rows come from dataList, while
 * mappings, keyed by service code, holds the entries the switch handler updates; the owner of the
 * adapter fills both. Row clicks go to the optional OnItemClickListener. Switch toggles write
 * isActive, show a snackbar and rebind the row.
 */
package com.ixvinix.myBook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.util.SnackBarUtils

class NewBookNotificationAdapter(private val onItemClickListener: OnItemClickListener?) : RecyclerView.Adapter<NewBookNotificationAdapter.ViewHolder>() {
    /**
     * Must hold an entry for every service code whose row shows a switch, since the toggle handler
     * looks the tag up with !!.
     */
    val mappings = LinkedHashMap<String, NewBookNotificationAndGroups>()
    val dataList = arrayListOf<NewBookNotificationAndGroups>()

    inner class ViewHolder(val vb: SettingPageRelativelayoutItemBinding) : RecyclerView.ViewHolder(vb.root) {
        init {
            itemView.setOnClickListener {
                // Uses the holder's current adapter position both as the reported position and to
                // pick the item from dataList.
                onItemClickListener?.onItemClick(it, adapterPosition, dataList[adapterPosition])
            }
        }

        fun bindData(data: NewBookNotificationAndGroups) {
            with(vb) {
                setMainText(data.newBookNotification!!.serviceName)
                // Disable previous listener.
                switchAlignRight.setOnCheckedChangeListener(null)

                if ("Y" == data.newBookNotification!!.isContentGroupSubscribable) {
                    ivAlignRight.visibility = View.VISIBLE
                    switchAlignRight.visibility = View.GONE
                } else {
                    ivAlignRight.visibility = View.GONE
                    switchAlignRight.visibility = View.VISIBLE

                    // Set tag
                    switchAlignRight.tag = data.newBookNotification!!.serviceCode

                    // Set current checked state.
                    switchAlignRight.isChecked = ("Y" == data.newBookNotification!!.isActive)

                    // Set the new listener.
                    switchAlignRight.setOnCheckedChangeListener { buttonView, isChecked ->
                        val key = buttonView.tag as String
                        // Writes "Y" or "N" into the mapped entry, found through the service code
                        // stored in the tag rather than the captured data, then reports the change
                        // in a snackbar.
                        mappings[key]!!.newBookNotification!!.isActive =
                            if (isChecked) "Y" else "N"

                        val message = switchAlignRight.context.getString(
                            if (isChecked) R.string.book_notification_message_open
                            else R.string.book_notification_message_close,
                            mappings[key]!!.newBookNotification?.serviceName
                                ?: ""
                        )
                        SnackBarUtils.showSnackBar(message, itemView, switchAlignRight.context)

                        // Rebinds the row that holds this data object, which reruns bindData with
                        // the stored isActive state.
                        notifyItemChanged(dataList.indexOf(data))
                    }
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, data: NewBookNotificationAndGroups)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SettingPageRelativelayoutItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(dataList[position])
    }
}
