/*
 * Backs a book profile screen. It loads a book's profile from the local store or the API, fetches
 * related extra data, and exposes the results, loading state, purchase requests and follow prompts
 * as LiveData for the screen to observe. Repository work runs in viewModelScope, mostly on
 * Dispatchers.IO; results come back through postValue, or through direct value assignment when the
 * code runs on the main dispatcher. A second strand handles new-book notifications: a download
 * counter kept per service or content group in PropertiesModel decides when to offer following,
 * and the repository's notification list decides whether a follow is already active or gets
 * switched on remotely.
 */
package com.ixvinix.myBook.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.repository.IBookProfileRepo
import com.ixvinix.myBook.core.repository.INewBookNotificationRepo
import com.ixvinix.myBook.core.repository.NewBookNotificationRepo
import com.ixvinix.myBook.core.util.BookTocTransfer
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.data.entity.CompleteArticle
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.repository.BookProfileOthersRepo
import com.ixvinix.myBook.repository.BookProfileRepo
import com.ixvinix.myBook.repository.IBookProfileOthersRepo
import com.ixvinix.myBook.service.BookService
import com.ixvinix.myBook.service.IBookService
import com.ixvinix.mybook.api.bean.JsonBookProfile
import com.ixvinix.mybook.api.bean.JsonBookProfileOther
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.ixvinix.myBook.viewmodel.insertOrUpdateBookProfile as saveBookProfile
import com.ixvinix.myBook.viewmodel.queryBook as queryStoredBook
import com.ixvinix.myBook.viewmodel.queryContentGroup as queryStoredContentGroup
import com.ixvinix.myBook.viewmodel.queryMonthlyService as queryStoredMonthlyService

class ExternalBookProfileActivityViewModel(application: Application) : AndroidViewModel(application) {

    var screenView = "\u66f8\u7c4d\u4ecb\u7d39\u9801"

    internal val bookProfileOthersRepo: IBookProfileOthersRepo = BookProfileOthersRepo()
    private val newBookNotificationRepo: INewBookNotificationRepo = NewBookNotificationRepo()
    /**
     * Both repositories are built lazily from the application context, so nothing is created until
     * a load, query or clone first touches them.
     */
    internal val bookProfileRepo: IBookProfileRepo by lazy { BookProfileRepo(application.applicationContext) }
    internal val bookService: IBookService by lazy { BookService(application.applicationContext) }

    var jsonBookProfileOthers: MutableLiveData<JsonBookProfileOther> = MutableLiveData()
    var bookProfile: MutableLiveData<BookProfileResult> = MutableLiveData()
    var bookLiveData: MutableLiveData<BookLiveData> = MutableLiveData()

    /**
     * distinctUntilChanged keeps observers from firing again when the repository emits a list
     * equal to the previous one.
     */
    val notificationsLiveData: LiveData<List<NewBookNotificationAndGroups>> =
            newBookNotificationRepo.getLiveNotifications()
                    .distinctUntilChanged()
    val followTypeLiveData: MutableLiveData<FollowType?> = MutableLiveData()
    val notificationUpdateResult: MutableLiveData<INewBookNotificationRepo.UpdateRemoteResult?> = MutableLiveData()
    /**
     * The mutable form stays internal so only this class and its module can toggle loading; the
     * screen sees the read-only isShowLoadingView.
     */
    internal val _isShowLoadingView = MutableLiveData<Boolean>()
    val isShowLoadingView: LiveData<Boolean> = _isShowLoadingView

    sealed class SubscribeStatus {
        data class FINISH(val statusCode: String, val message: String?) : SubscribeStatus()
        object PROCESSING : SubscribeStatus()
        object FAIL : SubscribeStatus()
    }

    /**
     * Tags a profile with where it came from (API or local DB). Either variant may carry a null
     * profile, which for DB means no stored book was found.
     */
    sealed class BookProfileResult(val bookProfile: JsonBookProfile?) {
        data class API(val profile: JsonBookProfile?) : BookProfileResult(profile)

        data class DB(val profile: JsonBookProfile?) : BookProfileResult(profile)
    }

    /**
     * Pairs a stored book with the action requested for it, so one observer can tell a purchase
     * from a gift.
     */
    data class BookLiveData(
            var type: BookLiveDataType,
            var book: Book
    )

    enum class BookLiveDataType {
        BUY,  //購買
        GIFT   //贈送給好友
    }

    /**
     * Result of the follow prompt lookup. Service and ContentGroup carry a display name that is
     * null when the store has no matching record.
     */
    sealed class FollowType {
        data class Service(val serviceName: String?) : FollowType()
        data class ContentGroup(val groupName: String?) : FollowType()
        object ReachMax : FollowType()
        object None : FollowType()
    }

