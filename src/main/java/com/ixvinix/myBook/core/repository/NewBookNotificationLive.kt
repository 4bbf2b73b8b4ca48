/*
 * Converts one stored notification with its groups to a view bean and emits it, or emits null when
 * no entity exists.
 */
package com.ixvinix.myBook.core.repository

import androidx.lifecycle.LiveDataScope
import com.ixvinix.myBook.core.util.NewBookNotificationAndGroupsTransfer
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups

internal suspend fun emitNewBookNotification(
    dataLiveData: LiveDataScope<NewBookNotificationAndGroups?>,
    po: com.ixvinix.myBook.data.entity.NewBookNotificationAndGroups?
) {
    // A null entity skips conversion, so observers receive null.
    val vo = po?.let { NewBookNotificationAndGroupsTransfer.poToVo(it) }
    dataLiveData.emit(vo)
}
