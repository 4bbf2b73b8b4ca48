/*
 * Shows purchase records as rows with the title on the left and the status on the right. setItems
 * only swaps the list reference and does not notify the adapter, so the caller has to trigger a
 * refresh afterwards.
 */
package com.ixvinix.myBook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.bean.PurchaseRecordItem
import com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding

class PurchaseRecordAdapter() : RecyclerView.Adapter<PurchaseRecordAdapter.ViewHolder>() {
    private var mItems: List<PurchaseRecordItem>? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = SettingPageRelativelayoutItemBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false)
        return ViewHolder(binding.root, binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // A null list gives a count of 0, so this is never reached. A null title or status is
        // passed on as null.
        viewHolder.vb.setMainText(mItems?.get(position)?.title)
        viewHolder.vb.setRightText(mItems?.get(position)?.status)
    }

    override fun getItemCount(): Int {
        return mItems?.size ?: 0
    }

    class ViewHolder(root: View, val vb: SettingPageRelativelayoutItemBinding) :
        RecyclerView.ViewHolder(root)

    fun setItems(items: List<PurchaseRecordItem>?) {
        mItems = items
    }
}
