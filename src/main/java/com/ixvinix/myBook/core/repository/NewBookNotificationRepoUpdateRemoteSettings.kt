/*
 * Sends the list through the shared Api client and yields null when no client is set or the call
 * returns null.
 */
package com.ixvinix.myBook.core.repository

import com.ixvinix.myBook.core.api.Api
import com.ixvinix.mybook.api.bean.JsonNewBookNotification
import com.ixvinix.mybook.api.success

internal suspend fun updateRemoteSettingsBody(
    authorization: String,
    json: List<JsonNewBookNotification.NewBookNotification>
): JsonNewBookNotification? {
    return Api.apis?.updateRemoteNewBookNotificationSetting(
        authorization, json
    )?.success
}
