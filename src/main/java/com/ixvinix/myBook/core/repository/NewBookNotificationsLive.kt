/*
 * Maps every stored notification-with-groups entity to its greendao view bean in list order, then
 * emits the full converted list to the LiveData scope.
 */
package com.ixvinix.myBook.core.repository

import androidx.lifecycle.LiveDataScope
import com.ixvinix.myBook.core.util.NewBookNotificationAndGroupsTransfer
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups

internal suspend fun emitNewBookNotifications(
    dataListLiveData: LiveDataScope<List<NewBookNotificationAndGroups>>,
    poList: List<com.ixvinix.myBook.data.entity.NewBookNotificationAndGroups>
) {
    val voList = poList.map { NewBookNotificationAndGroupsTransfer.poToVo(it) }
    dataListLiveData.emit(voList)
}
