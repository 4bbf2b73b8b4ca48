/*
 * Flips the follow state of the notification entry whose service code matches, builds the
 * confirmation message, and sends the whole list to the remote update, publishing its result
 * through live data. It runs in the owner's lifecycle scope and logs any exception instead of
 * rethrowing it.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun MonthlyServiceView.sendNewNotification(
    mNewBookNotificationList: List<NewBookNotificationAndGroups>?,
    currentServiceCode: String?
): Job = lifecycleOwner!!.lifecycleScope.launch {
    try {
        val isActive: String
        val titleId: Int

        if (mNewBookNotificationList.isNullOrEmpty()) {
            return@launch
        }

        // No entry with this service code ends the coroutine without any change.
        val target = mNewBookNotificationList
            .firstOrNull { it.newBookNotification?.serviceCode == currentServiceCode }
            ?.newBookNotification
            ?: return@launch

        // Toggle the follow state of the matching service
        isActive = if (target.isActive == "Y") "N" else "Y"
        titleId =
            if (isActive == "N") R.string.follow_mode_setting_cancel
            else R.string.follow_mode_setting_start

        mFollowMessage = String.format(
            resources.getString(titleId),
            target.serviceName
        )

        // The flag is changed on the list's own object before the update, so the list sent to the
        // remote carries the new value.
        target.isActive = isActive
        notificationsUpdateResultLiveData.value =
            mNewBookNotificationRepo.updateRemoteNotifications(mNewBookNotificationList)

        // Only a switch to following is logged to analytics.
        if (target.isActive == "Y") {
            AnalyticsUtil.logBooksTracking(null, currentServiceName)
        }
    } catch (e: Exception) {
        LogUtils.e(javaClass.simpleName, e.message, e)
    }
}
