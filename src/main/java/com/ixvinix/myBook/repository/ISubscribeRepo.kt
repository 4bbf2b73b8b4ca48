/*
 * Declares the subscription contract: a selected SubscriptionItem, fetching subscription info, and
 * unsubscribing with a success-and-message callback.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.compose.SubscriptionItem
import com.ixvinix.mybook.api.bean.SubscribeInfoResultData

interface ISubscribeRepo {
    /**
     * Null when nothing is selected.
     */
    var selectItem: SubscriptionItem?

    suspend fun getSubscribeInfo(): SubscribeInfoResultData?
    suspend fun unSubscribeInfo(serviceItem: String, callback: (isSuccess: Boolean, message: String) -> Unit)
}
