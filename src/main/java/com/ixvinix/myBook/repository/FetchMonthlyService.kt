/*
 * Downloads the monthly-service catalogue for one service code, stores it locally, then reads the
 * result back from the database. When timerCheck is set, a stored last-sync value gates the call.
 * The server is asked only for changes since a stored API sync time, or for everything when
 * timerCheck is false. After a reply with result "00", the new sync time is saved first, then
 * groups, e-books, videos and categories are each written by their own helper. If any write
 * throws, both stored sync values for the service are cleared.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.repository.clearAndUpdateContentGroupAndBooks as updateContentGroupAndBooks
import android.util.Log
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.mybook.api.bean.JsonMonthlyServiceBookResult
import com.ixvinix.mybook.api.success
import java.util.Date

suspend fun MonthlyServiceRepo.fetchMonthlyService(
    serviceCode: String,
    timerCheck: Boolean,
    category: String?,
    sortType: Int
): MonthlyService? {
    val lastSyncTimeKey = "getMonthlyServiceBooksSyncTime_${serviceCode}"
    var lastSyncTime = PropertiesModel.getPropertiesValue(lastSyncTimeKey)
    // With the timer check on, skip the download until the last sync is old enough
    if (!UtilTools.checkOverTime(lastSyncTime) && timerCheck) {
        return null
    }

    postDownloadState(serviceCode, false)

    val syncTimeKey = "getMonthlyServiceBooks_API_SyncTime_${serviceCode}"
    // A missing value becomes "0", the same full-download request that is sent when timerCheck is
    // false.
    var syncTime = PropertiesModel.getPropertiesValue(syncTimeKey) ?: "0"
    // Without the timer check, request everything from the start
    if (!timerCheck) {
        syncTime = "0"
    }
    val coverType = DisplayUtil.getBookCoverWidthIndex()

    val response = Api.deliverWeb?.getMonthlyServiceBooks(
        serviceCode,
        syncTime,
        coverType
    )?.success ?: return null
    if (!"00".equals(response.result))
        return null

    Log.d("adadm123", serviceCode + " downloadMonthServiceBooks API success === " + sdf.format(Date()))
    // Saved before the database writes, which is why the catch block has to clear it again when a
    // write fails.
    updateSyncTime(syncTimeKey, response.syncTime)
    // Stays true once any section is written, even if a later section throws, so the database is
    // still read in that case.
    var success = false
    try {
        response.groups?.let { groups ->
            updateContentGroupAndBooks(groups, serviceCode)
            success = true
        }
        response.ebooks?.let { ebooks ->
            Log.d("adadm123", "jsonBooks: $ebooks")
            updateSingleBooks(serviceCode, ebooks)
            success = true
        }
        response.videos?.let { videos ->
            Log.d("adadm123", "jsonVideos: $videos")
            clearAndUpdateContentGroupAndVideos(serviceCode, videos)
            success = true
        }
        response.categories?.let { categories ->
            Log.d("adadm123", "strCategories: $categories")
            clearAndUpdateMonthlyServiceCategories(serviceCode, categories)
            success = true
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // These names must match lastSyncTimeKey and syncTimeKey above, so that both stored values for
        // this service are cleared.
        cleanSyncTime("getMonthlyServiceBooksSyncTime_$serviceCode")
        cleanSyncTime("getMonthlyServiceBooks_API_SyncTime_$serviceCode")
    }
    if (!success) return null
    return getMonthlyServiceBooksFromDB(serviceCode, category, sortType)
}
