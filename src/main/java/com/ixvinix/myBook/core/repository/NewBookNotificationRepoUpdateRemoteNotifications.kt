/*
 * Turns locally stored new-book notification records into JSON items, uploads them through
 * updateRemoteSettings with authToken, and returns Success or Fail. Records without a
 * newBookNotification are skipped. The local store is rewritten via replaceAll only after the
 * server answers with status "success".
 */
package com.ixvinix.myBook.core.repository

import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.mybook.api.bean.JsonNewBookNotification

internal suspend fun NewBookNotificationRepo.updateRemoteNotificationsBody(
    notifications: List<NewBookNotificationAndGroups>
): INewBookNotificationRepo.UpdateRemoteResult {
    // Items are keyed by serviceCode, so a later record with the same code overwrites an earlier
    // one, and the uploaded order follows the map rather than the input list.
    val newBookNotificationMap = HashMap<String, JsonNewBookNotification.NewBookNotification>()
    notifications.forEach {
        it.newBookNotification?.also { newBookNotification ->
            val item = JsonNewBookNotification.NewBookNotification()
            // Only the exact string "Y" maps to true; null or any other value gives false.
            item.isNewBookNotification = "Y" == newBookNotification.isNewBookNotification
            item.isContentGroupSubscribable = "Y" == newBookNotification.isContentGroupSubscribable
            item.serviceName = newBookNotification.serviceName
            item.serviceId = newBookNotification.serviceCode
            item.contentGroups = it.groups?.map { group ->
                JsonNewBookNotification.ContentGroup(group.contentGroupId, group.contentGroupName!!)
            }?.toMutableList() ?: ArrayList()
            // Subscribable services are active when they have groups; others use the stored flag
            item.isActive = if (item.isContentGroupSubscribable) {
                // For example, a subscribable service with null or empty groups is uploaded as
                // inactive.
                it.groups?.isNotEmpty() ?: false
            } else "Y" == newBookNotification.isActive
            newBookNotificationMap[newBookNotification.serviceCode] = item
        }
    }
    val json = JsonNewBookNotification()
    json.notifications = newBookNotificationMap.values.toList()
    json.status = "success"
    return try {
        val response = updateRemoteSettings(authToken, json.notifications)
        if (response?.status == "success") {
            // A failed or rejected upload leaves the local records untouched.
            replaceAll(notifications)
            INewBookNotificationRepo.UpdateRemoteResult.Success
        } else {
            INewBookNotificationRepo.UpdateRemoteResult.Fail(response?.message)
        }
    } catch (e: Exception) {
        // Any exception, such as a network error, is logged and reported as Fail with no message.
        LogUtils.e(javaClass.simpleName, e.message, e)
        INewBookNotificationRepo.UpdateRemoteResult.Fail(null)
    }
}
