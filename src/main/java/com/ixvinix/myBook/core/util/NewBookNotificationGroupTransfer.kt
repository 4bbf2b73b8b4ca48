/*
 * Maps a notification group between its data-layer entity and its greendao bean by copying
 * serviceCode, contentGroupId and contentGroupName, in that order.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.NewBookNotificationGroup
import com.ixvinix.myBook.greendao.bean.NewBookNotificationGroup as BeanNewBookNotificationGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NewBookNotificationGroupTransfer :
        PoVoTransfer<NewBookNotificationGroup, BeanNewBookNotificationGroup> {

  override suspend fun poToVo(po: NewBookNotificationGroup): BeanNewBookNotificationGroup =
    withContext(Dispatchers.Default) {
      // The arguments are positional, so they must match the constructor's parameter order; if
      // that order changes and the types still match, values land in the wrong fields without any
      // compile error.
      BeanNewBookNotificationGroup(
        po.serviceCode,
        po.contentGroupId,
        po.contentGroupName)
    }

  override suspend fun voToPo(vo: BeanNewBookNotificationGroup): NewBookNotificationGroup =
    withContext(Dispatchers.Default) {
      // Uses the same argument order as poToVo.
      NewBookNotificationGroup( vo.serviceCode,
        vo.contentGroupId,
        vo.contentGroupName)
    }
}