    fun downloadBookProfileOthers(deliverId: String) {
        try {
            val token = AccountDataManager.getToken()
            val index = DisplayUtil.bookCoverWidthIndex
            // Set synchronously with value, so this must be called on the main thread; the
            // coroutine below clears it with postValue once the download returns.
            _isShowLoadingView.value = true
            viewModelScope.launch(Dispatchers.IO) {
                val others = bookProfileOthersRepo.downloadBookProfileOthers(deliverId)
                jsonBookProfileOthers.postValue(others)
                _isShowLoadingView.postValue(false)
            }
        } catch (e: Exception) {
            _isShowLoadingView.value = false
            e.printStackTrace()
        }
    }

    fun getBookProfileFromDB(deliverId: String) {
        // Runs on viewModelScope's default dispatcher. The table of contents is attached only when
        // one is stored, and the profile is marked with dataSource "DB" before posting.
        viewModelScope.launch {
            bookProfileRepo.queryBook(deliverId)?.let { book ->
                val bookProfileJson = BookTransfer.transBookVOToJsonBookProfile(book)
                bookProfileRepo.queryBookToc(deliverId)?.let { bookTocPOArr ->
                    bookProfileJson.bodyCategories = BookTocTransfer.poToJsons(bookTocPOArr)
                }
                bookProfileJson.also {
                    it.dataSource = "DB"
                    bookProfile.postValue(BookProfileResult.DB(it))
                }
            } ?: bookProfile.postValue(BookProfileResult.DB(null))
        }
    }

