/*
 * Declares purchase operations: two doPurchase overloads that start a purchase from an Activity,
 * deleting trial book files, fetching freebie info, and syncing a freebie user's contact details
 * with the result sent to a callback.
 */
package com.ixvinix.myBook.core.service

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.ixvinix.myBook.core.callback.IsyncDeserveFreebieUserCallback

interface IPurchaseService {
    fun doPurchase(activity: Activity, serviceCode: String?, deliverId: String, subId: String, token: String, uid: String, isLogin: Boolean?, loginTypeCode: String, bookTitle: String)
    /**
     * backButtonTitle defaults to null, so callers of this overload may leave it out.
     */
    fun doPurchase(activity: Activity, serviceCode: String?, deliverId: String?, bookTitle: String?, extraInfo: Bundle?, backButtonTitle: String? = null)
    suspend fun deleteTrialBookFile(context: Context?, deliverIds: MutableList<String>?): Boolean
                suspend fun getFreebieInfo(context: Context?, serviceId: String?, platform: String?, serviceType: String?)
            suspend fun syncDeserveFreebieUser(freebieInfoId: String?, platform: String?, iapUid: String?, serviceId: String?, name: String?, phoneNumber: String?, email: String?, isAccepted: String?, mSyncDeserveFreebieUserCallback: IsyncDeserveFreebieUserCallback?)
}
