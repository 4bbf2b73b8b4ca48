/*
 * Backs a screen that lists one content group's books within a monthly service and lets the user
 * toggle new-book notifications for that group. The book list is re-queried from the monthly
 * service repository whenever the sort type changes, and each finished result is stamped with
 * service and subscription details. Notification state comes from the notification repository: one
 * source drives whether the group can be followed and whether it is already followed. Toggling
 * edits the group list in memory, checks the size limit, uploads every service's notification
 * settings and reports the outcome through a result LiveData. Call initSortType or refreshSortType
 * before the book list can emit anything, because the list waits on the first sort value.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.bean.BookLoadingState
import com.ixvinix.myBook.core.common.constant.NewBookNotificationHelper
import com.ixvinix.myBook.core.repository.INewBookNotificationRepo
import com.ixvinix.myBook.core.repository.NewBookNotificationRepo
import com.ixvinix.myBook.foundation.livedata.LiveIntSharedPref
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.greendao.bean.NewBookNotificationGroup
import com.ixvinix.myBook.repository.IMonthlyServiceRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MonthlyServiceGroupViewModel(
    private val serviceCode: String?,
    private val isSubscribed: String,
    private val isExpExpired: Boolean,
    internal val contentGroupId: String? = null,
    private val contentGroupName: String? = null,
    private val monthlyServiceRepo: IMonthlyServiceRepo,
    private val ntfRepo: INewBookNotificationRepo =
        NewBookNotificationRepo()

) : ViewModel() {

    // 書籍清單的顯示排序
    private val _currentSortType = MutableLiveData<Int>() // init from MyBookCoreSharedPreferences
    /**
     * When serviceCode or contentGroupId is null, this is a bare MutableLiveData that never emits.
     * Otherwise each new sort value replaces the previous repository query, so observers only see
     * books for the latest sort.
     */
    val groupBooksLiveData: LiveData<BookLoadingState<List<Book>>> =
        if (serviceCode == null || contentGroupId == null) MutableLiveData() else
            _currentSortType.switchMap {
                monthlyServiceRepo.getLiveContentGroupBooksByGroupId(
                    isSubscribed,
                    isExpExpired,
                    contentGroupId,
                    serviceCode,
                    null,
                    it
                ).switchMap(::appendServiceInfo)
            }

    // region New Book Notification LiveData
    internal val newBookNotifications by lazy { ntfRepo.getLiveNotification(serviceCode.orEmpty()) }
    /**
     * LiveData -> 這組群組是否可以被追蹤？
     */
    val canBeFollowedLiveData = newBookNotifications
        .map { isContentGroupSubscribable(it) }
    /**
     * LiveData -> 這組群組是否已經被追蹤？
     */
    val followStateLiveData = canBeFollowedLiveData.switchMap { canBeFollowed -> liveData {
        if (canBeFollowed) {
            // This emits only when the group can be followed, reading the current notification
            // value rather than the mapped input; it emits null when groups is null. When
            // following is not allowed nothing new is emitted, so observers keep the last state.
            emit(newBookNotifications.value?.groups?.any { it.contentGroupId == contentGroupId })
        }
    }}
    /**
     * LiveData -> 要求變更或開始追蹤這組群組的通知的請求結果
     */
    val ntfUpdateResultLiveData = MutableLiveData<NTFUpdateResult>()
    // endregion

    // region sub func for groupBooksLiveData
    private val liveSortSharedPref = LiveIntSharedPref(
        sharedPref = MyBookCoreSharedPreferences.sortingPreferences,
        key = "sorting_preference",
        defValue = R.id.sort_by_newest
    )

    /**
     * 因為是 List<Book> 所以得在這裡把 contentGroupId 補充進去
     */
    private fun appendServiceInfo(stateBook: BookLoadingState<out List<Book>>) = liveData {
        // This uses the locally stored service, so the constructor flags act only as fallbacks
        // when no service is found or a field is null.
        val service = serviceCode?.let { monthlyServiceRepo.getMonthlyServiceWithoutAPICall(it) }
        val state = (stateBook as BookLoadingState<List<Book>>)
        // Only finished states are enriched; any other state is passed through unchanged.
        if (state is BookLoadingState.Finish) {
            state.data?.forEach {
                it.contentGroupId = contentGroupId
                it.serviceCode = serviceCode
                it.isSubscribed = service?.subscribed ?: isSubscribed
                it.isExpExpired = service?.exp_expired ?: isExpExpired
                it.isIapExp = service?.iap_exp ?: false
                it.objectSource = "monthlyService"
            }
        }
        emit(state)
    }

    fun refreshSortType() {
        val pref = MyBookCoreSharedPreferences.sortingPreferences
        val sortType =
            pref.getInt("sorting_preference", R.id.sort_by_newest)
        // The value is assigned only when the stored preference differs, because any assignment
        // re-runs the switchMap query even with the same value.
        if (_currentSortType.value == null || _currentSortType.value != sortType) {
            _currentSortType.value = sortType
        }
    }

    fun initSortType() {
        // This runs only on first use, so a sort type that is already set is not overwritten;
        // later preference changes need refreshSortType.
        if (_currentSortType.value == null) {
            refreshSortType()
        }
    }
    // endregion

    // region sub func: new book notification related
    /**
     * 從遠端抓一波這個服務的通知狀態
     */
    fun getRemoteNewBookNotification() {
        // The fetched result is not used here; only the repository call runs.
        viewModelScope.launch {
            ntfRepo.getRemoteNotifications()
        }
    }

    fun updateNewBookNotification() {
        // 1. 由追蹤不要追蹤 / 不要追蹤變追蹤
        // 2. 本地就要更新
        // 3. 把設定送回遠端
        viewModelScope.launch {
            if (serviceCode == null || contentGroupId == null) return@launch
            // If the notification LiveData has no value yet, the toggle is dropped silently with
            // no result posted.
            val pastNTF = newBookNotifications.value ?: return@launch // by lazy
            val updatedGroups =
                updateMemoryNtf(serviceCode, contentGroupId, contentGroupName, pastNTF)
            // The limit is checked on the group count after the toggle, so removing a group can
            // still hit it if the helper counts that way.
            val isReachMax = NewBookNotificationHelper.isReachLimit(updatedGroups.size)
            if (isReachMax) {
                ntfUpdateResultLiveData.postValue(NTFUpdateResult.ReachMax)
            } else {
                // Removing the only followed group gives an empty list, so the service is marked
                // inactive ("N").
                val isActiveGroup = updatedGroups.isNotEmpty()
                val updatingList = prepareUploadList(serviceCode, updatedGroups, isActiveGroup)
                val updateRst = ntfRepo.updateRemoteNotifications(updatingList)
                when (updateRst) {
                    is INewBookNotificationRepo.UpdateRemoteResult.Success -> {
                        ntfUpdateResultLiveData.value =
                            NTFUpdateResult.Success(contentGroupName, isActiveGroup)
                    }
                    is INewBookNotificationRepo.UpdateRemoteResult.Fail -> {
                        ntfUpdateResultLiveData.value = NTFUpdateResult.Fail(contentGroupName)
                    }
                }
            }
        }
    }

    /**
     * 此服務的群組是否可被追蹤
     */
    private fun isContentGroupSubscribable(ntf: NewBookNotificationAndGroups?): Boolean {
        // Only the exact string "Y" counts as subscribable; null or any other value means the
        // group cannot be followed.
        return ntf?.newBookNotification?.isContentGroupSubscribable == "Y"
    }

    /**
     * 如果沒有相同的，就加入 list
     * 如果有相同的，就從 list 刪除
     */
    private suspend fun updateMemoryNtf(
        serviceCode: String?,
        contentGroupId: String?,
        contentGroupName: String?,
        ntf: NewBookNotificationAndGroups,
    ): List<NewBookNotificationGroup> =
        withContext(Dispatchers.Default) {
            // The list is copied, so ntf's own list stays as it is. If groups are [A, B], toggling
            // B gives [A], and toggling C gives [A, B, C]; every entry with a matching id is
            // removed together.
            val list = ntf.groups?.toMutableList() ?: mutableListOf()
            val isContained = list.removeAll { notification ->
                notification.contentGroupId == contentGroupId
            }
            if (!isContained) {
                list.add(
                    NewBookNotificationGroup(
                        serviceCode.orEmpty(),
                        contentGroupId.orEmpty(),
                        contentGroupName
                    )
                )
            }
            return@withContext list
        }

    private suspend fun prepareUploadList(
        serviceCode: String?,
        groups: List<NewBookNotificationGroup>,
        isActiveGroup: Boolean,
    ): List<NewBookNotificationAndGroups> {
        // The whole stored list is returned so that every service's settings are uploaded, with
        // only this service's entry changed. If no entry matches serviceCode, the list is sent
        // unchanged.
        val currentList = ntfRepo.getNotifications()
        val ntf = currentList.find { it.newBookNotification?.serviceCode == serviceCode }
        ntf?.newBookNotification?.isActive = if (isActiveGroup) "Y" else "N"
        ntf?.groups = groups
        return currentList
    }
    // endregion

    // 更新結果
    sealed class NTFUpdateResult {
        /**
         * Posted when the toggled group count hits the limit; nothing is uploaded in that case.
         */
        object ReachMax : NTFUpdateResult()

        /**
         * isActiveGroup tells the UI whether the service still has any followed group after the
         * toggle.
         */
        data class Success(val groupName: String?, val isActiveGroup: Boolean) : NTFUpdateResult()

        data class Fail(val groupName: String?) : NTFUpdateResult()
    }


}
