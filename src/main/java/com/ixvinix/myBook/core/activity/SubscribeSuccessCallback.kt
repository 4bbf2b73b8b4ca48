/*
 * Once monthly services finish downloading, calls hideSubscribing and then showSuccessDialog on
 * the activity's lifecycle scope, and ignores the downloaded list.
 */
package com.ixvinix.myBook.core.activity

import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.core.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.greendao.bean.MonthlyService
import kotlinx.coroutines.launch

class SubscribeSuccessCallback(
    private val activity: MonthlyServiceSubscriptionActivity
) : IDownloadMonthlyServiceApiCallback {
    override fun finishDownloadMonthlyService(monthlyServices: List<MonthlyService>?) {
        activity.lifecycleScope.launch {
            activity.hideSubscribing()
            activity.showSuccessDialog()
        }

    }
}
