/*
 * Fetches the remote new-book notification settings for an auth token. It returns the parsed body
 * only when the call succeeds and its status is "success"; otherwise it returns null.
 */
package com.ixvinix.myBook.core.repository

import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.bean.JsonNewBookNotification
import com.ixvinix.mybook.api.success

internal suspend fun NewBookNotificationRepo.fetchRemoteSettings(
    authToken: String
): JsonNewBookNotification? {
    val jsonResponse = try {
        // With no Api.apis instance, no request is made and the result is null.
        val apis = Api.apis ?: return null
        apis.getRemoteNewBookNotificationSetting(authToken)
    } catch (e: Exception) {
        LogUtils.e(this::class.java.simpleName, e.message, e)
        return null
    }

    return try {
        val baseResponse = jsonResponse
        if (baseResponse != null) {
            // success belongs to the api package; a null result here counts as a failed response.
            val jsonNewBookNotification = baseResponse.success
            // Only the exact status "success" is accepted; any other value, such as a failure
            // status, yields null.
            if (jsonNewBookNotification != null && jsonNewBookNotification.status == "success") {
                jsonNewBookNotification
            } else {
                return null
            }
        } else {
            return null
        }
    } catch (e: Exception) {
        LogUtils.e(this::class.java.simpleName, e.message, e)
        return null
    }
}
