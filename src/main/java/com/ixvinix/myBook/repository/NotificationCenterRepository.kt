/*
 * Wraps the notification API calls behind one shared repository instance. Each suspend call first
 * reads the auth token and then the API object, and returns null if either is missing. Otherwise
 * it unwraps the response to its result data, so null covers every failure. The list is not
 * fetched here: a Pager creates a NotificationPagingSource for the given type whenever paging
 * needs a fresh source, and callers collect the returned flow.
 */
package com.ixvinix.myBook.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.paging.NotificationPagingSource
import com.ixvinix.mybook.api.success
import com.ixvinix.mybook.api.bean.NotificationData
import com.ixvinix.mybook.api.bean.NotificationSummaryData
import com.ixvinix.mybook.api.bean.UpdateNotificationReadByTypeRequest
import com.ixvinix.mybook.api.bean.UpdateNotificationReadRequest

import kotlinx.coroutines.flow.Flow

/**
 * 通知中心 Repository
 * 負責管理通知資料的來源（API），並處理認證邏輯
 */
class NotificationCenterRepository {
    
    /**
     * 取得通知摘要資料
     * @return NotificationSummaryData 通知摘要，失敗時回傳 null
     */
    suspend fun getNotificationSummary(): NotificationSummaryData? {
        val token = AccountDataManager.getAuthToken() ?: return null
        val apis = Api.getApis() ?: return null
        
        // The safe-call chain turns both a null response and a null from success into a null
        // result.
        val response = apis.getNotificationSummary(token)
        return response?.success?.resultData
    }
    
    /**
     * 取得通知列表資料流（使用 Paging）
     * 支援分頁載入
     * @param type 通知類型
     * @return Flow<PagingData<NotificationData>> 通知列表的分頁資料流
     */
    fun getNotificationListFlow(type: String): Flow<PagingData<NotificationData>> {
        // Setting initialLoadSize to PAGE_SIZE makes the first load fetch 10 items instead of the
        // Paging default of three pages. The factory lambda builds a new source on every
        // invalidation, because an invalidated PagingSource cannot be reused.
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                enablePlaceholders = false,
                initialLoadSize = PAGE_SIZE
            ),
            pagingSourceFactory = {
                NotificationPagingSource(type)
            }
        ).flow
    }
    
    /**
     * 取得通知內容詳情
     * @param notificationRid 通知ID
     * @return NotificationData 通知詳情，失敗時回傳 null
     */
    suspend fun getNotificationDetail(notificationRid: String): NotificationData? {
        val token = AccountDataManager.getAuthToken() ?: return null
        val apis = Api.getApis() ?: return null
        
        val response = apis.getNotificationDetail(token, notificationRid)
        return response?.success?.resultData
    }
    
    /**
     * 更新多個通知的已讀狀態
     * @param notificationRids 通知ID列表
     * @param isRead 是否已讀（true：標記已讀）
     * @return 更新的通知數量，失敗時回傳 null
     */
    suspend fun updateNotificationRead(
        notificationRids: List<String>,
        isRead: Boolean
    ): Int? {
        val token = AccountDataManager.getAuthToken() ?: return null
        
        val request = UpdateNotificationReadRequest(
            notificationRids = notificationRids,
            isRead = isRead
        )
        
        // The token check comes before the request is built and the Api check comes after it, so
        // either missing value returns null without a network call.
        val apis = Api.getApis() ?: return null
        val response = apis.updateNotificationRead(token, request)
        // A count of 0 means the server updated nothing, while null means the call itself failed.
        return response?.success?.resultData?.updatedCount
    }
    
    /**
     * 根據通知類型更新已讀狀態
     * @param type 通知類型
     * @param isRead 是否已讀（true：標記已讀）
     * @return 更新的通知數量，失敗時回傳 null
     */
    suspend fun updateNotificationReadByType(
        type: String,
        isRead: Boolean = true
    ): Int? {
        val token = AccountDataManager.getAuthToken() ?: return null
        
        // The type is passed to the API call as its own argument, and the body carries only
        // isRead, which defaults to true.
        val request = UpdateNotificationReadByTypeRequest(isRead = isRead)
        val apis = Api.getApis() ?: return null
        
        val response = apis.updateNotificationReadByType(token, type, request)
        return response?.success?.resultData?.updatedCount
    }
    
    // 單例模式
    companion object {
        private const val PAGE_SIZE = 10
        
        @Volatile
        private var INSTANCE: NotificationCenterRepository? = null
        
        fun getInstance(): NotificationCenterRepository {
            // Double-checked locking: Volatile lets other threads see the stored instance, and the
            // second check inside the lock stops two racing threads from each creating one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: NotificationCenterRepository().also { INSTANCE = it }
            }
        }
    }
}
