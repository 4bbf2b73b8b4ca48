/*
 * Binds a list of book packages to BookPackageView rows and picks a subscription sticker, with its
 * text and color, for each package from its isSubscribed status and isIapExp flag. setItems only
 * stores the list, so the caller must notify the adapter. The trial sticker compares the "sysDate"
 * value from the system-time preferences with the package's endDate to choose a day-count label.
 * Each row also gets the shared click listener with the package code as its tag, an elevation and
 * its focus state.
 */
package com.ixvinix.myBook.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.BookPackage
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.core.view.BookPackageView
import com.ixvinix.myBook.databinding.ItemBookPackageBinding
import com.ixvinix.myBook.foundation.ext.dpToPx

/**
 * 書籍套裝頁的書籍列表的Adapter
 *
 * @property items 書籍套裝列表
 */
class BookPackageAdapter(private val mContext: Context, private var onBookPackageClickListener: View.OnClickListener?) : RecyclerView.Adapter<BookPackageAdapter.ViewHolder>() {

    /**
     * A null list is treated as empty: getItemCount returns 0.
     */
    private var mItems: List<BookPackage>? = null
    /**
     * Re-read from preferences on every access; it is null when "sysDate" was never stored.
     */
    private val sysDate: String?
        get() {
            val sharedPreferences = MyBookCoreSharedPreferences.systemTimePreferences
            return sharedPreferences.getString("sysDate", null)
        }

    fun setItems(items: List<BookPackage>?) {
        mItems = items
    }

    fun getItems() : List<BookPackage>? {
        return mItems
    }

    override fun getItemCount(): Int {
        return if (mItems != null) mItems!!.size else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemBookPackageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bp = mItems!![position]
        val productStatus = bp.isSubscribed
        val isIapExp = bp.isIapExp
        holder.bookPackageView.apply {
            setTitle(bp.title ?: "")
            setCoverImage(bp.coverImage)
            showVideoIconInTitle(bp.isDisplayVideo)

            // The order decides the sticker: a null status with no IAP expiry shows no text; IAP
            // expiry with a subscribed or trial status shows the IAP sticker; otherwise the status
            // is matched to unsubscribed, "1", "2", trial or default.
            if (productStatus == null && !isIapExp) {
                showTextSticker(false, null)
            } else {
                if (isIapExp) {
                    if (CoreMonthlyServiceUtil.isSubscribed(productStatus) || CoreMonthlyServiceUtil.isTrial(productStatus!!)) {
                        showIapExpSticker(this)
                        // Leaves only the apply block, so the click listener, elevation and focus
                        // below are still set.
                        return@apply
                    }
                }
                if (CoreMonthlyServiceUtil.isUnSubscribed(productStatus!!)) {
                    showUnsubscribeSticker(this)
                } else if (productStatus == "1") {
                    showSubscribeSticker(this)
                } else if (productStatus == "2") {
                    showTimeUpSticker(this, productStatus)
                } else if (CoreMonthlyServiceUtil.isTrial(productStatus)) {
                    showTrialSticker(this, bp.endDate)
                } else {
                    showDefaultSticker(this)
                }
            }
        }

        onBookPackageClickListener?.let { listener ->
            holder.bookPackageView.apply {
                // The package code as tag lets one shared listener tell which package was clicked.
                tag = bp.code
                setOnClickListener(listener)
            }
        }

        //顯示焦點陰影
        holder.bookPackageView.apply {
            setViewElevation(4f.dpToPx())
            setFocus(bp.isFocus)
        }
    }

    /**
     * Clears the text but still uses the TIME_UP color.
     */
    private fun showDefaultSticker(view: BookPackageView) {
        view.showTextSticker(false, null)
        view.setStickerColor(BookPackageView.StickerStatus.TIME_UP)
    }

    private fun showSubscribeSticker(view: BookPackageView) {
        view.showTextSticker(true, mContext.getString(R.string.sticker_monthly_service_is_subscribed))
        view.setStickerColor(BookPackageView.StickerStatus.SUBSCRIBE)
    }

