/*
 * Once monthly services finish downloading, launches on the activity's lifecycle scope and hands
 * the activity and its stored response to the top-level finishDownloadMonthlyService.
 */
package com.ixvinix.myBook.core.activity

import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.core.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.mybook.api.bean.ResponseData
import kotlinx.coroutines.launch

class ServiceCheckerSubscribeCallback(
    private val activity: MonthlyServiceSubscriptionActivity,
    private val result: ResponseData
) : IDownloadMonthlyServiceApiCallback {
    /**
     * The downloaded list is ignored; only the stored result is passed on.
     */
    override fun finishDownloadMonthlyService(monthlyServices: List<MonthlyService>?) {
        activity.lifecycleScope.launch {
            com.ixvinix.myBook.core.activity.finishDownloadMonthlyService(activity, result)
        }
    }
}
