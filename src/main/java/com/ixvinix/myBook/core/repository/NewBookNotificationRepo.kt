/*
 * Keeps new-book notification settings and their content groups in the local Room database and
 * syncs them with a remote service. Live reads take the DAO's LiveData and pass each emission
 * through switchMap into a liveData block. A toggle first computes the new in-memory state and
 * checks the group limit. It then builds the full upload list from the database, with the toggled
 * entry replaced, and sends it to the remote service. A remote fetch runs only for a logged-in
 * account and replaces both tables inside one transaction.
 */
package com.ixvinix.myBook.core.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.room.withTransaction

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.common.constant.NewBookNotificationHelper
import com.ixvinix.myBook.core.util.NewBookNotificationAndGroupsTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.NewBookNotificationDao
import com.ixvinix.myBook.data.dao.NewBookNotificationGroupDao
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.greendao.bean.NewBookNotification
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.greendao.bean.NewBookNotificationGroup
import com.ixvinix.myBook.core.repository.INewBookNotificationRepo.ToggleNotificationResult
import com.ixvinix.myBook.core.repository.INewBookNotificationRepo.UpdateRemoteResult
import com.ixvinix.mybook.api.bean.JsonNewBookNotification

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewBookNotificationRepo(
    internal val newBookNotificationDao: NewBookNotificationDao = MyBookDB.get().newBookNotificationDao(),
    internal val newBookNotificationGroupDao: NewBookNotificationGroupDao = MyBookDB.get().newBookNotificationGroupDao(),
) : INewBookNotificationRepo {

    override fun getLiveNotification(serviceCode: String?): LiveData<NewBookNotificationAndGroups?> {
        // A null serviceCode becomes an empty string before the query, so the DAO always receives
        // a non-null key.
        return newBookNotificationDao.queryDistinctNewBookNotificationAndGroups(serviceCode.orEmpty())
            .switchMap { dataList ->
                liveData {
                    // Each new DAO emission starts a fresh liveData block, and switchMap drops the
                    // block started for the previous emission.
                    emitNewBookNotification(this, dataList)
                }
            }
    }

    override fun getLiveGroups(serviceCode: String): LiveData<List<NewBookNotificationGroup>> {
        return newBookNotificationGroupDao.queryAsLive(serviceCode)
            .switchMap { dataList ->
                liveData {
                    emitNewBookNotificationGroups(this, dataList)
                }
            }
    }

    override suspend fun getRemoteNotifications() {
        withContext(Dispatchers.IO) {
            try {
                // Without a login the method returns quietly and local data is left as it is.
                if (!AccountDataManager.isLogin()) return@withContext

                val authToken = authToken

                // A null response ends the sync before saveRemoteNotifications runs, so existing
                // local rows survive a failed fetch.
                val remoteSettings = fetchRemoteSettings(authToken) ?: return@withContext
                saveRemoteNotifications(remoteSettings.notifications)
            } catch (e: Exception) {
                // Any exception is logged and swallowed, so callers cannot tell a failed sync from
                // a successful one.
                LogUtils.e(this@NewBookNotificationRepo.javaClass.simpleName, e.message, e)
            }
        }
    }

    /**
     * Rows are converted with poToVo, so callers receive the transfer form rather than the rows
     * the DAO returned.
     */
    override suspend fun getNotifications() = withContext(Dispatchers.IO) {
        newBookNotificationDao.queryAllNotificationAndGroups().map {
            NewBookNotificationAndGroupsTransfer.poToVo(it)
        }
    }

    override suspend fun toggleNotification(
        monthlyService: MonthlyService,
        contentGroup: ContentGroup?,
        notification: NewBookNotificationAndGroups,
    ): ToggleNotificationResult {
        val updateMemoryNtfResult =
            updateMemoryNtf(notification, contentGroup, monthlyService)
        // The limit is checked on the group count after the in-memory toggle. Reaching it returns
        // ReachMax before anything is uploaded.
        if (NewBookNotificationHelper.isReachLimit(updateMemoryNtfResult.groups.size)) {
            return ToggleNotificationResult.ReachMax
        }

        // Prepare upload list - toggle data and transfer to API jsonBody
        val uploadList = prepareUploadList(
            monthlyService.service_code,
            updateMemoryNtfResult.groups,
            updateMemoryNtfResult.isNtfActive,
        )

        // Request remote api
        val updateRemoteNtfsResult = updateRemoteNotifications(uploadList)
        return when (updateRemoteNtfsResult) {
            is UpdateRemoteResult.Success -> {
                // When isContentGroupSubscribable is "Y", the reported state is the group's; for
                // any other value, or a null notification, it is the notification's own state.
                val isSubscribable = notification.newBookNotification?.isContentGroupSubscribable
                if (isSubscribable == "Y") {
                    val isActive = updateMemoryNtfResult.isGroupActive
                    val groupName = updateMemoryNtfResult.groupName
                    ToggleNotificationResult.Success(isActive, groupName)
                } else {
                    val isActive = updateMemoryNtfResult.isNtfActive
                    val groupName = updateMemoryNtfResult.groupName
                    ToggleNotificationResult.Success(isActive, groupName)
                }
            }
            is UpdateRemoteResult.Fail -> {
                // Only the message is passed on here; this branch makes no local write.
                ToggleNotificationResult.Fail(updateRemoteNtfsResult.message)
            }
        }
    }

    override suspend fun updateGroups(
        serviceCode: String,
        contentGroups: List<NewBookNotificationGroup>,
    ) {
        withContext(Dispatchers.IO) {
            // The repository itself is passed to the three-argument updateGroups, which does the
            // work on the IO dispatcher.
            updateGroups(serviceCode, contentGroups, this@NewBookNotificationRepo)
        }
    }

    override suspend fun updateRemoteNotifications(notifications: List<NewBookNotificationAndGroups>) =
        withContext(Dispatchers.IO) {
            updateRemoteNotificationsBody(notifications)
        }

    override suspend fun replaceAll(dataList: List<NewBookNotificationAndGroups>) {
        // Unlike the other writes, this one does not switch dispatchers and runs on the caller's
        // context.
        replaceAllNewBookNotifications(dataList, this)
    }

    override fun getLiveNotifications(): LiveData<List<NewBookNotificationAndGroups>> =
        newBookNotificationDao.queryAllNotificationAndGroupsLive()
            .switchMap { dataList ->
                liveData {
                    emitNewBookNotifications(this, dataList)
                }
            }

    override suspend fun deleteAll() {
        // Both tables are cleared in one transaction, so notification rows never remain without
        // their groups or the reverse.
        MyBookDB.get().withTransaction {
            newBookNotificationDao.deleteAll()
            newBookNotificationGroupDao.deleteAll()
        }
    }

    /**
     * The remote update takes the whole set, so every stored notification is sent and only the
     * first entry whose serviceCode matches is changed. For example, with services A, B and C
     * stored and B toggled off, all three are uploaded, with B's isActive set to "N" and its
     * groups replaced.
     */
    private suspend fun prepareUploadList(
        serviceCode: String?,
        groups: List<NewBookNotificationGroup>,
        isActive: Boolean,
    ): List<NewBookNotificationAndGroups> {
        // api update dto
        val uploadList = getNotifications()
        // replace original notification which need to change to toggled notification
        uploadList.find {
            it.newBookNotification?.serviceCode == serviceCode
        }?.run {
            newBookNotification?.isActive = if (isActive) "Y" else "N"
            this.groups = groups
        }
        return uploadList
    }

    /**
     * API interaction
     */
    private suspend fun saveRemoteNotifications(notificationList: List<JsonNewBookNotification.NewBookNotification>) {
        // deleteAll opens its own withTransaction, which joins this outer one. A failing insert
        // therefore rolls back the delete as well.
        MyBookDB.get().withTransaction {
            deleteAll()
            insertNewBookNotificationsToDB(notificationList)
        }
    }

    internal suspend fun updateRemoteSettings(authToken: String, newBookNotifications: List<JsonNewBookNotification.NewBookNotification>): JsonNewBookNotification? =
        withContext(Dispatchers.IO) {
            updateRemoteSettingsBody(authToken, newBookNotifications)
        }

    /**
     * Utils
     */
    internal val authToken: String
        get() {
            // A MOMO login is sent under the TWMSSO type text. The result is the type, a space,
            // then the token: type "X" with token "abc" gives "X abc".
            val token = if (AccountDataManager.loginType == LoginType.MOMO.text) {
                LoginType.TWMSSO.text
            } else {
                AccountDataManager.loginType
            } + " " + AccountDataManager.token
            return token
        }

    /**
     * Holds the outcome of the in-memory toggle. isNtfActive is the notification's state,
     * isGroupActive is the content group's state, and groups is the group list that is counted
     * against the limit.
     */
    class UpdateMemoryNtfResult(
        val isNtfActive: Boolean,
        val isGroupActive: Boolean,
        val groups: List<NewBookNotificationGroup>,
        val groupName: String?,
    )

    companion object {
        private const val CHAR_ENCODING = "UTF-8"
    }
}
