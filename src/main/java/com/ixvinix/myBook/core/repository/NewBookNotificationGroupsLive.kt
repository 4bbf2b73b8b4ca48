/*
 * Maps stored group entities to greendao view beans and emits the whole converted list to the
 * LiveData scope in one call.
 */
package com.ixvinix.myBook.core.repository

import androidx.lifecycle.LiveDataScope
import com.ixvinix.myBook.core.util.NewBookNotificationGroupTransfer
import com.ixvinix.myBook.greendao.bean.NewBookNotificationGroup

internal suspend fun emitNewBookNotificationGroups(
    dataListLiveData: LiveDataScope<List<NewBookNotificationGroup>>,
    poList: List<com.ixvinix.myBook.data.entity.NewBookNotificationGroup>
) {
    // An empty input list is emitted as an empty list.
    val voList = poList.map { NewBookNotificationGroupTransfer.poToVo(it) }
    dataListLiveData.emit(voList)
}
