/*
 * Converts download records between the data-layer entity and the greenDAO bean of the same name.
 * The suspend pair runs on the Default dispatcher through withContext, while poToVos maps a whole
 * list on the caller's thread.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.DownloadInformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DownloadInformationTransfer : PoVoTransfer<DownloadInformation, com.ixvinix.myBook.greendao.bean.DownloadInformation>  {
    override suspend fun poToVo(po: DownloadInformation) = withContext(Dispatchers.Default) {
        // deliver_id goes through the bean's constructor, and the other fields are set afterwards
        // inside apply.
        return@withContext com.ixvinix.myBook.greendao.bean.DownloadInformation(deliver_id = po.deliverId).apply {
            id = po.id
            download_id = po.downloadId
            service_code = po.serviceCode
            status = po.status
            time = po.time
        }
    }

    override suspend fun voToPo(vo: com.ixvinix.myBook.greendao.bean.DownloadInformation) = withContext(Dispatchers.Default) {
        return@withContext DownloadInformation(deliverId = vo.deliver_id).apply {
            // assign DownloadInformation values
            status = vo.status
            downloadId = vo.download_id
            serviceCode = vo.service_code
            time = vo.time
        }
    }

    /**
     * This is the same field mapping as poToVo, but it does not suspend or switch dispatcher, and
     * an empty list gives an empty list.
     */
    fun poToVos(list: List<DownloadInformation>) = list.map {
        com.ixvinix.myBook.greendao.bean.DownloadInformation(deliver_id = it.deliverId).apply {
            id = it.id
            download_id = it.downloadId
            service_code = it.serviceCode
            status = it.status
            time = it.time
        }
    }
}
