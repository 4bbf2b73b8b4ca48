/*
 * Works out, without touching the database, the state a notification would take after a toggle.
 * Subscribable notifications toggle the given content group in a copied list; the others invert
 * their active flag.
 */
package com.ixvinix.myBook.core.repository

import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.greendao.bean.NewBookNotificationGroup

fun updateMemoryNtf(
    ntf: NewBookNotificationAndGroups,
    contentGroup: ContentGroup?,
    monthlyService: MonthlyService
): NewBookNotificationRepo.UpdateMemoryNtfResult {
    var realShowActive = false
    var changeGroupActive = false // true when the content group was already in the list and got removed
    var changeGroupName: String? = null

    // toMutableList makes a copy, so ntf.groups stays unchanged; null becomes an empty list.
    val groups = ntf.groups?.toMutableList() ?: mutableListOf()
    if (ntf.newBookNotification?.isContentGroupSubscribable == "Y") { // 訂閱類型
        if (contentGroup != null) {
            changeGroupName = contentGroup.group_name
            // toggle the content group: remove it if present, otherwise add it
            changeGroupActive = groups.removeAll { it.contentGroupId == contentGroup.content_group_id }
            if (!changeGroupActive) {
                groups.add(
                    NewBookNotificationGroup(
                        monthlyService.service_code,
                        contentGroup.content_group_id!!,
                        contentGroup.group_name
                    )
                )
            }
            // Example: removing the only group leaves the list empty, so this is false.
            realShowActive = !groups.isEmpty()
        }
    } else {
        changeGroupName = monthlyService.service_name
        // Inverts the stored flag; a null flag also gives true.
        realShowActive = ntf.newBookNotification?.isActive != "Y"
    }
    // The second value is true unless a group was removed.
    return NewBookNotificationRepo.UpdateMemoryNtfResult(
        realShowActive,
        !changeGroupActive,
        groups,
        changeGroupName
    )
}
