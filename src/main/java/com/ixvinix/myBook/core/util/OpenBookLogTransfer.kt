/*
 * Converts open-book log entities to and from their greenDAO bean by copying id, deliver id,
 * open-book source and device id positionally, switching to the Default dispatcher for each copy.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.OpenBookLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object OpenBookLogTransfer : PoVoTransfer<OpenBookLog, com.ixvinix.myBook.greendao.bean.OpenBookLog> {

    override suspend fun poToVo(po: OpenBookLog): com.ixvinix.myBook.greendao.bean.OpenBookLog =
        withContext(Dispatchers.Default) {
            com.ixvinix.myBook.greendao.bean.OpenBookLog(
                po.id,
                po.deliverId,
                po.openBookSource,
                po.deviceId
            )
        }

    /**
     * On this side the bean values are read through snake_case names.
     */
    override suspend fun voToPo(vo: com.ixvinix.myBook.greendao.bean.OpenBookLog): OpenBookLog =
        withContext(Dispatchers.Default) {
            OpenBookLog(
                vo.id,
                vo.deliver_id,
                vo.open_book_source,
                vo.device_id
            )
        }
}
