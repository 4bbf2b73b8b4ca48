/*
 * Converts AppLog records between the data entity and the greenDAO bean on Dispatchers.Default.
 * poToVo carries the id across, while voToPo copies only data and time, so the id is lost going
 * back.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppLogTransfer :
    PoVoTransfer<AppLog, com.ixvinix.myBook.greendao.bean.AppLog> {
    override suspend fun poToVo(po: AppLog) = withContext(Dispatchers.Default) {
        com.ixvinix.myBook.greendao.bean.AppLog(data = po.data, time = po.time).also {
            it.id = po.id
        }
    }

    override suspend fun voToPo(vo: com.ixvinix.myBook.greendao.bean.AppLog) = withContext(Dispatchers.Default) {
        AppLog(data = vo.data, time = vo.time)
    }

    /**
     * Converts the records one after another, in their original order. An empty input gives an
     * empty ArrayList.
     */
    suspend fun poToVos(pos: List<AppLog>) = withContext(Dispatchers.Default) {
        ArrayList<com.ixvinix.myBook.greendao.bean.AppLog>().also { list ->
            pos.forEach {
                list.add(poToVo(it))
            }
        }
    }
}
