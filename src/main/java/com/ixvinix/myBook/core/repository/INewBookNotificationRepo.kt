/*
 * Declares a repository for new-book notification settings. It can fetch and push them remotely,
 * replace or clear the stored copies, and update the groups of one service. Callers read them
 * either as a one-time list or as LiveData they can observe. Toggling a notification and pushing
 * remote updates return sealed results, so callers handle each outcome with an exhaustive `when`.
 */
package com.ixvinix.myBook.core.repository

import androidx.lifecycle.LiveData
import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.greendao.bean.NewBookNotificationGroup

interface INewBookNotificationRepo {

    suspend fun deleteAll()

    suspend fun getRemoteNotifications()

    suspend fun updateRemoteNotifications(notifications: List<NewBookNotificationAndGroups>): UpdateRemoteResult

    suspend fun replaceAll(dataList: List<NewBookNotificationAndGroups>)

    suspend fun updateGroups(serviceCode: String, contentGroups: List<NewBookNotificationGroup>)

    suspend fun getNotifications(): List<NewBookNotificationAndGroups>

    fun getLiveNotifications(): LiveData<List<NewBookNotificationAndGroups>>

    fun getLiveNotification(serviceCode: String?): LiveData<NewBookNotificationAndGroups?>

    fun getLiveGroups(serviceCode: String): LiveData<List<NewBookNotificationGroup>>

    suspend fun toggleNotification(
        monthlyService: MonthlyService,
        contentGroup: ContentGroup?,
        notification: NewBookNotificationAndGroups
    ): ToggleNotificationResult

    /**
     * Success carries the active state after the toggle and a nullable name. ReachMax is an
     * outcome separate from Fail, and only Fail carries an optional message.
     */
    sealed class ToggleNotificationResult {
        data class Success(val isActive: Boolean, val name: String?) : ToggleNotificationResult()
        object ReachMax : ToggleNotificationResult()
        data class Fail(val message: String?) : ToggleNotificationResult()
    }

    /**
     * A remote update either succeeds with no payload or fails with an optional message.
     */
    sealed class UpdateRemoteResult() {
        object Success : UpdateRemoteResult()
        data class Fail(val message: String?) : UpdateRemoteResult()
    }
}
