/*
 * Loads notifications with their groups for display and saves edited notifications to the remote
 * side. Reading starts a remote refresh and returns the locally observed list right away. Updating
 * first reads the stored notifications and copies each one's groups onto the edited entry with the
 * same service code. It then sets the active flag of subscribable entries and sends the merged
 * list.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixvinix.myBook.core.repository.INewBookNotificationRepo
import com.ixvinix.myBook.core.repository.NewBookNotificationRepo
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewBookNotificationMgActivityViewModel(
    private val newBookNotificationRepo: INewBookNotificationRepo = NewBookNotificationRepo()
) : ViewModel() {

    /**
     * The refresh is launched without waiting, so the LiveData is returned before it finishes, and
     * each call starts another refresh.
     */
    fun getNewBookNotifications(): LiveData<List<NewBookNotificationAndGroups>> {
        viewModelScope.launch {
            newBookNotificationRepo.getRemoteNotifications()
        }
        return newBookNotificationRepo.getLiveNotifications()
    }

    suspend fun updateNewBookNotifications(originalList: List<NewBookNotificationAndGroups>) =
        withContext(Dispatchers.Main) {
            val newBookNotifications = newBookNotificationRepo.getNotifications()
            // Copy the locally stored groups onto the matching notifications and derive their active flag
            originalList.forEach { notificationOld ->
                newBookNotifications.forEach { notificationNew ->
                    val groups = notificationNew.groups
                    // A null service code never matches, so such entries keep their groups and
                    // flag.
                    if (notificationOld.newBookNotification?.serviceCode != null &&
                        notificationOld.newBookNotification?.serviceCode ==
                            notificationNew.newBookNotification?.serviceCode) {
                        // Entries of originalList are changed in place, so the caller's objects
                        // change too.
                        notificationOld.groups = groups
                        if (notificationOld.newBookNotification?.isContentGroupSubscribable == "Y") {
                            // Example: an entry with "Y" subscribable and null or empty groups
                            // gets "N", and with one or more groups it gets "Y".
                            notificationOld.newBookNotification?.isActive = if (groups.isNullOrEmpty()) {
                                "N"
                            } else {
                                "Y"
                            }
                        }
                    }
                }
            }
            newBookNotificationRepo.updateRemoteNotifications(originalList)
        }
}
