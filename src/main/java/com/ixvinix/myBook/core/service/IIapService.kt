/*
 * Declares in-app purchase operations: querying purchase history, checking a user's service,
 * fetching IAP uid and transaction info through a BillingManager, subscribing, processing
 * subscriptions in the background, binding, and recording status or cancellation. The suspend
 * members return nothing and report through listener callbacks; setIapStatusAndErrorCode and
 * cancelBilling are plain calls.
 */
package com.ixvinix.myBook.core.service

import com.ixvinix.myBook.core.callback.IIapBindingCallBack
import com.ixvinix.myBook.core.callback.IIapServiceCheckerCallback
import com.ixvinix.myBook.core.callback.IIapSubscribeListener
import com.ixvinix.myBook.core.callback.IProcessPurchasesInBackgroundListener
import com.ixvinix.myBook.core.callback.IgetIapUidCallback
import com.ixvinix.myBook.core.callback.IqueryIapHistoryCallback
import com.ixvinix.myBook.core.iab.billing.BillingManager
import java.lang.ref.WeakReference

interface IIapService {
    /**
     * The history callback is held through a WeakReference, so the listener may already have been
     * collected when a result is ready.
     */
    suspend fun queryIAPHistory(listener: WeakReference<IqueryIapHistoryCallback?>, isTestingModel: String?)
    suspend fun checkIAPUserService(serviceId: String?, isTestingMode: String?, listener: IIapServiceCheckerCallback)
    suspend fun getIapUidAndTxInfos(billingManager: BillingManager, isGetIapInfoFromAPI: Boolean, isTestingMode: String?, listener: IgetIapUidCallback)
    fun setIapStatusAndErrorCode(status: String, errorCode: Int)
    fun cancelBilling(serviceId: String, productId: String?, iapStatus: String, iapErrorCode: Int, extraInfo: Map<String, String>?)

    suspend fun processSubscriptionsInBackground(jsonIapSubscribeParamsStr: String?, listener: IProcessPurchasesInBackgroundListener?, iapErrorRecord: String?, articleInfo: Map<String, String>?)
    suspend fun iapSubscribe(decryptParamsStr: String?, listener: IIapSubscribeListener, needDeviceTag: Boolean, iapErrorRecord: String?, extraInfo: Map<String, String>?)
    suspend fun doIapBinding(listener: IIapBindingCallBack, isTestingModel: String?)
}
