/*
 * Binds BookPackage items into MonthlyItemView cells, with ListAdapter and BookPackageDiffCallback
 * working out list updates. Each bind sets the title, cover, sticker and click handling, then
 * applies the item's focus flag. The sticker comes from the subscription status and expiry flag.
 * For trials it also comes from the gap between the stored system date and the package end date. A
 * click marks the item focused, rebinds it and forwards it to the optional listener.
 */
package com.ixvinix.myBook.adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.BookPackage
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.core.view.MonthlyItemView

class MonthlyServiceAdapter(
    private val context: Context,
    private var onMonthlyServiceClickListener: ((view: View, bookPackage: BookPackage) -> Unit)? = null,
) : ListAdapter<BookPackage, MonthlyServiceAdapter.ViewHolder>(BookPackageDiffCallback()) {

    /**
     * Returns null when no "sysDate" has been stored, which sends getTrialSticker to its plain
     * trial text.
     */
    private fun getSysDate(): String? {
        val sharedPreferences: SharedPreferences = MyBookCoreSharedPreferences.getSystemTimePreferences()
        return sharedPreferences.getString("sysDate", null)
    }

    class ViewHolder(monthlyItemView: MonthlyItemView): RecyclerView.ViewHolder(monthlyItemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(MonthlyItemView(parent.context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bookPackage = getItem(position)

        val itemView = holder.itemView
        val monthlyItemView = if (itemView is MonthlyItemView) itemView else null

        monthlyItemView?.let {
            setupMonthlyItemView(it, bookPackage)
        }
    }

    private fun setupMonthlyItemView(
        monthlyItemView: MonthlyItemView,
        bookPackage: BookPackage,
    ) {
        setupTitle(monthlyItemView, bookPackage)
        setupCoverImage(monthlyItemView, bookPackage)
        setupSticker(monthlyItemView, bookPackage)
        initClickListener(monthlyItemView, bookPackage)
        monthlyItemView.setFocus(bookPackage.isFocus)
    }

    private fun initClickListener(
        monthlyItemView: MonthlyItemView,
        bookPackage: BookPackage,
    ) {
        monthlyItemView.setOnClickListener {
            // Raises isFocus on this package only and rebinds its row so that setFocus shows it,
            // then passes the view and package to the listener.
            monthlyItemView.tag = bookPackage.code
            bookPackage.isFocus = true
            notifyItemChanged(currentList.indexOf(bookPackage))
            onMonthlyServiceClickListener?.invoke(monthlyItemView, bookPackage)
        }
    }

    private fun setupTitle(
        monthlyItemView: MonthlyItemView,
        bookPackage: BookPackage,
    ) {
        bookPackage.title?.let { title ->
            val firstRow = title.substring(0..1)
            val secondRow = title.substring(2..title.lastIndex)
            monthlyItemView.setTitle("$firstRow\n$secondRow")
            monthlyItemView.showVideoIconInTitle(bookPackage.isDisplayVideo)
        }
    }

    private fun setupCoverImage(
        monthlyItemView: MonthlyItemView,
        bookPackage: BookPackage,
    ) {
        monthlyItemView.setCoverImage(bookPackage.coverImage)
    }

    private fun setupSticker(
        monthlyItemView: MonthlyItemView,
        bookPackage: BookPackage,
    ) {
        val isSubscribed = bookPackage.isSubscribed
        val isIapExp = bookPackage.isIapExp

        // The branches are checked in order. An expired package whose status counts as subscribed
        // or trial gets the trial text before any status case. After that, unsubscribed gets its
        // own text, "1" gets none, "2" gets the monthly time-up text, and a trial status gets a
        // countdown from the end date. A null status without expiry, or any other status, shows no
        // sticker.
        val stickerText = if (isSubscribed == null && !isIapExp) {
            null
        } else if (isIapExp && CoreMonthlyServiceUtil.isSubscribed(isSubscribed)) {
            context.getString(R.string.sticker_monthly_service_trail)
        } else if (isIapExp && CoreMonthlyServiceUtil.isTrial(isSubscribed!!)) {
            context.getString(R.string.sticker_monthly_service_trail)
        } else if (CoreMonthlyServiceUtil.isUnSubscribed(isSubscribed)) {
            context.getString(R.string.sticker_monthly_service_un_subscribed)
        } else if (isSubscribed == "1") {
            null
        } else if (isSubscribed == "2") {
            getTimeUpSticker(isSubscribed)
        } else if (CoreMonthlyServiceUtil.isTrial(isSubscribed!!)) {
            getTrialSticker(bookPackage.endDate)
        } else {
            null
        }

        monthlyItemView.showTextSticker(stickerText)
    }

    /**
     * Sticker text for a subscription status that is running out.
     * */

    private fun getTimeUpSticker(subscribed: String): String {
        // Codes other than "5", "4" and "2" give an empty string, not null.
        val res = when (subscribed) {
            "5" -> R.string.sticker_monthly_service_today_time_up
            "4" -> R.string.sticker_monthly_service_tomorrow_time_up
            "2" -> R.string.sticker_monthly_service_monthly_time_up
            else -> null
        }

        return res?.let{ context.getString(it) } ?: ""
    }

    /**
     * 登入時間(伺服器)與訂閱到期日差距
     1 - 1日 今日到期
     2 - 2日 2日免費
     3 - 3日 3日免費
     4 - 4日 4日免費
     5 - 5日 5日免費
     6 - 6日 6日免費
     7 - 7日 7日免費
     * */

    private fun getTrialSticker(endDateString: String?): String {
        // Falls back to the plain trial text when the system date or end date is null, or when
        // either conversion returns 0, which is treated as a failed parse.
        return if (getSysDate() != null && endDateString != null) {
            val currentTimeStamp = UtilTools.convertDateStringToTimeStamp(getSysDate()!!)
            val endTimeStamp = UtilTools.convertDateStringToTimeStamp(endDateString)
            if (currentTimeStamp != 0L && endTimeStamp != 0L) {
                // This is zero or negative when the end date is not after the system date; such
                // gaps match no range below and also end in the trial text.
                val difference = endTimeStamp - currentTimeStamp
                // Less than eight days left
                if (difference < 691200000L) {
                    getStickerByTimeStampGap(difference) ?: context.getString(R.string.sticker_monthly_service_trail)
                } else {
                    context.getString(R.string.sticker_monthly_service_trail)
                }
            } else {
                context.getString(R.string.sticker_monthly_service_trail)
            }
        } else {
            context.getString(R.string.sticker_monthly_service_trail)
        }
    }

    private fun getStickerByTimeStampGap(gap: Long): String? {
        // The inclusive ranges adjoin from 1 to 691200000; each spans 86400000 except the last,
        // which is twice as wide. E.g. a gap of 100000000 falls in the second range and gives
        // "2日免費".
        return when (gap) {
            in 1L..86400000L -> "今日到期"
            in 86400001L..172800000L -> "2日免費"
            in 172800001L..259200000L -> "3日免費"
            in 259200001L..345600000L -> "4日免費"
            in 345600001L..432000000L -> "5日免費"
            in 432000001L..518400000L -> "6日免費"
            in 518400001L..691200000L -> "7日免費"
            else -> null
        }
    }
}
