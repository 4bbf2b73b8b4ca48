/*
 * Classifies monthly-service status strings and builds purchase labels and a remaining-days count
 * from them. Two code families are checked, the numeric codes and the word codes. The checks are
 * plain string comparisons, so any unknown or null status fails every one of them. The
 * remaining-days count compares a stored system date against a plan end date.
 */
package com.ixvinix.myBook.core.util

import android.content.Context
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.greendao.bean.MonthlyService
import kotlin.math.ceil
import kotlin.math.max

object CoreMonthlyServiceUtil {

    /**
     * Numeric status codes; callers compare raw strings against these constants.
     */
    const val SUBSCRIBED = "1"
    const val TIME_UP = "2"
    const val TRIAL = "3"
    const val IAP_TOMORROW_TIME_UP = "4"
    const val IAP_TODAY_TIME_UP = "5"
    const val RENT_OUT = "6"
    const val UNSUBSCRIBED = "0"

    // Happy Reading
    private const val HAPPYREADING_SUBSCRIBED = "subscribed"
    private const val HAPPYREADING_UNSUBSCRIBED = "unSubscribed"
    private const val HAPPYREADING_EXP = "exp"
    private const val HAPPYREADING_CANCELING = "canceling"


    /**
     * Returns null when no system date has been stored yet.
     */
    private fun getSysDate() = MyBookCoreSharedPreferences.systemTimePreferences.getString("sysDate", null)

    /**
     * 未訂閱
     */
    fun isUnSubscribed(status: String?): Boolean =
        status == UNSUBSCRIBED || status == RENT_OUT || status == HAPPYREADING_UNSUBSCRIBED


    /**
     * 已訂閱
     *
     * 注意:退訂中(canceling)被歸類為訂閱
     */
    fun isSubscribed(status: String?): Boolean =
        status == SUBSCRIBED || status == TIME_UP || status == IAP_TOMORROW_TIME_UP ||
                status == IAP_TODAY_TIME_UP || status == HAPPYREADING_SUBSCRIBED || status == HAPPYREADING_CANCELING


    /**
     * 試閱
     */
    fun isTrial(status: String?): Boolean = status == TRIAL

    /**
     * Broader than isSubscribed: TRIAL and HAPPYREADING_EXP also allow formal books, while the
     * unsubscribed codes do not.
     */
    fun canReadFormalBooksOfMonthlyService(status: String?): Boolean =
        status == SUBSCRIBED || status == TIME_UP || status == TRIAL || status == IAP_TOMORROW_TIME_UP
                || status == IAP_TODAY_TIME_UP
                || status == HAPPYREADING_SUBSCRIBED
                || status == HAPPYREADING_CANCELING || status == HAPPYREADING_EXP


    /**
     * 體驗到期
     */
    fun isExpExpired(status: String?, expExpired: Boolean?): Boolean =
        status == RENT_OUT && expExpired == true

    /**
     * Yields an empty string when either the context or the service is null.
     */
    fun setIapPurchaseWording(context: Context?, monthlyService: MonthlyService?): String =
        if (context != null) {
            monthlyService?.let {
                ("${context.getString(R.string.buy_now)} ${it.service_name}")
            } ?: ""
        } else {
            ""
        }

    fun setIapPurchaseWordingInSubscribe(context: Context?, monthlyService: MonthlyService?): String =
        if (context != null) {
            // The service is only checked for null; its fields do not affect the returned text.
            monthlyService?.let {
                (context.resources.getString(R.string.subscription_confirm))
            } ?: ""
        } else {
            ""
        }

    fun setIapPurchaseWordingInProfile(context: Context?, monthlyService: MonthlyService?): String =
        if (context != null) {
            // With no service the purchase label is shown; with any service the subscription label
            // is shown.
            if (monthlyService == null) {
                context.getString(R.string.book_profile_purchase)
            } else {
                context.getString(R.string.book_profile_subscription)
            }
        } else {
            ""
        }

    /**
     * 體驗時間剩餘天數邏輯
     */
    fun expRestDays(endDate: String?): Int {
        // A missing stored system date counts as timestamp 0.
        val sysDate =
            getSysDate()?.let { UtilTools.convertDateStringToTimeStamp(it) } ?: 0L
        val endTimeStamp =
            endDate?.let {
                // The end date is passed through getEndOfDay before its time value is taken; a
                // null end date gives 0.
                UtilTools.getEndOfDay(UtilTools.convertDateStringToTimeStamp(it)).time
            } ?: 0L
        // The divisor treats both values as milliseconds, so 36 hours apart gives a dayDiff of
        // 1.5.
        val dayDiff = (endTimeStamp - sysDate) / (1000.0 * 60 * 60 * 24)

        // Partial days round up (1.5 becomes 2), and a past end date clamps to 0 instead of going
        // negative.
        return max(0, ceil(dayDiff).toInt())
    }
}
