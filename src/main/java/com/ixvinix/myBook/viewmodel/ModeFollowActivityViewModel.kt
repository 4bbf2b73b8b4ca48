/*
 * Connects a view to two repositories for one service's new-book notifications. Local notification
 * groups are returned as LiveData while a remote refresh runs in the background. Checked content
 * groups are written into the matching stored notification, all notifications are sent back, and
 * the outcome is published through LiveData. Work runs in viewModelScope, so it is cancelled when
 * the ViewModel is cleared.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.core.repository.INewBookNotificationRepo
import com.ixvinix.myBook.core.repository.NewBookNotificationRepo
import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.NewBookNotificationGroup
import com.ixvinix.myBook.repository.IMonthlyServiceRepo
import kotlinx.coroutines.launch

class ModeFollowActivityViewModel(
    private val monthlyServiceRepo: IMonthlyServiceRepo,
    private val newBookNotificationRepo: INewBookNotificationRepo = NewBookNotificationRepo()
) : ViewModel() {
    /**
     * Only updateNewBookNotifications writes this; observers see one value per completed update.
     */
    private val updateNotificationResult = MutableLiveData<INewBookNotificationRepo.UpdateRemoteResult>()
    val updateNotificationResultLiveData: LiveData<INewBookNotificationRepo.UpdateRemoteResult> =
        updateNotificationResult

    fun getLiveNotificationGroups(serviceCode: String?): LiveData<List<NewBookNotificationGroup>> {
        // Refresh the remote notifications in the background; the local groups are observed meanwhile
        viewModelScope.launch {
            newBookNotificationRepo.getRemoteNotifications()
        }

        // Returned at once without waiting for the launched refresh, so refreshed data can arrive
        // later through the same LiveData.
        return newBookNotificationRepo.getLiveGroups(serviceCode ?: "")
    }

    fun updateNewBookNotifications(
        serviceCode: String,
        checkedGroups: List<ContentGroup>
    ) {
        viewModelScope.launch {
            val groups = checkedGroups.map {
                NewBookNotificationGroup(
                    serviceCode,
                    it.content_group_id!!,
                    it.group_name,
                )
            }

            val notifications = newBookNotificationRepo.getNotifications()
            // With no stored notifications, nothing is sent and no result is posted.
            if (notifications.isEmpty()) return@launch

            // Only the first notification for this service is changed; with no match, every
            // notification is still sent unchanged.
            notifications.firstOrNull {
                it.newBookNotification?.serviceCode == serviceCode
            }?.let {
                it.groups = groups
                it.newBookNotification?.isActive =
                    if (groups.isEmpty()) "N" else "Y"
            }

            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // here.
            updateNotificationResult.value = newBookNotificationRepo.updateRemoteNotifications(notifications)
        }
    }

    fun getContentGroups(
        serviceCode: String,
        sort: Int,
        callback: (groups: List<ContentGroup>) -> Unit
    ) {
        viewModelScope.launch {
            monthlyServiceRepo.getContentGroupByServiceCodeWithoutApi(serviceCode, sort, callback)
        }
    }
}
