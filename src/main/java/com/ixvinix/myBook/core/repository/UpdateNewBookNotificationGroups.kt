package com.ixvinix.myBook.core.repository

import com.ixvinix.myBook.data.entity.NewBookNotificationGroup

suspend fun UpdateNewBookNotificationGroups(
    repo: NewBookNotificationRepo,
    serviceCode: String,
    poList: List<NewBookNotificationGroup>
) {
    // Replaces the service's stored groups; an empty poList leaves it none.
    repo.newBookNotificationGroupDao.deleteByServiceCode(serviceCode)
    repo.newBookNotificationGroupDao.insert(poList)
}