    private fun showUnsubscribeSticker(view: BookPackageView) {
        view.showTextSticker(true, mContext.getString(R.string.sticker_monthly_service_un_subscribed))
        view.setStickerColor(BookPackageView.StickerStatus.UNSUBSCRIBE)
    }

    /**
     * Codes "2", "4" and "5" pick the text; any other value keeps the current text, but the color
     * is still set.
     */
    private fun showTimeUpSticker(view: BookPackageView, productStatus: String) {
        if (productStatus.isNotEmpty()) {
            when(productStatus) {
                "2" -> view.showTextSticker(true, mContext.getString(R.string.sticker_monthly_service_monthly_time_up))
                "4" -> view.showTextSticker(true, mContext.getString(R.string.sticker_monthly_service_tomorrow_time_up))
                "5" -> view.showTextSticker(true, mContext.getString(R.string.sticker_monthly_service_today_time_up))
            }
        }
        view.setStickerColor(BookPackageView.StickerStatus.TIME_UP)
    }

    /**
     * Uses the generic trial text when either date string is missing, when either conversion gives
     * 0, when the gap is at least 691200000, or when the gap maps to nothing. For example,
     * timestamps 1000 and 100001000 give a gap of 100000000, which shows "2日免費".
     */
    private fun showTrialSticker(view: BookPackageView, endDateString: String?) {
        val myCalendarString = sysDate
        if (myCalendarString != null && endDateString != null) {
            val myCalendarTimeStamp =  UtilTools.convertDateStringToTimeStamp(myCalendarString)
            val endTimeStamp = UtilTools.convertDateStringToTimeStamp(endDateString)
            val timeStampGap = endTimeStamp - myCalendarTimeStamp
            if (myCalendarTimeStamp == 0L || endTimeStamp == 0L || timeStampGap >= 691200000L) {
                view.showTextSticker(true, mContext.getString(R.string.sticker_monthly_service_trail))
            } else {
                var stickerContent: String? = getStickerByTimeStampGap(timeStampGap)
                if (stickerContent == null) {
                    stickerContent = mContext.getString(R.string.sticker_monthly_service_trail)
                }
                view.showTextSticker(true, stickerContent)
            }
        } else {
            view.showTextSticker(true, mContext.getString(R.string.sticker_monthly_service_trail))
        }
        view.setStickerColor(BookPackageView.StickerStatus.TRIAL)
    }

    private fun showIapExpSticker(view: BookPackageView) {
        view.showTextSticker(true, mContext.getString(R.string.sticker_monthly_service_trail))
        view.setStickerColor(BookPackageView.StickerStatus.TRIAL)
    }

    /**
     * The first range runs from 1 to 86400000 inclusive, and each later range excludes its lower
     * bound and includes its upper bound. A gap of 0 or less returns null, so the caller falls
     * back to the trial text.
     */
    private fun getStickerByTimeStampGap(gap: Long): String? {
        return if (1L <= gap && gap < 86400001L)
            "今日到期"
        else if (gap > 86400000L && gap <= 172800000L)
            "2日免費"
        else if (gap > 172800000L && gap <= 259200000L)
            "3日免費"
        else if (gap > 259200000L && gap <= 345600000L)
            "4日免費"
        else if (gap > 345600000L && gap <= 432000000L)
            "5日免費"
        else if (gap > 432000000L && gap <= 518400000L)
            "6日免費"
        else if (gap > 518400000L && gap <= 691200000L)
            "7日免費"
        else null
    }


    /**
     * Keeps the bound BookPackageView so onBindViewHolder can reach it without going through the
     * binding.
     */
    class ViewHolder(vb: ItemBookPackageBinding) : RecyclerView.ViewHolder(vb.root) {
        var bookPackageView: BookPackageView = vb.bookPackageView
    }
}
