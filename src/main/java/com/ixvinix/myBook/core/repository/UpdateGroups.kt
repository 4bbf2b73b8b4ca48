/*
 * Converts group beans to Room entities, then replaces the groups stored for one service code.
 */
package com.ixvinix.myBook.core.repository

import androidx.room.withTransaction
import com.ixvinix.myBook.core.util.NewBookNotificationGroupTransfer
import com.ixvinix.myBook.data.MyBookDB

suspend fun updateGroups(
    serviceCode: String,
    contentGroups: List<com.ixvinix.myBook.greendao.bean.NewBookNotificationGroup>,
    repo: NewBookNotificationRepo
) {
    val poList = contentGroups.map { NewBookNotificationGroupTransfer.voToPo(it) }
    // The transaction keeps the delete and the insert together.
    MyBookDB.get().withTransaction {
        UpdateNewBookNotificationGroups(repo, serviceCode, poList)
    }
}
