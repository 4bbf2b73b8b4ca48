/*
 * Reports purchase lookups; only the first three methods must be overridden, because the other
 * three default to doing nothing.
 */
package com.ixvinix.myBook.core.callback

import com.ixvinix.mybook.api.bean.JsonIapPurchase

interface IgetIapUidCallback {
    fun getIapUidSuccess(jsonIapPurchase: JsonIapPurchase)
    fun getIapUidFail(jsonIapPurchase: JsonIapPurchase?)
    fun getGoogleIapServiceFail()

    fun onUserCancel() {}
    fun onOtherFail() {}
    fun onFeatureNotSupported() {}
}
