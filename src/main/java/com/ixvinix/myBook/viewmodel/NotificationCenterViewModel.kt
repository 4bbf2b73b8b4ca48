/*
 * Backs the notification center screen with a summary plus two paged lists, PROMO and SYSTEM,
 * fetched from NotificationCenterRepository. Each list is rebuilt by bumping its own counter
 * StateFlow, which makes flatMapLatest ask the repository for a fresh flow. The raw pages are
 * cached in viewModelScope and then combined with a set of locally read ids, so a read mark shows
 * at once without reloading pages. The mark-as-read calls update that set or call the backend,
 * then reload the summary and, for bulk marks, rebuild the matching list.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.ixvinix.myBook.repository.NotificationCenterRepository
import com.ixvinix.mybook.api.bean.NotificationData
import com.ixvinix.mybook.api.bean.NotificationSummaryData
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * 通知中心頁面 ViewModel
 * 管理通知中心 Summary、活動/系統通知分頁列表
 * 支援本機已讀狀態同步：本機只負責更新顯示狀態，呼叫 API 負責同步後端
 */
class NotificationCenterViewModel : ViewModel() {

    // 通知中心 Repository
    private val repository = NotificationCenterRepository.getInstance()

    // 活動推廣 Summary LiveData
    private val _summary = MutableLiveData<NotificationSummaryData?>()
    val summary: LiveData<NotificationSummaryData?> = _summary

    // 是否正在刷新
    private val _isRefreshing = MutableLiveData(false)
    /**
     * Set true by loadSummary and by the bulk mark calls, and set back to false when they finish.
     */
    val isRefreshing: LiveData<Boolean> = _isRefreshing

    // ==================== 活動/系統公告分頁列表 ====================

    // 本機已讀的 notificationRid 集合（用於即時更新 UI）
    private val _readNotificationIds = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Ids are only ever added, so an item stays shown as read even after its list is rebuilt from
     * the server.
     */
    private val readNotificationIds: StateFlow<Set<String>> = _readNotificationIds

    // 活動推廣刷新觸發器，用於強制重新初始化 Flow
    private val _promoRefreshTrigger = MutableStateFlow(0)

    // 活動推廣分頁 PagingData Flow
    // 使用 flatMapLatest 確保刷新時會重新創建上游 Flow
    @OptIn(ExperimentalCoroutinesApi::class)
    val promoPagingFlow: Flow<PagingData<NotificationData>> = _promoRefreshTrigger
        .flatMapLatest {
            // Runs again on every new trigger value, and flatMapLatest cancels the previous paging
            // flow.
            repository.getNotificationListFlow("PROMO")
        }
        .cachedIn(viewModelScope)
        .combine(readNotificationIds) { pagingData, readIds ->
            pagingData.map { notification ->
                if (readIds.contains(notification.notificationRid)) {
                    // Caching comes before combine, so a new read set only re-maps the cached
                    // pages; e.g. readIds {"A"} turns an item with rid "A" and isRead false into a
                    // copy with isRead true.
                    notification.copy(isRead = true)
                } else {
                    notification
                }
            }
        }

    // 系統公告刷新觸發器，用於強制重新初始化 Flow
    private val _systemRefreshTrigger = MutableStateFlow(0)

    // 系統公告分頁 PagingData Flow
    // 使用 flatMapLatest 確保刷新時會重新創建上游 Flow
    @OptIn(ExperimentalCoroutinesApi::class)
    val systemPagingFlow: Flow<PagingData<NotificationData>> = _systemRefreshTrigger
        .flatMapLatest {
            repository.getNotificationListFlow("SYSTEM")
        }
        .cachedIn(viewModelScope)
        .combine(readNotificationIds) { pagingData, readIds ->
            pagingData.map { notification ->
                if (readIds.contains(notification.notificationRid)) {
                    notification.copy(isRead = true)
                } else {
                    notification
                }
            }
        }

    /**
     * 載入活動推廣 Summary
     */
    fun loadSummary() {
        viewModelScope.launch {
            _isRefreshing.value = true
            val result = repository.getNotificationSummary()
            _summary.value = result
            _isRefreshing.value = false
        }
    }

    /**
     * 刷新活動推廣分頁列表
     * 透過觸發器強制重新建立 PagingData Flow，確保資料重新載入
     */
    fun refreshPromoList() {
        // StateFlow ignores a value equal to the current one, so the counter must change (0 to 1
        // and so on) to force a reload.
        _promoRefreshTrigger.value = _promoRefreshTrigger.value + 1
    }

    /**
     * 刷新系統公告分頁列表
     * 透過觸發器強制重新建立 PagingData Flow，確保資料重新載入
     */
    fun refreshSystemList() {
        _systemRefreshTrigger.value = _systemRefreshTrigger.value + 1
    }

    /**
     * 刷新所有資料（Summary + 兩個 Tab 列表）
     */
    fun refreshAll() {
        loadSummary()
        refreshPromoList()
        refreshSystemList()
    }

    /**
     * 標記單筆通知為已讀（本機即時更新 + 呼叫 API）
     * @param notificationRid 通知 RID
     * @param onComplete API 完成後的回呼
     */
    fun markAsRead(notificationRid: String, onComplete: (() -> Unit)? = null) {
        // 本機即時更新
        val currentReadIds = _readNotificationIds.value.toMutableSet()
        currentReadIds.add(notificationRid)
        // A new set is assigned so StateFlow sees a changed value; if the id was already present
        // the sets are equal and nothing is emitted.
        _readNotificationIds.value = currentReadIds

        // 呼叫 API 同步後端
        viewModelScope.launch {
            repository.updateNotificationRead(
                notificationRids = listOf(notificationRid),
                isRead = true
            )
            // API 完成後刷新 Summary
            loadSummary()
            // loadSummary only launches its own coroutine, so this runs before the new summary has
            // arrived.
            onComplete?.invoke()
        }
    }

    /**
     * 批次標記所有活動推廣為已讀（呼叫 API）
     * @param onComplete 完成後的回呼
     */
    fun markAllPromoAsRead(onComplete: (() -> Unit)? = null) {
        viewModelScope.launch {
            _isRefreshing.value = true

            // 呼叫 API 標記所有 PROMO 為已讀
            repository.updateNotificationReadByType(
                type = "PROMO",
                isRead = true
            )

            // API 完成後刷新列表和 Summary
            _readNotificationIds.value.toMutableSet()
            loadSummary()
            refreshPromoList()

            _isRefreshing.value = false
            onComplete?.invoke()
        }
    }

    /**
     * 批次標記所有系統公告為已讀（呼叫 API）
     * @param onComplete 完成後的回呼
     */
    fun markAllSystemAsRead(onComplete: (() -> Unit)? = null) {
        viewModelScope.launch {
            _isRefreshing.value = true

            // 呼叫 API 標記所有 SYSTEM 為已讀
            repository.updateNotificationReadByType(
                type = "SYSTEM",
                isRead = true
            )

            // API 完成後刷新 Summary
            loadSummary()
            // Rebuilding the list fetches read states from the server, since these ids were never
            // added to the local read set.
            refreshSystemList()

            _isRefreshing.value = false
            onComplete?.invoke()
        }
    }

}
