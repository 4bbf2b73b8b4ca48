/*
 * Adapts IIapSubscribeListener callbacks onto the activity: success forwards the result list to
 * subscribeSuccess, while failure ignores its list and reports the order-sync-failure string.
 */
package com.ixvinix.myBook.core.activity

import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.callback.IIapSubscribeListener
import com.ixvinix.mybook.api.bean.JsonIapSubscribeResult

class ServerApiSubscribeListener(
    private val activity: MonthlyServiceSubscriptionActivity
) : IIapSubscribeListener {

    override fun onSubscribeSuccess(
        result: MutableList<JsonIapSubscribeResult>
    ) {
        activity.subscribeSuccess(result)
    }

    override fun onSubscribeFail(
        result: MutableList<JsonIapSubscribeResult>?
    ) {
        activity.subscribeFail(
            activity.getString(R.string.IAPEXCEPTION_REASON_ORDER_SYNC_FAIL),
            false
        )
    }
}
