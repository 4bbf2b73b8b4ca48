/*
 * Binds each MonthlyService to a GiftView that is created in code with full width and wrapped
 * height. setItems and setViewOnClickListener only store their arguments and trigger no rebind, so
 * their effect reaches views only as those views are bound again.
 */
package com.ixvinix.myBook.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.view.GiftView

/**
 * Grid of monthly services to pick as a gift. A subscribed or trial service shows its mask and
 * takes no clicks; the others pass clicks to the listener, with the service in the view's tag.
 */
class GiftAdapter(private val mContext: Context) : RecyclerView.Adapter<GiftAdapter.GiftVH>() {

    private var mItems: List<MonthlyService> = ArrayList()
    private var mOnClickListener: View.OnClickListener? = null

    class GiftVH(val giftView: GiftView) : RecyclerView.ViewHolder(giftView)

    fun setItems(items: List<MonthlyService>) {
        mItems = items
    }

    fun setViewOnClickListener(onClickListener: View.OnClickListener?) {
        mOnClickListener = onClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftVH {
        val giftView = GiftView(mContext)
        giftView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return GiftVH(giftView)
    }

    override fun onBindViewHolder(holder: GiftVH, position: Int) {
        val monthlyService = mItems[position]
        holder.giftView.apply {
            setTitle(monthlyService.service_name)
            // Uses the small picture, and falls back to default_cover when the small picture is
            // null.
            setImage(monthlyService.pic_url_small ?: monthlyService.default_cover)
            setMonthlyService(monthlyService)
            // Subscribed is tested before trial on the same value. Holders are reused, so each
            // branch sets the listener, which clears a listener left by an earlier item.
            when {
                CoreMonthlyServiceUtil.isSubscribed(monthlyService.subscribed) -> {
                    setSubScribedMode()
                    setOnClickListener(null)
                }
                CoreMonthlyServiceUtil.isTrial(monthlyService.subscribed) -> {
                    setFreeExperienceMode()
                    setOnClickListener(null)
                }
                else -> setOnClickListener(mOnClickListener)
            }
        }
    }

    override fun getItemCount(): Int = mItems.size
}
