/*
 * Empties both notification tables, then reinserts each entry's notification and groups, skipping
 * whichever part is null.
 */
package com.ixvinix.myBook.core.repository

import com.ixvinix.myBook.data.entity.NewBookNotificationAndGroups

suspend fun ReplaceNewBookNotifications(
    repo: NewBookNotificationRepo,
    poList: List<NewBookNotificationAndGroups>
) {
    // Without the caller's transaction, a failure after these deletes would leave both tables
    // empty.
    repo.newBookNotificationDao.deleteAll()
    repo.newBookNotificationGroupDao.deleteAll()
    poList.forEach {
        it.newBookNotification?.let {
            repo.newBookNotificationDao.insert(it)
        }
        it.groups?.let {
            repo.newBookNotificationGroupDao.insert(it)
        }
    }
}
