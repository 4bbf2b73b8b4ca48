/*
 * Shared repository for subscription data. It fetches subscription info for the current customer
 * number, keeps the selected subscription item in memory, and sends unsubscribe requests.
 * getSubscribeInfo returns result data or null, while unSubscribeInfo reports its outcome only
 * through the callback.
 */
package com.ixvinix.myBook.repository

import com.google.gson.JsonObject
import com.ixvinix.myBook.compose.SubscriptionItem
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.SubscribeInfoResultData

class SubscribeRepo : ISubscribeRepo {

    /**
     * This plain field is not synchronized and is shared by every user of the singleton.
     */
    private var selectedSubscriptionItem : SubscriptionItem ?= null
    companion object {
        @Volatile
        private var INSTANCE: SubscribeRepo? = null
        fun getInstance(): SubscribeRepo {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SubscribeRepo().also { INSTANCE = it }
            }
        }
    }

    override suspend fun getSubscribeInfo(): SubscribeInfoResultData? {
        // Anything other than ApiResponse.Success, a missing Api or missing data yields null.
        return Api.getApis()?.getSubscribeInfo(AccountDataManager.getMomoCustNo())
            ?.let { apiResponse ->
                (apiResponse as? ApiResponse.Success)?.data?.let { subscribeResponse ->
                    subscribeResponse.resultData
                }
            }
    }

    override var selectItem: SubscriptionItem?
        get() = selectedSubscriptionItem
        set(subscribeService) { selectedSubscriptionItem = subscribeService }

    override suspend fun unSubscribeInfo(serviceItem: String, callback: (Boolean, String) -> Unit) {
        val jsonObj = JsonObject().apply {
            addProperty("custNo", AccountDataManager.getMomoCustNo())
            addProperty("serviceItem", serviceItem)
        }
        Api.getApis()?.unsubscribe(jsonObj)
            ?.let { apiResponse ->
                var finish = false
                (apiResponse as? ApiResponse.Success)?.data?.let { unSubscribeResponse ->
                    unSubscribeResponse.let {rsp ->
                        val msg = rsp.resultMessage + "(" + rsp.resultCode +")"
                        // The message joins the text and code, so resultMessage "Done" with
                        // resultCode 0 becomes "Done(0)".
                        callback(rsp.success, msg)
                        finish = true
                    }
                }
                // The flag ensures the callback fires exactly once, reporting false with an empty
                // message when the response is not a Success or has no data.
                if (!finish) {
                    callback(false, "")
                }
            } ?: run {
            // This runs only when getApis() or unsubscribe returns null.
            callback(false, "")
        }
    }
}
