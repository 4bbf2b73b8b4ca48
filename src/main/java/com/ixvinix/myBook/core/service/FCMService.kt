/*
 * Sends the device's push registration id to the server on the IO dispatcher, together with the
 * device type string, the stored service token, device id, app version, OS release and customer
 * number gathered from AccountDataManager and UtilTools. The outcome is only logged, so callers
 * get no result and no error back, and a null regId is passed through unchanged.
 */
package com.ixvinix.myBook.core.service

import android.content.Context
import android.os.Build
import android.util.Log
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.mybook.api.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FCMService internal constructor(private val mContext: Context) : IFCMService {
    private val tagName = javaClass.simpleName
    override suspend fun registerFcmTokenToServer(regId: String?) {
        withContext(Dispatchers.IO) {
            val deviceType = mContext.resources.getString(R.string.android_phone)
            val serviceTokenValue = AccountDataManager.getToken()
            val deviceId = UtilTools.getDeviceId(mContext)
            val appVersion = UtilTools.getViewerVersion(mContext)
            val osVersion = Build.VERSION.RELEASE
            val custNo: String? = AccountDataManager.getMomoCustNo()
            val headers = mapOf<String, String>(
                "Content-Type" to "application/x-www-form-urlencoded",
                "Content-Language" to "UTF-8"
            )
            // If getDeliverWeb() returns null, the safe call gives null, which lands in the else
            // branch and logs failure the same way as any non-Success response.
            when (val response = Api.getDeliverWeb()?.sendRegisterPush(headers, deviceType, serviceTokenValue, deviceId, regId, appVersion, osVersion, custNo)) {
                is ApiResponse.Success -> {
                    Log.d(tagName, "register FCM Toekn success")
                }

                else -> {
                    Log.d(tagName, "register FCM Toekn fail")
                }
            }
        }
    }
}