    fun getBookProfileFromApi(
        deliverId: String,
        originalDeliverId: String?,
        isIntentSourceFromRecommend: Boolean,
        isIntentSourceFromSearch: Boolean,
        isIntentSourceFromSearchLocal: Boolean,
        isIntentSourceSimpleBookStore: Boolean,
        isIntentSourceFromMonthlyService: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            getBookProfileFromApi(
                deliverId,
                isIntentSourceFromRecommend,
                isIntentSourceFromSearch,
                isIntentSourceFromSearchLocal,
                isIntentSourceSimpleBookStore,
                isIntentSourceFromMonthlyService,
                originalDeliverId
            )
        }
    }

    suspend fun getBook(deliverId: String): Book? =
        withContext(Dispatchers.IO) {
            bookService.getBookByDeliverId(deliverId)
        }

    internal suspend fun insertOrUpdateBookProfile(
            bookProfile: JsonBookProfile?,
            articles: CompleteArticle?
    ): Unit =
            withContext(Dispatchers.IO) {
                // A null profile makes this a no-op returning Unit; otherwise the profile and its
                // optional articles are handed to the store.
                bookProfile?.let { saveBookProfile(it, articles) } ?: Unit
            }

    fun buyThisBook(deliverId: String) {
        viewModelScope.launch {
            // Posts a BUY request only when the book exists locally; for an unknown deliverId
            // nothing is emitted.
            bookProfileRepo.queryBook(deliverId)?.let {
                val bookLiveData = BookLiveData(BookLiveDataType.BUY, it)
                bookLiveData.let { data ->
                    this@ExternalBookProfileActivityViewModel.bookLiveData.postValue(data)
                }
            }
        }
    }

    suspend fun cloneTrialBook(deliverId: String?, serviceCode: String?, contentGroupId: String?): Unit =
            withContext(Dispatchers.IO) {
                // Null arguments are passed on as empty strings rather than skipping the clone.
                bookProfileRepo.cloneTrialBook(deliverId.orEmpty(), serviceCode.orEmpty(), contentGroupId.orEmpty())
            }

    suspend fun queryBook(
            isTrialBook: Boolean,
            deliverId: String?
    ): Book? {
        return withContext(Dispatchers.IO) {
            // A null deliverId returns null without querying the store.
            deliverId?.let {
                queryStoredBook(isTrialBook, it)
            }
        }
    }

    fun getRemoteNewBookNotifications() {
        viewModelScope.launch {
            newBookNotificationRepo.getRemoteNotifications()
        }
    }

    /**
     * Counts one download for the service, or for its content group when the service allows group
     * subscription, and returns true exactly when the count reaches the threshold. Example: a
     * service already at 4 goes to 5, matches the threshold, starts the follow type lookup and
     * returns true; the sixth download gives 6 and returns false.
     */
    fun checkFollowDialog(
            serviceCode: String,
            groupId: String?,
            notifications: List<NewBookNotificationAndGroups>
    ): Boolean {
        val isGroup = isContentGroupSubscribe(serviceCode, notifications)
        val targetDownloadNum: Int
        var target: String? = null
        if (isGroup) {
            // Content groups reach the prompt after 3 downloads, plain services after 5.
            targetDownloadNum = 3
            target = groupId
        } else {
            targetDownloadNum = 5
            target = serviceCode
        }

        // Count downloads per service / content group and offer following once the threshold is hit
        target?.let {
            // All counts for services and groups share one persisted map, so a group id and a
            // service code that are equal would share a counter.
            val PROPERTIES_DOWNLOAD_SERVICE_CODE = "downlod_service_code_map"
            val downloadCodeMap = PropertiesModel.getMap(PROPERTIES_DOWNLOAD_SERVICE_CODE)
            var downloadTime = 1
            if (downloadCodeMap.containsKey(it)) {
                // The key is checked just above, so the !! read cannot find a missing entry here.
                downloadTime = downloadCodeMap[it]!! + 1
            }
            downloadCodeMap[it] = downloadTime
            // The map is written back before the comparison, so the increment persists even when
            // no prompt follows.
            PropertiesModel.setMapValue(PROPERTIES_DOWNLOAD_SERVICE_CODE, downloadCodeMap)
            if (downloadCodeMap[it] == targetDownloadNum) {
                // The lookup runs asynchronously, so the method returns true before
                // followTypeLiveData receives its value.
                viewModelScope.launch {
                    followTypeLiveData.value =
                            getFollowType(isGroup, groupId, notifications, serviceCode) ?: FollowType.None
                }
                return true
            }
        }
        return false
    }

    private suspend fun getFollowType(
            serviceCode: String?,
            isGroup: Boolean,
            groupId: String?,
            newBookNotifications: List<NewBookNotificationAndGroups>?
    ): FollowType? {
        return withContext(Dispatchers.IO) {
            // For a group, the name comes from the stored content group; otherwise it comes from
            // the stored monthly service. A missing record leaves the name null but still yields a
            // FollowType.
            if (isGroup) {
                FollowType.ContentGroup(queryContentGroup(serviceCode, groupId)?.group_name)
            } else {
                FollowType.Service(queryMonthlyService(serviceCode)?.service_name)
            }
        }
    }

    fun activateNewBookNotification(serviceCode: String) {
        viewModelScope.launch {
            // Uses the current cached notification list. If nothing has loaded yet or no entry
            // matches serviceCode, no remote update is made.
            notificationsLiveData.value?.let { list ->
                list.find { it.newBookNotification?.serviceCode == serviceCode }
                        ?.newBookNotification?.let {
                            // Changes the entry in place inside the cached list, and then sends
                            // the whole list to the remote repository.
                            it.isActive = "Y"
                            // Runs on the main dispatcher, so the update result can be assigned
                            // directly with value.
                            notificationUpdateResult.value = newBookNotificationRepo.updateRemoteNotifications(list)
                        }
            }
        }
    }

    /**
     * True when the service's notification is both switched on and active, or when group
     * subscription is allowed and contentGroupId is among the service's groups. Example:
     * isNewBookNotification "Y" with isActive "N", but group subscribable "Y" and a matching group
     * id, gives true.
     */
    fun isNewBookNotificationActive(
            serviceCode: String?,
            contentGroupId: String?,
            notifications: List<NewBookNotificationAndGroups>
    ): Boolean {
        val newBookItem =
                notifications.find { it.newBookNotification?.serviceCode == serviceCode }
        val notification = newBookItem?.newBookNotification

        var isActive = false
        notification?.let {
            // Both flags are compared to "Y", so any other value, including null, counts as off.
            val isNoticeOpen = notification.isNewBookNotification == "Y"
            val isServiceActive = notification.isActive == "Y"
            isActive = isNoticeOpen && isServiceActive
        }

        var isFollow = false
        notification?.let {
            val isContentGroupNoticeOpen = notification.isContentGroupSubscribable == "Y"
            notifications.find { it.newBookNotification?.serviceCode == serviceCode }
                    ?.groups?.let {
                        isFollow = isContentGroupNoticeOpen && it.any { it.contentGroupId == contentGroupId }
                    }
        }

        return isActive || isFollow
    }

    /**
     * True only when some entry matches the service code and marks content groups as subscribable;
     * this picks the group threshold and target in checkFollowDialog.
     */
    private fun isContentGroupSubscribe(
            serviceCode: String?,
            notifications: List<NewBookNotificationAndGroups>
    ): Boolean {
        val newBookItem = notifications.find {
            it.newBookNotification?.serviceCode == serviceCode
                &&
                it.newBookNotification?.isContentGroupSubscribable == "Y"
        }
        return newBookItem != null
    }

    internal suspend fun queryContentGroup(
            serviceCode: String?,
            contentGroupId: String?
    ): com.ixvinix.myBook.greendao.bean.ContentGroup? =
            withContext(Dispatchers.IO) {
                // Either id being null returns null without querying the store.
                serviceCode?.let { code -> contentGroupId?.let { queryStoredContentGroup(code, it) } }
            }

    /**
     * A null serviceCode returns null without querying the store.
     */
    internal suspend fun queryMonthlyService(serviceCode: String?): MonthlyService? =
            withContext(Dispatchers.IO) { serviceCode?.let { queryStoredMonthlyService(it) } }
}
