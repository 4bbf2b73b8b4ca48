/*
 * Sends the stored token, passed through AESUtil.encryptWithKey2, with the device id and
 * push-token property to the server, and logs the server message on success. It does nothing when
 * the delivery URL property is null or empty or no token is stored.
 */
package com.ixvinix.myBook.fragment

import android.content.Context
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonInactiveSSOToken

// Deactivates the SSO token on the server for this device
internal suspend fun MybookSettingFragment.signOut(ctx: Context) {
    val deliveryUrl = PropertiesModel.getPropertiesValue("DELIVERY_URL")
    val token = AccountDataManager.getToken()
    if (!deliveryUrl.isNullOrEmpty()) {
        if (token.length > 0) {
            val deviceId = UtilTools.getDeviceId(ctx)
            val strKeyPushToken = PropertiesModel.getPropertiesValue("KEY_PUSH_TOKEN")
            val response = Api.deliverWeb?.inactiveSSOToken(
                AESUtil.encryptWithKey2(token),
                deviceId,
                strKeyPushToken
            )
            // A null service or any non-success response leaves this null, so nothing is logged.
            val jsonString = (response as? ApiResponse.Success<JsonInactiveSSOToken>)?.data
            if (jsonString != null) {
                LogUtils.i(tagName, "logout: ${jsonString.message}")
            }
        }
    }
}
