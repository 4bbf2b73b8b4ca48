/*
 * Replaces the stored monthly services with a new list on the IO dispatcher: null or empty input
 * returns null and changes nothing; otherwise each entry is upserted, then stored services missing
 * from the list are deleted with their book and video mappings.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.core.util.MonthlyServiceTransfer
import com.ixvinix.mybook.api.bean.JsonMonthlyService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 清除舊有的「包月服務」資料, 並更新成新的服務資料
 **/
internal suspend fun MonthlyServiceRepo.clearAndUpdateMonthService(json: List<JsonMonthlyService>?) = withContext(Dispatchers.IO) {
    if (json.isNullOrEmpty()) {
        return@withContext null
    }

    //查出所有DB的資料使用code當作key,方便回圈更新用
    val monthlyServices = monthlyServiceDao.queryAll()
        .associateBy { it.serviceCode }

    var index = 0
    json.map {
        MonthlyServiceTransfer.jsonToPo(it).apply {
            // Display order is the list position, so the first entry gets 0 and the third gets 2.
            displayOrder = index++
            //在上面associate時，已經將所有資料放入map
            //所以只要有相同code的資料進來即表示是更新
            //更新時，需要記住這筆資料的封面大圖狀態
            defaultCover = monthlyServices[serviceCode]?.defaultCover
        }
    }.let {
        monthlyServiceDao.insertOrUpdate(it)
    }

    //清除無更新到得服務內容相關資料
    val updateIds = json.map { it.serviceCode }
    monthlyServices.values.filter {
        // 如果更新資料沒有這個服務列表裡，需要清除這個服務
        !updateIds.contains(it.serviceCode)
    }.run {
        // Mappings are removed before the service rows themselves.
        forEach { monthlyService ->
            //刪除 包月書籍與包月服務的關聯
            serviceBookMappingDao.delete(serviceBookMappingDao.queryByServiceCode(monthlyService.serviceCode))

            //刪除「包月服務」與「簡介影片」的關聯
            serviceVideoRepo.deleteMappings(serviceVideoRepo.queryMapping(monthlyService.serviceCode))
        }

        monthlyServiceDao.deleteMonthlyServices(this)
    }
}
