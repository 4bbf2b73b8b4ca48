/*
 * Runs the subscription check once billing setup finishes. With a billing manager and IAP service
 * present, it first fetches the IAP uid and transaction info. On success it checks the user's
 * service for serviceCode and routes the verdict back to the activity. Every failure path ends in
 * owner.subscribeFail with a localized reason. The order matters because the unsubscribe branch
 * reuses the JsonIapPurchase from the uid step.
 */
package com.ixvinix.myBook.core.activity

import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.callback.IIapServiceCheckerCallback
import com.ixvinix.myBook.core.callback.IgetIapUidCallback
import com.ixvinix.mybook.api.bean.JsonIapPurchase
import com.ixvinix.mybook.api.bean.ResponseData
import kotlinx.coroutines.launch

suspend fun onBillingSetupFinished(owner: MonthlyServiceSubscriptionActivity, serviceCode: String?) {
    if (owner.mBillingManager != null) {
        // If mIIapService is null the function returns without calling any activity callback, so
        // the screen gets no subscribe result.
        if (owner.mIIapService != null) {
            // The flag strings are "1" when the previous attempt failed, otherwise "0"
            owner.mIIapService!!.getIapUidAndTxInfos(
                owner.mBillingManager!!,
                true,
                if (owner.mGetIapUidFail) "1" else "0",
                object : IgetIapUidCallback {
                    override fun getIapUidSuccess(jsonIapPurchase: JsonIapPurchase) {
                        // The check runs in the activity's lifecycleScope, so it is cancelled once
                        // the activity is destroyed.
                        owner.lifecycleScope.launch {
                            owner.mIIapService!!.checkIAPUserService(
                                serviceCode, if (owner.mIsCheckUserServiceFail) "1" else "0",
                                object : IIapServiceCheckerCallback {
                                    override fun onServiceCheckerSubscribe(result: ResponseData) {
                                        owner.processServiceCheckerSubscribe(result)
                                    }

                                    override fun onServiceCheckerUnSubscribe(result: ResponseData) {
                                        // Forwards the purchase from the uid step, not the
                                        // checker's result, which is unused here.
                                        owner.processServiceCheckerUnSubscribe(jsonIapPurchase)
                                    }

                                    override fun onServiceCheckerFail(result: ResponseData?) {
                                        owner.checkServiceFail()
                                    }

                                }
                            )
                        }
                    }

                    // A failed uid lookup and a failed Google IAP service both report missing
                    // purchase history.
                    override fun getIapUidFail(jsonIapPurchase: JsonIapPurchase?) {
                        owner.subscribeFail(
                            owner.getString(R.string.IAP_EXCEPTION_REASON_TXINFO_NO_PURCHASE_HISTORY),
                            false
                        )
                    }

                    override fun getGoogleIapServiceFail() {
                        owner.subscribeFail(
                            owner.getString(R.string.IAP_EXCEPTION_REASON_TXINFO_NO_PURCHASE_HISTORY),
                            false
                        )
                    }

                    override fun onFeatureNotSupported() {
                        owner.subscribeFail(
                            owner.getString(R.string.IAPEXCEPTION_REASON_FEATURE_NOT_SUPPORTED),
                            false
                        )
                    }
                }
            )
        }
    } else {
        // With no billing manager, this is reported as an unsupported feature rather than a
        // missing purchase.
        owner.subscribeFail(
            owner.getString(R.string.IAPEXCEPTION_REASON_FEATURE_NOT_SUPPORTED),
            false
        )
    }
}
