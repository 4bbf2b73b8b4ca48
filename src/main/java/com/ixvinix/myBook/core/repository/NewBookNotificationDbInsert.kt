/*
 * Copies a server list of new-book notification settings into two local tables. Each service with
 * a non-empty serviceId becomes a NewBookNotification row. Each of its content groups with a
 * non-empty id becomes a NewBookNotificationGroup row linked to that service. Rows are inserted
 * one at a time, in list order.
 */
package com.ixvinix.myBook.core.repository

import com.ixvinix.myBook.data.entity.NewBookNotification
import com.ixvinix.myBook.data.entity.NewBookNotificationGroup
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.bean.JsonNewBookNotification

// Returns Unit on success, or the result of LogUtils.e when an insert fails.
internal suspend fun NewBookNotificationRepo.insertNewBookNotificationsToDB(
    dataBeanList: List<JsonNewBookNotification.NewBookNotification>
): Any {
    // Any exception thrown by a DAO insert ends both loops at once; it is logged rather than
    // rethrown to the caller.
    return try {
        dataBeanList.forEach { dataBean ->
            if (dataBean.serviceId.isNullOrEmpty()) return@forEach

            // Boolean flags are stored as "Y"/"N"
            val newBookNotification = NewBookNotification(
                dataBean.serviceId!!,
                dataBean.serviceName,
                if (dataBean.isActive) "Y" else "N",
                if (dataBean.isNewBookNotification) "Y" else "N",
                if (dataBean.isContentGroupSubscribable) "Y" else "N"
            )
            newBookNotificationDao.insert(newBookNotification)

            // Groups are inserted only after their parent service row, so each group can point at
            // a service that already exists.
            dataBean.contentGroups.forEach { groupBean ->
                val groupId = groupBean.contentGroupId
                if (groupId.isNullOrEmpty()) return@forEach

                // The group takes its parent key from the built entity's serviceCode, not from
                // dataBean, so it matches what was stored.
                val newBookNotificationGroup = NewBookNotificationGroup(
                    newBookNotification.serviceCode,
                    groupId,
                    groupBean.contentGroupName
                )
                newBookNotificationGroupDao.insert(newBookNotificationGroup)
            }
        }
        Unit
    } catch (e: Exception) {
        LogUtils.e(this::class.java.simpleName, e.message, e)
    }
}
