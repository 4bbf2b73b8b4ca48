/*
 * Decodes a JSON array of transaction infos, builds subscription parameters from it and asks the
 * IAP service to process them in the background. Only a successful run stamps the current time,
 * formatted with sdf, as the "iab_sync_time" sync time; failure does nothing.
 */
package com.ixvinix.myBook.viewmodel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvinix.myBook.core.callback.IProcessPurchasesInBackgroundListener
import com.ixvinix.myBook.core.common.util.SyncTimeUtils
import com.ixvinix.myBook.core.iab.TxInfo
import java.util.Date

internal suspend fun MainActivityViewModel.updateIapOrderStatus(strTxInfos: String) {
    val gson = Gson()
    // The anonymous TypeToken subclass keeps the List<TxInfo> element type at runtime so Gson can
    // build TxInfo objects.
    val type = object : TypeToken<List<TxInfo>>() {}.type
    // Gson returns null for empty input, so the function ends here without calling the service.
    val fromJson = gson.fromJson<List<TxInfo>>(strTxInfos, type) ?: return
    val strJsonIapSubscribeParams = genJsonIapSubscribeParamsStr(fromJson)
    iapService.processSubscriptionsInBackground(
        strJsonIapSubscribeParams,
        object : IProcessPurchasesInBackgroundListener {
            override fun onProcessPurchasesInBackgroundSuccess() {
                val sTimeCreate = sdf.format(Date())
                SyncTimeUtils.writeSyncTime("iab_sync_time", sTimeCreate)
            }

            override fun onProcessPurchasesInBackgroundFail() {
            }
        },
        null,
        null)
}
