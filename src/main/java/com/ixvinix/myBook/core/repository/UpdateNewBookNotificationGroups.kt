package com.ixvinix.myBook.core.repository

import com.ixvinix.myBook.data.entity.NewBookNotificationGroup

suspend fun UpdateNewBookNotificationGroups(
    repo: NewBookNotificationRepo,
    poList: List<NewBookNotificationGroup>
) {
    // Replaces every stored group; an empty poList leaves the table empty.
    repo.newBookNotificationGroupDao.deleteAll()
    repo.newBookNotificationGroupDao.insert(poList)
}
