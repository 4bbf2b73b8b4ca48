/*
 * Converts new-book notification entities to and from their greenDAO bean by copying the same five
 * values, in the same positional order both ways: service code, service name, the active flag, the
 * new-book flag and the content-group-subscribable flag.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.NewBookNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NewBookNotificationTransfer : PoVoTransfer<NewBookNotification, com.ixvinix.myBook.greendao.bean.NewBookNotification>{
    /**
     * Runs on the Default dispatcher, so it must be called from a coroutine. Arguments are
     * positional, so their order must match the bean constructor.
     */
    override suspend fun poToVo(po: NewBookNotification): com.ixvinix.myBook.greendao.bean.NewBookNotification =
        withContext(Dispatchers.Default) {
            com.ixvinix.myBook.greendao.bean.NewBookNotification(
                po.serviceCode,
                po.serviceName,
                po.isActive,
                po.isNewBookNotification,
                po.isContentGroupSubscribable
            )
        }

    override suspend fun voToPo(vo: com.ixvinix.myBook.greendao.bean.NewBookNotification): NewBookNotification =
        withContext(Dispatchers.Default) {
            NewBookNotification(
                vo.serviceCode,
                vo.serviceName,
                vo.isActive,
                vo.isNewBookNotification,
                vo.isContentGroupSubscribable
            )
        }
}
