/*
 * Converts NewBookNotificationAndGroups between its data-layer entity and its greendao bean in
 * both directions. Each direction creates an empty target and then fills its two properties
 * through NewBookNotificationTransfer and NewBookNotificationGroupTransfer.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.NewBookNotificationAndGroups
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups as BeanNewBookNotificationAndGroups
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NewBookNotificationAndGroupsTransfer :
        PoVoTransfer<NewBookNotificationAndGroups, BeanNewBookNotificationAndGroups> {

  override suspend fun poToVo(po: NewBookNotificationAndGroups): BeanNewBookNotificationAndGroups =
    withContext(Dispatchers.Default) {
      BeanNewBookNotificationAndGroups().apply {
        // A null notification stays null rather than becoming an empty bean.
        newBookNotification = po.newBookNotification?.let { NewBookNotificationTransfer.poToVo(it) }
        // map keeps the list's order and size and converts one group at a time in sequence; a null
        // list stays null.
        groups = po.groups?.map { NewBookNotificationGroupTransfer.poToVo(it) }
      }
    }

  override suspend fun voToPo(vo: BeanNewBookNotificationAndGroups): NewBookNotificationAndGroups =
    withContext(Dispatchers.Default) {
      NewBookNotificationAndGroups().apply {
        // Handles nulls the same way as poToVo.
        newBookNotification = vo.newBookNotification?.let { NewBookNotificationTransfer.voToPo(it) }
        groups = vo.groups?.map { NewBookNotificationGroupTransfer.voToPo(it) }
      }
    }
}
