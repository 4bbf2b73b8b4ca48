/*
 * Maps each bean to a Room entity, then swaps all stored notification data in one step.
 */
package com.ixvinix.myBook.core.repository

import androidx.room.withTransaction
import com.ixvinix.myBook.core.util.NewBookNotificationAndGroupsTransfer
import com.ixvinix.myBook.data.MyBookDB

suspend fun replaceAllNewBookNotifications(
    dataList: List<com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups>,
    repo: NewBookNotificationRepo
) {
    val poList = dataList.map { NewBookNotificationAndGroupsTransfer.voToPo(it) }
    // Inside withTransaction, a failed insert also rolls back the deletes that came before it.
    MyBookDB.get().withTransaction {
        ReplaceNewBookNotifications(repo, poList)
    }
}
