/*
 * Decides how a service code is followed: by service, by content group, at the group limit, in
 * none of these ways, or null when nothing matches. Non-group requests use the monthly service
 * name. Group requests check the group limit first and then a stored dialog flag.
 */
package com.ixvinix.myBook.viewmodel

import com.ixvinix.myBook.core.common.constant.NewBookNotificationHelper
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.viewmodel.ExternalBookProfileActivityViewModel.FollowType

internal suspend fun ExternalBookProfileActivityViewModel.getFollowType(
    isGroup: Boolean,
    groupId: String?,
    newBookNotifications: List<NewBookNotificationAndGroups>,
    serviceCode: String
): FollowType? {
    if (!isGroup || groupId == null) {
        // When the request is not for a group or has no group id, a missing service falls through
        // to null.
        val serviceList = queryMonthlyService(serviceCode)
        serviceList?.run {
            return FollowType.Service(service_name)
        }
    } else if (newBookNotifications.firstOrNull { it.newBookNotification?.serviceCode == serviceCode } != null) {
        val currentGroupCount =
            newBookNotifications.firstOrNull { it.newBookNotification?.serviceCode == serviceCode }?.groups?.size ?: 0
        // The check counts one more than the existing groups, so with two groups under that
        // service code it tests three.
        if (NewBookNotificationHelper.isReachLimit(currentGroupCount + 1)) {
            return FollowType.ReachMax
        }
        val isFollowModeDialogShow =
            PropertiesModel.getBoolean("KEY_FOLLOW_MODE_DIALOG_SHOW")

        // When the dialog flag is off, the content group name is used, or null if no group is
        // found. When the flag is on, the result is None.
        if (!isFollowModeDialogShow) {
            queryContentGroup(
                serviceCode,
                groupId
            )?.run {
                return FollowType.ContentGroup(group_name)
            }
        } else {
            return FollowType.None
        }

    }
    return null
}
