/*
 * Requests the IAP uid and transaction infos through the billing manager and handles the answer in
 * a callback. On success, the raw transaction JSON is posted to LiveData and then used to update
 * order status. A failure with code "3" calls doGetIapUidFail; other failures are ignored.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.core.callback.IgetIapUidCallback
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.bean.JsonIapPurchase
import kotlinx.coroutines.launch

/**
 * Fetches the IAP uid and transaction infos, then updates the order status with them.
 */
internal suspend fun MainActivityViewModel.setupFinished() {
    val mGetIapUidCallback = object : IgetIapUidCallback {
        override fun getIapUidSuccess(jsonIapPurchase: JsonIapPurchase) {
            try {
                // A missing txinfos becomes "", which updateIapOrderStatus decodes to null and
                // skips.
                val txInfos = jsonIapPurchase.txinfos ?: ""
                txInfoLiveData.postValue(txInfos)
                // The callback cannot suspend, so the update runs in a coroutine scoped to the
                // view model.
                viewModelScope.launch {
                    updateIapOrderStatus(txInfos)
                }
            } catch (e: Exception) {
                LogUtils.e(logTag, e.message, e)
            }
        }

        override fun getIapUidFail(data: JsonIapPurchase?) {
            if (data?.code == "3") {
                doGetIapUidFail()
            }
        }

        override fun getGoogleIapServiceFail() {
        }
    }

    // Throws if billingManager is still null.
    iapService.getIapUidAndTxInfos(billingManager!!, false, "", mGetIapUidCallback)
}
