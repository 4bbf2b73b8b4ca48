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
import com.ixvinix.mybook.api.bean.JsonNewBookNotification

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewBookNotificationRepo(
    private val newBookNotificationDao: NewBookNotificationDao = MyBookDB.get().newBookNotificationDao(),
    private val newBookNotificationGroupDao: NewBookNotificationGroupDao = MyBookDB.get().newBookNotificationGroupDao(),
) : INewBookNotificationRepo {

    override fun getLiveNotification(serviceCode: String): LiveData<NewBookNotificationAndGroups> {
        return newBookNotificationDao.queryDistinctNewBookNotificationAndGroups(serviceCode)
            .switchMap { dataList ->
                liveData {
                    // When the query yields null, nothing is emitted and observers keep their last
                    // value.
                    dataList?.also {
                        emit(NewBookNotificationAndGroupsTransfer.poToVo(it))
                    }
                }
            }
    }

    override fun getLiveGroups(serviceCode: String): LiveData<List<NewBookNotificationGroup>> {
        return newBookNotificationGroupDao.queryAsLive(serviceCode)
            .switchMap { dataList ->
                liveData {
                    emit(dataList)
                }
            }
    }

    override suspend fun getRemoteNotifications() {
        withContext(Dispatchers.IO) {
            try {
                if (!AccountDataManager.isLogin()) return@withContext

                val authToken = authToken

                // A failed fetch yields null and returns here, so the local data is only cleared
                // once remote data is in hand.
                val remoteSettings = getRemoteSettings(authToken) ?: return@withContext
                saveRemoteNotifications(remoteSettings.notifications)
            } catch (e: Exception) {
                LogUtils.e(this@NewBookNotificationRepo.javaClass.simpleName, e.message, e)
            }
        }
    }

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
            updateMemoryNtf(monthlyService, contentGroup, notification)
        // By this point updateMemoryNtf has already rewritten the active flag on the notification
        // passed in. ReachMax returns before any upload, but that in-memory change stays.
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
                val isSubscribable = notification.newBookNotification?.isContentGroupSubscribable
                // Subscribable services report the group-level state. All others report the
                // notification-level state.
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
                ToggleNotificationResult.Fail(updateRemoteNtfsResult.message)
            }
        }
    }

    override suspend fun updateGroups(
        serviceCode: String,
        contentGroups: List<NewBookNotificationGroup>?,
    ) {
        withContext(Dispatchers.IO) {
            // A null list is a no-op. Existing rows are left as they are.
            contentGroups?.let {
                newBookNotificationGroupDao.insert(it)
            }
        }
    }

    override suspend fun updateRemoteNotifications(notifications: List<NewBookNotificationAndGroups>) =
        withContext(Dispatchers.IO) {
            try {
                val token = authToken

                val jsonNotifications = notifications.map {
                    it.newBookNotification
                }

                val response = updateRemoteSettings(token, jsonNotifications)

                val responseStatus = response.status ?: ""
                val statusMessage = response.statusMsg ?: ""
                // Only status "0041" counts as failure. Any other status, including a missing one,
                // is reported as success.
                if (responseStatus == "0041") {
                    return@withContext UpdateRemoteResult.Fail(statusMessage)
                } else {
                    return@withContext UpdateRemoteResult.Success
                }
            } catch (e: Exception) {
                // Any thrown error, network errors included, becomes Fail, with an empty message
                // when the exception has none.
                return@withContext UpdateRemoteResult.Fail(e.message ?: "")
            }
        }

    override suspend fun replaceAll(dataList: List<NewBookNotificationAndGroups>) {
        withContext(Dispatchers.Default) {
            val notificationList = mutableListOf<NewBookNotification>()
            val groupList = mutableListOf<NewBookNotificationGroup>()
            // Entries without a notification are skipped, but their groups are still kept, each
            // with a null service code.
            dataList.forEach {
                if (it.newBookNotification != null) {
                    notificationList.add(it.newBookNotification)
                }

                it.groups.forEach { group ->
                    group.serviceCode = it.newBookNotification?.serviceCode
                    groupList.add(group)
                }
            }
            // These deletes and inserts are not wrapped in a transaction, unlike deleteAll.
            newBookNotificationDao.deleteAll()
            newBookNotificationDao.insert(notificationList)
            newBookNotificationGroupDao.deleteAll()
            newBookNotificationGroupDao.insert(groupList)
        }
    }

    override fun getLiveNotifications(): LiveData<List<NewBookNotificationAndGroups>> =
        newBookNotificationDao.queryAllNotificationAndGroupsLive()
            .switchMap { dataList ->
                liveData {
                    emit(
                        dataList.map {
                            NewBookNotificationAndGroupsTransfer.poToVo(it)
                        },
                    )
                }
            }

    override suspend fun deleteAll() {
        MyBookDB.get().withTransaction {
            newBookNotificationDao.deleteAll()
            newBookNotificationGroupDao.deleteAll()
        }
    }

    private suspend fun updateMemoryNtf(
        monthlyService: MonthlyService?,
        contentGroup: ContentGroup?,
        ntf: NewBookNotificationAndGroups?,
    ): UpdateMemoryNtfResult =
        withContext(Dispatchers.Default) {
            // new notification data
            val newGroup = contentGroup?.distinctGroup() ?: return@withContext UpdateMemoryNtfResult(
                isNtfActive = false,
                isGroupActive = false,
                groups = emptyList(),
                groupName = "",
            )

            // Only the list is copied. The group objects are the same instances held by ntf, so
            // changes made to them are visible to the caller.
            var groups = ntf?.groups?.toMutableList()
            val contentGroupSubscribable = ntf?.newBookNotification?.isContentGroupSubscribable

            val command = ToggleNotificationCommand(newGroup)

            // Toggle group data
            command.execute(groups)

            val isGroupActive = groups?.any { it.active == "Y" } ?: false
            var isNtfActive = false
            // For subscribable services, the notification's active flag follows whether any group
            // is active. Otherwise the notification-level flag is computed from the groups
            // directly.
            if (contentGroupSubscribable == "Y") {
                // category
                ntf?.newBookNotification?.apply {
                    active = if (isGroupActive) "Y" else "N"
                    isNtfActive = ntf.newBookNotification?.isActive ?: false
                }
            } else {
                // for 撿書熱翻選書 book
                isNtfActive = groups?.any { it.active == "Y" } ?: false
                ntf?.newBookNotification?.apply {
                    active = if (isNtfActive) "Y" else "N"
                }
            }

            // Update group data
            groups?.forEach {
                // Every group is re-keyed to the monthly service's code, or to an empty string
                // when there is no service.
                it.serviceCode = monthlyService?.service_code.orEmpty()
            }

            // Null groups are normalised to an empty list so the result and the limit check always
            // get a non-null list.
            if (groups.isNullOrEmpty()) {
                groups = emptyList<NewBookNotificationGroup>().toMutableList()
            }

            // result
            val updateMemoryNtfResult = UpdateMemoryNtfResult(
                isNtfActive = isNtfActive,
                isGroupActive = isGroupActive,
                groups = groups,
                groupName = newGroup.groupName.orEmpty(),
            )
            updateMemoryNtfResult
        }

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
            newBookNotification?.active = if (isActive) "Y" else "N"
            this.groups = groups
        }
        return uploadList
    }

    /**
     * API interaction
     */
    private suspend fun getRemoteSettings(authToken: String): JsonNewBookNotification? =
        withContext(Dispatchers.IO) {
            runCatching {
                Repository
                    .get(PersonalApi::class.java)
                    .getNewBookNotifications(authToken)
            }.getOrNull()
        }

    private suspend fun saveRemoteNotifications(notificationList: List<JsonNewBookNotification.NewBookNotification>) {
        // Delete and insert share one transaction, so an exception while inserting rolls the
        // delete back and the previous rows remain.
        MyBookDB.get().withTransaction {
            deleteAll()
            insertNewBookNotificationsToDB(notificationList)
        }
    }

    private suspend fun updateRemoteSettings(authToken: String, newBookNotifications: List<JsonNewBookNotification.NewBookNotification>?): JsonNewBookNotification =
        withContext(Dispatchers.IO) {
            Repository
                .get(PersonalApi::class.java)
                .updateNewBookNotifications(authToken, JsonNewBookNotificationBody(notifications = newBookNotifications))
        }

    /**
     * Data manipulation
     */
    private suspend fun insertNewBookNotificationsToDB(dataList: List<JsonNewBookNotification.NewBookNotification>) {
        MyBookDB.get().withTransaction {
            dataList.forEach {
                val notification = NewBookNotification(
                    uuid =it.uuid,
                    month = it.month,
                    activeContentGroup = it.activeContentGroup,
                    contentGroupColumnName = it.contentGroupColumnName,
                    isContentGroupSubscribable = it.isContentGroupSubscribable,
                    isEpubTry = it.isEpubTry,
                    pdfTry = it.pdfTry,
                    isIsBan = it.isIsBan,
                    isN = it.isN,
                    promoStartDateYYYYMMDDHHMMSS = it.promoStartDateYYYYMMDDHHMMSS,
                    promoEndDateYYYYMMDDHHMMSS = it.promoEndDateYYYYMMDDHHMMSS,
                    recommendContentsList = it.recommendContentsList,
                    recommendContentId = it.recommendContentId,
                    serviceCode = it.serviceCode,
                    serviceName = it.serviceName,
                    active = it.active,
                    prodId = it.prodId,
                    price = it.price,
                    prodType = it.prodType,
                )
                newBookNotificationDao.insert(notification)
                // Existing groups for this service are cleared before the new ones go in. A null
                // service code is treated as an empty string.
                newBookNotificationGroupDao.deleteByServiceCode(it.serviceCode.orEmpty())
                val groupList = it.groups?.map { group ->
                    group as NewBookNotification.Group
                    NewBookNotificationGroup(
                        uuid = group.uuid,
                        month = group.month,
                        activeContentGroup = group.activeContentGroup,
                        active = group.active,
                        contentGroup = group.contentGroup,
                        contentGroupName = group.contentGroupName,
                        serviceCode = it.serviceCode,
                        bookPic = group.bookPic,
                        serviceName = group.serviceName,
                    )
                }
                newBookNotificationGroupDao.insert(groupList)
            }
        }
    }

    /**
     * Utils
     */
    private val authToken: String
        get() {
            // The header is "<login type> <token>", with MOMO logins sent under the TWMSSO type;
            // for example, a MOMO login with token "abc" gives "TWMSSO abc".
            val token = if (AccountDataManager.loginType == LoginType.MOMO.text) {
                LoginType.TWMSSO.text
            } else {
                AccountDataManager.loginType
            } + " " + AccountDataManager.token
            return token
        }

    private class UpdateMemoryNtfResult(
        val isNtfActive: Boolean,
        val isGroupActive: Boolean,
        val groups: List<NewBookNotificationGroup>,
        val groupName: String?,
    )

    companion object {
        private const val CHAR_ENCODING = "UTF-8"
    }
}
