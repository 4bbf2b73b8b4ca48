/*
 * Downloads monthly-service data from the deliverWeb API, stores it through the Room DAOs, and
 * reads it back as view objects with books, content groups, videos and categories attached. The
 * download entry points all run downloadMonthServiceBooks on Dispatchers.IO. That method uses
 * downloadState to stop two runs for the same service code from overlapping, and it publishes
 * progress through monthlyServicesUpdateState. Stored rows are persistence objects that the
 * Transfer helpers convert. Readers then filter out adult books, swap in trial books when the
 * subscription does not allow formal books, and copy deliver dates from the mapping tables.
 * Refresh helpers delete a service's old rows before they insert the new ones.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.repository.clearAndUpdateMonthService as replaceMonthServices
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.room.withTransaction
import com.ixvinix.myBook.R
import com.ixvinix.myBook.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.bean.BookLoadingState
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.util.CategoryTransfer
import com.ixvinix.myBook.core.util.ContentGroupTransfer
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.core.util.GroupBookMappingTransfer
import com.ixvinix.myBook.core.util.MonthlyServiceTransfer
import com.ixvinix.myBook.core.util.RemoteConfigUtil
import com.ixvinix.myBook.core.util.ServiceBookMappingTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.CategoryDao
import com.ixvinix.myBook.data.dao.ContentGroupDao
import com.ixvinix.myBook.data.dao.GroupBookMappingDao
import com.ixvinix.myBook.data.dao.MonthlyServiceDao
import com.ixvinix.myBook.data.dao.ServiceBookMappingDao
import com.ixvinix.myBook.data.entity.GroupBookMapping
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.Category
import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.greendao.bean.MonthlyServiceVideoMapping
import com.ixvinix.myBook.greendao.bean.ServiceBookMapping
import com.ixvinix.myBook.greendao.bean.Video
import com.ixvinix.myBook.util.AdultUtils
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonBook
import com.ixvinix.mybook.api.bean.JsonContentGroup
import com.ixvinix.mybook.api.bean.JsonMonthlyService
import com.ixvinix.mybook.api.bean.JsonVideo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every DAO defaults to the shared MyBookDB instance, so only the Context is needed in production.
 * Tests can pass replacement DAOs and a replacement video repository instead.
 */
class MonthlyServiceRepo(
    internal val mContext: Context,
    internal val bookDao: BookDao = MyBookDB.get().bookDao(),
    internal val monthlyServiceDao: MonthlyServiceDao = MyBookDB.get().monthlyServiceDao(),
    internal val serviceVideoRepo: IMonthlyServiceVideoRepo = MonthlyServiceVideoRepo(),
    internal val serviceBookMappingDao: ServiceBookMappingDao = MyBookDB.get().serviceBookMappingDao(),
    internal val contentGroupDao: ContentGroupDao = MyBookDB.get().contentGroupDao(),
    internal val groupBookMappingDao: GroupBookMappingDao = MyBookDB.get().groupBookMappingDao(),
    internal val categoryDao: CategoryDao = MyBookDB.get().categoryDao(),
) : IMonthlyServiceRepo {

    //服務號表訊LiveData
    override val monthlyServices = monthlyServiceDao.queryAllLiveData().distinctUntilChanged()
        .switchMap {
            // The liveData builder converts rows off the main thread. switchMap drops the previous
            // conversion when a new row list arrives.
            liveData {
                emit(it.map { monthlyService -> MonthlyServiceTransfer.poToVo(monthlyService) })
            }
        }

    internal val tagName = this.javaClass.simpleName
    /**
     * SimpleDateFormat is not thread-safe, so each use locks on sdf before formatting. The pattern
     * gives a 14-digit local timestamp that is stored as a sync time.
     */
    internal val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.TAIWAN)

    /**
     * Maps each service code to its download state: false means a download is running, true means
     * it has finished, and a missing key means no download has started. All access goes through
     * synchronized(downloadState).
     */
    private var downloadState = HashMap<String, Boolean>()
    override var isMonthlyServiceBooksDownloading: Boolean = false

    /**
     * Observers receive the whole downloadState map, posted by postDownloadState only when one
     * service's state actually changes.
     */
    override var monthlyServicesUpdateState = MutableLiveData<HashMap<String, Boolean>>()

    override fun getLiveMonthlyService(serviceCode: String): LiveData<MonthlyService?> {
        // distinctUntilChanged stops Room's repeated identical emissions from triggering another
        // conversion. A missing row is emitted as null rather than skipped.
        return monthlyServiceDao.queryLive(serviceCode).distinctUntilChanged().switchMap { input ->
            liveData {
                val service = input?.let { monthlyService ->
                    MonthlyServiceTransfer.poToVo(monthlyService)
                }
                emit(service)
            }
        }

    }

    override suspend fun getMonthlyServices() {
        withContext(Dispatchers.IO) {
            // A null result means the download failed or there was no API client. In that case the
            // stored services stay as they are. This calls the private member
            // clearAndUpdateMonthService, not the imported alias.
            downloadMonthlyService()?.let { mappedServices ->
                clearAndUpdateMonthService(mappedServices)
            }
        }
    }

    /**
     * Reads only local rows. It runs one category query per service, so the work grows with the
     * number of stored services.
     */
    override suspend fun getMonthlyServicesWithoutAPICall(): List<MonthlyService> {
        return withContext(Dispatchers.IO) {
            ArrayList<MonthlyService>().apply {
                monthlyServiceDao.queryAll().forEach {
                    add(MonthlyServiceTransfer.poToVo(it))
                }
            }.let {
                it.forEach { service ->
                    service.categoryList = ArrayList<Category>().apply {
                        categoryDao.queryByServiceCode(service.service_code).forEach { entity ->
                            add(CategoryTransfer.poToVo(entity))
                        }
                    }
                }
                it
            }
        }
    }

    override suspend fun getMonthlyServiceWithoutAPICall(serviceCode: String): MonthlyService? {
        return withContext(Dispatchers.IO) {
            monthlyServiceDao.query(serviceCode)?.let {
                MonthlyServiceTransfer.poToVo(it)
            }
        }
    }

    override suspend fun getMonthlyServiceBooks(
        code: String,
        category: String?,
        sort: Int,
        callback: IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi,
        timerCheck: Boolean
    ) {
        withContext(Dispatchers.IO) { downloadMonthServiceBooks(code, timerCheck, category, sort, callback) }
    }

    /**
     * Returns null when the service row is missing. Otherwise it builds the full service view in
     * this order: single books, content groups with their books, videos, then service categories.
     * Trial substitution follows the service's own subscribed and exp_expired flags.
     */
    override suspend fun getMonthlyServiceBooksFromDB(
        serviceCode: String,
        category: String?,
        sortType: Int
    ): MonthlyService? {
        return withContext(Dispatchers.IO) {
            monthlyServiceDao.query(serviceCode)
                ?.let { monthlyService -> MonthlyServiceTransfer.poToVo(monthlyService) }
                ?.let { service ->
                    val showAdult = AdultUtils.isShowAdultContent(mContext)
                    // Adult rows are filtered inside the query by showAdult. The literal "0" is
                    // passed through as the DAO expects it.
                    val books = bookDao.queryServiceBooks(serviceCode, category, sortType, showAdult, "0")
                        .let { bookList ->
                            val list = ArrayList<Book>()
                            bookList.forEach { bookPo ->
                                list.add(BookTransfer.poToVo(bookPo))
                            }
                            list
                        }.let { new ->
                            if (needToChangeTrialBooks(service.subscribed, service.exp_expired)) {
                                // When the subscription cannot read formal books, changeTrialBooks
                                // replaces each undownloaded book with its trial copy and keeps
                                // one book per content id.
                                changeTrialBooks(new)
                            } else {
                                new
                            }
                        }

                    val bookGroups = ArrayList<ContentGroup>()
                    ArrayList<ContentGroup>().apply {
                        // Each stored group is loaded on its own. A failure inside one group, for
                        // example a null content_group_id hitting the !!, only drops that group
                        // because of the catch below.
                        contentGroupDao.query(serviceCode).forEach { group ->
                            add(ContentGroupTransfer.poToVo(group))
                        }
                    }.forEach {
                        try {
                            // The null argument means no extra filter is applied to this group
                            // query. The books then pass through removeTrialBooks, which keeps the
                            // first book for each content id.
                            val treeMap = bookDao.queryServiceGroupBooks(
                                serviceCode,
                                it.content_group_id!!,
                                category,
                                showAdult,
                                null,
                                sortType
                            ).let { bookList ->
                                val list = ArrayList<Book>()
                                bookList.forEach { bookPo ->
                                    list.add(BookTransfer.poToVo(bookPo))
                                }
                                list
                            }.let { new ->
                                removeTrialBooks(new)
                            }

                            // Groups left with no books after filtering are not added, so the
                            // service's contentGroupList never holds empty groups.
                            if (treeMap.isNotEmpty()) {
                                val list = treeMap.let { newGroupBookList ->
                                    if (needToChangeTrialBooks(service.subscribed, service.exp_expired)) {
                                        changeTrialBooks(newGroupBookList)
                                    } else {
                                        newGroupBookList
                                    }
                                }
                                // Categories are attached only to groups that are kept, using one
                                // query per group.
                                it.categoryList = ArrayList<Category>().apply {
                                    categoryDao.queryByGroupId(it.content_group_id!!).forEach { category ->
                                        add(CategoryTransfer.poToVo(category))
                                    }
                                }
                                it.bookList = list
                                bookGroups.add(it)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // A mapping with a null video_id, or a video that getVideo does not return
                    // (for example an adult video while adult content is hidden), is dropped by
                    // mapNotNull.
                    val videos = serviceVideoRepo.queryMapping(serviceCode)
                        .mapNotNull {
                            it.video_id?.let { videoId ->
                                serviceVideoRepo.getVideo(videoId, showAdult)
                            }
                        }

                    val categoryList = ArrayList<Category>().apply {
                        categoryDao.queryByServiceCode(serviceCode).forEach { category ->
                            add(CategoryTransfer.poToVo(category))
                        }
                    }

                    service.apply {
                        contentGroupList = bookGroups
                        bookList = books
                        videoList = videos
                        this.categoryList = categoryList
                    }
                }
        }
    }

    /**
     * 刪除重複的試閱書
     */
    private fun removeTrialBooks(groupBooks: List<Book>): ArrayList<Book> {
        // Example: input [A(id 1), B(id 1), C(id 2)] gives [A, C]. The first book with each
        // contend_id wins. The linear search makes this quadratic in the list size.
        val groupBookList = ArrayList<Book>()

        for (book in groupBooks) {
            if (groupBookList.find { it.contend_id == book.contend_id } == null) {
                groupBookList.add(book)
            }
        }

        return groupBookList
    }

    override suspend fun getMonthlyServiceBooksWithoutAPI(code: String, category: String?, sort: Int): MonthlyService? {
        return withContext(Dispatchers.IO) {
            try {
                // Builds the service from the database, then replaces each book's deliver_date
                // with the date from its mapping table. Group books use group mappings and single
                // books use service mappings. Any exception returns null.
                getMonthlyServiceBooksFromDB(code, category, sort)?.apply {
                    //組系列書：設定deliverDate
                    contentGroupList?.apply {
                        contentGroupList = setDeliverDateByGroup(this)
                    }
                    //單本書：設定deliverDate
                    bookList?.apply {
                        bookList = setDeliverDateByBook(this, service_code)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    override suspend fun downloadMonthlyServiceBooks(
        serviceCode: String,
        callback: IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi,
        timerCheck: Boolean
    ) {
        // Same as getMonthlyServiceBooks with no category filter and sort type 0.
        withContext(Dispatchers.IO) { downloadMonthServiceBooks(serviceCode, timerCheck, null, 0, callback) }
    }

    override suspend fun downloadMonthlyServiceBooksWithSorting(
        serviceCode: String,
        callback: IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi,
        timerCheck: Boolean,
        category: String?,
        sortType: Int
    ) {
        withContext(Dispatchers.IO) { downloadMonthServiceBooks(serviceCode, timerCheck, category, sortType, callback) }
    }

    override suspend fun getContentGroupBooksByGroupId(
        subscribe: String?,
        expExpired: Boolean,
        groupId: String,
        serviceCode: String,
        category: String?,
        sortType: Int
    ): ContentGroup? {
        // 回傳指定的書籍
        return withContext(Dispatchers.IO) {
            try {
                // Returns null if the group row is missing or if anything throws. Books come from
                // the group's mapping rows in mapping order, one bookDao lookup per mapping.
                contentGroupDao.query(serviceCode, groupId)?.let {
                    ContentGroupTransfer.poToVo(it)
                }?.let { group ->
                    val showAdult = AdultUtils.isShowAdultContent(mContext)
                    val books = ArrayList<Book>().apply {
                        groupBookMappingDao.query(serviceCode, groupId).forEach {
                            bookDao.query(it.deliverId)?.let { bookPo ->
                                if (showAdult || (bookPo.isAdult ?: "0") == "0") {
                                    // A null isAdult flag counts as "0", so such books stay
                                    // visible even when adult content is hidden.
                                    // contentGroupSubscribed is cleared on every returned book.
                                    val book = BookTransfer.poToVo(bookPo).apply {
                                        contentGroupSubscribed = null
                                    }
                                    add(book)
                                }
                            }
                        }
                    }
                    // Trial substitution runs before sorting, so the sort sees the trial copies
                    // and their deduplicated list.
                    group.bookList = BookUtils.sortBooks(
                        books = if (needToChangeTrialBooks(subscribe, expExpired)) changeTrialBooks(books) else books,
                        type = sortType,
                        source = null,
                    )
                    group
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    override fun getLiveContentGroupBooksByGroupId(
        subscribe: String,
        expExpired: Boolean,
        groupId: String,
        serviceCode: String,
        category: String?,
        sortType: Int
    ): LiveData<BookLoadingState<List<Book>>> {
        // Emits again whenever the group's mapping rows change. Each emission re-reads the books
        // and applies the same adult filter, trial swap and sort as getContentGroupBooksByGroupId.
        // It always ends in a Finish state that carries sortType.
        return groupBookMappingDao.queryLiveMapping(serviceCode, groupId).distinctUntilChanged()
            .switchMap { mappingPo ->
                liveData {
                    val showAdult = AdultUtils.isShowAdultContent(mContext)
                    val books = ArrayList<Book>().apply {
                        mappingPo.forEach { mapping ->
                            bookDao.query(mapping.deliverId)?.let { bookPo ->
                                if (showAdult || (bookPo.isAdult ?: "0") == "0") {
                                    add(BookTransfer.poToVo(bookPo))
                                }
                            }
                        }
                    }
                    val sortedBooks = BookUtils.sortBooks(
                        books = if (needToChangeTrialBooks(subscribe, expExpired)) changeTrialBooks(books) else books,
                        type = sortType,
                        source = null,
                    ).orEmpty()
                    // orEmpty turns a null result from sortBooks into an empty list, so Finish
                    // never carries null.
                    emit(BookLoadingState.Finish(sortType, sortedBooks))
                }
            }
    }

    override suspend fun getContentGroupByServiceCodeWithoutApi(
        code: String,
        sort: Int,
        callback: (contentGroupList: List<ContentGroup>) -> Unit
    ) {
        // The list is read on IO inside getContGroupListFromDB, but the callback is invoked on the
        // main thread.
        withContext(Dispatchers.Main) { callback(getContGroupListFromDB(code)) }
    }


    override suspend fun insertMapping(mapping: ServiceBookMapping) {
        withContext(Dispatchers.IO) {
            serviceBookMappingDao.insert(listOf(ServiceBookMappingTransfer.voToPo(mapping)))
        }
    }

    override suspend fun getServiceBookMappingsByDeliverId(deliverId: String): List<ServiceBookMapping> = withContext(Dispatchers.IO) {
        ArrayList<ServiceBookMapping>().apply {
            serviceBookMappingDao.queryByDeliverId(deliverId).forEach {
                add(ServiceBookMappingTransfer.poToVo(it))
            }
        }
    }

    override suspend fun deleteServiceBookMapping(serviceCode: String, deliverId: String) {
        withContext(Dispatchers.IO) {
            serviceBookMappingDao.delete(serviceCode, deliverId)
        }
    }

    override suspend fun deleteServiceBookMappings(mappings: List<ServiceBookMapping>) {
        withContext(Dispatchers.IO) {
            serviceBookMappingDao.delete(mappings.map { ServiceBookMappingTransfer.voToPo(it) })
        }
    }

    override suspend fun getHouseKeepingBooks(serviceCode: String, limitDate: String): List<Book> {
        return withContext(Dispatchers.IO) {
            ArrayList<Book>().apply {
                // Single-book results come first, then group-book results. The two queries are not
                // deduplicated against each other, so a book returned by both appears twice.
                addAll(monthlyServiceDao.queryHouseKeepingBooks(serviceCode, limitDate).map {
                    BookTransfer.poToVo(it)
                })
                addAll(monthlyServiceDao.queryHouseKeepingGroupBooks(serviceCode, limitDate).map {
                    BookTransfer.poToVo(it)
                })
            }
        }
    }

    override suspend fun getGroupBookMappingsByDeliverId(deliverId: String): List<com.ixvinix.myBook.greendao.bean.GroupBookMapping> {
        return withContext(Dispatchers.IO) {
            ArrayList<com.ixvinix.myBook.greendao.bean.GroupBookMapping>().apply {
                groupBookMappingDao.queryByDeliverId(deliverId).forEach {
                    add(GroupBookMappingTransfer.poToVo(it))
                }
            }
        }
    }

    /**
     * Copies the mappings of a book onto its trial deliver id, so the trial copy appears in the
     * same groups and services with the same deliver dates. The group copy needs all three ids to
     * be non-empty and an existing mapping for deliverId.
     */
    override suspend fun cloneGroupBookMapping(deliverId: String?, trialDeliverId: String?, serviceCode: String?, contentGroupId: String?) {
        //處理系列書之訂房試閱mapping
        if (!serviceCode.isNullOrEmpty() && !contentGroupId.isNullOrEmpty() && !trialDeliverId.isNullOrEmpty()) {
            // A null deliverId is looked up as an empty string. When no mapping matches, nothing
            // is inserted.
            groupBookMappingDao.query(serviceCode, contentGroupId, deliverId.orEmpty())?.let {
                GroupBookMapping(
                    serviceCode = serviceCode,
                    contentGroupId = it.contentGroupId,
                    deliverId = trialDeliverId,
                    deliverDate = it.deliverDate
                )
            }?.let {
                groupBookMappingDao.insertOrUpdate(it)
            }
        }
        //處理單本書之訂房試閱mapping
        val mappings = serviceBookMappingDao.queryByDeliverId(deliverId.orEmpty())
        // The service mappings are read before this check, but new rows are written only when
        // trialDeliverId is non-null. They are written in one Room transaction, so either all
        // copies land or none do.
        trialDeliverId?.let { trialId ->
            MyBookDB.get().withTransaction {
                // Each copy keeps the source's serviceCode and deliverDate and only swaps in the
                // trial id.
                serviceBookMappingDao.insert(mappings.map { mapping ->
                    com.ixvinix.myBook.data.entity.ServiceBookMapping(mapping.serviceCode, trialId, mapping.deliverDate)
                })
            }
        }
    }

    override suspend fun deleteGroupBookMapping(serviceCode: String, deliverId: String?) {
        withContext(Dispatchers.IO) { groupBookMappingDao.delete(serviceCode, deliverId.orEmpty()) }
    }

    internal suspend fun getContGroupListFromDB(serviceCode: String): List<ContentGroup> {
        return withContext(Dispatchers.IO) {
            // Returns an empty list when the service row is missing. Join rows with a null group
            // or a null book are skipped.
            monthlyServiceDao.query(serviceCode)?.let {
                arrayListOf<ContentGroup>().apply {
                    contentGroupDao.queryContentGroupAndBook(serviceCode)
                        .forEach { contentGroupWithBook ->
                            contentGroupWithBook.contentGroup?.let { contentGroupPo ->
                                contentGroupWithBook.book?.let { bookPo ->
                                    val contentGroup = ContentGroupTransfer.poToVo(contentGroupPo)
                                    // Each join row becomes its own ContentGroup holding exactly
                                    // one book. A group that joins to several books therefore
                                    // appears once per book.
                                    val bookList = mutableListOf(BookTransfer.poToVo(bookPo))
                                    contentGroup.bookList = bookList
                                    add(contentGroup)
                                }
                            }
                        }
                }
            } ?: emptyList()
        }
    }

    private suspend fun downloadMonthlyService(): List<JsonMonthlyService>? {
        return withContext(Dispatchers.IO) {
            try {
                val subid = AccountDataManager.getSubid()
                val uid = AccountDataManager.getUid()
                val filterService = RemoteConfigUtil.getFilterReviewServiceValue()
                // With no API client the method returns null, and getMonthlyServices then leaves
                // stored data untouched.
                val deliverWeb = Api.deliverWeb ?: return@withContext null

                (deliverWeb.getMonthlyServices(subid, uid, "ANDROID", filterService) as? ApiResponse.Success)
                    ?.data?.let {
                        // The server time and the sync time are recorded only on a successful
                        // response. A non-success response or any exception yields null and
                        // records nothing.
                        it.sysDate?.let { sysDate -> updateSystemTime(sysDate) }
                        updateSyncTime("getMonthlyServiceSyncTime", synchronized(sdf) { sdf.format(Date()) })
                        it.monthlyService
                    }
            } catch (e: Exception) {
                LogUtils.e(tagName, e.message, e)
                null
            }
        }
    }

    /**
     * Locking downloadState guards both the map and the change check. Posting only on change
     * avoids redundant observer updates. The same map instance is posted each time, so observers
     * see later changes through it as well.
     */
    internal fun postDownloadState(serviceCode: String, state: Boolean) {
        synchronized(downloadState) {
            val currentState = downloadState[serviceCode]
            if (currentState != state) {
                downloadState[serviceCode] = state
                monthlyServicesUpdateState.postValue(downloadState)
            }
        }
    }

    /**
     * Runs at most one download per service code at a time: the check and the claim happen
     * together under the lock. The state is marked false before fetching and true after, and
     * exactly one callback method is called at the end.
     */
    private suspend fun downloadMonthServiceBooks(
        serviceCode: String,
        timerCheck: Boolean,
        category: String?,
        sortType: Int,
        callback: IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi
    ) {
        // false marks a download of this service still in progress
        val isDownloadSingle = synchronized(downloadState) {
            (downloadState[serviceCode] == false).also { running ->
                if (!running) postDownloadState(serviceCode, false)
            }
        }
        // A second caller for a service that is already downloading returns here without invoking
        // either callback method.
        if(isDownloadSingle) return
        val curBookDownloadTime = System.currentTimeMillis()

        // If fetchMonthlyService returns null, the locally stored data is read instead. The second
        // postDownloadState(false) posts nothing, because the state was already set to false under
        // the lock.
        val monthlyService = withContext(Dispatchers.IO) {
            postDownloadState(serviceCode, false)
            fetchMonthlyService(serviceCode, timerCheck, category, sortType)
                ?: getMonthlyServiceBooksWithoutAPI(serviceCode, category, sortType)
        }
        postDownloadState(serviceCode, true)
        val nextBookDownloadTime = System.currentTimeMillis()

        LogUtils.d(tagName, "=== $serviceCode downloadMonthServiceBooks takes total ${nextBookDownloadTime - curBookDownloadTime}ms ===")

        // apply returns the service, so the elvis branch runs only when both the fetch and the
        // local read returned null. The books sync time is stored only on success.
        monthlyService?.apply {
            updateSyncTime("getMonthlyServiceBooksSyncTime_" + service_code, synchronized(sdf) { sdf.format(Date()) })
            callback.finishDownloadMonthlyServiceBook(this)
        } ?: callback.finishGetMonthlyServiceComplete()
    }

    private suspend fun checkUnSubscribeChanged(jsonMonthlyServices: List<JsonMonthlyService>): Boolean {
        return withContext(Dispatchers.IO) {
            // A service code with no stored row compares a null stored value against the JSON
            // value. A newly added service with a non-null subscribed therefore counts as a
            // change.
            jsonMonthlyServices.any { json ->
                json.serviceCode?.let { monthlyServiceDao.query(it) }?.subscribed != json.subscribed
            }
        }
    }

    /**
     * Clears both per-service sync keys for every stored service when the saved marker is empty or
     * differs from the core_db_version string. Once cleanMonthlySynTimeFinish has been given the
     * current version, a matching marker skips the clearing.
     */
    internal suspend fun checkCleanMonthlySynTime(list: List<com.ixvinix.myBook.data.entity.MonthlyService>) {
        withContext(Dispatchers.Default) {
            val cacheVersion = PropertiesModel.getPropertiesValue("KEY_OF_NEED_CLEAN_MONTHLY_SERVICE_SYNC_TIME")
            val currVersion = mContext.resources.getString(R.string.core_db_version)
            if (cacheVersion.isNullOrEmpty() || cacheVersion != currVersion) {
                UtilTools.cleanMonthlySynTimeFinish(currVersion)
                list.forEach { service ->
                    cleanSyncTime("getMonthlyServiceBooksSyncTime_" + service.serviceCode)
                    cleanSyncTime("getMonthlyServiceBooks_API_SyncTime_" + service.serviceCode)
                }
            }
        }
    }

    private fun updateSystemTime(sysDate: String) = with(MyBookCoreSharedPreferences.getSystemTimePreferences()) {
        // The clear is queued before the put, so after both edits the preferences hold only
        // sysDate.
        edit().clear().apply()
        edit().putString("sysDate", sysDate).apply()
    }

    internal fun updateSyncTime(key: String, syncTime: String?) {
        // Null, empty and "0" values are ignored, so an existing sync time is never overwritten by
        // them.
        if (!syncTime.isNullOrEmpty() && syncTime != "0") {
            PropertiesModel.setPropertiesValue(key, syncTime)
        }
    }

    internal fun cleanSyncTime(key: String) {
        PropertiesModel.setPropertiesValue(key, "")
    }

    private suspend fun clearAndUpdateMonthService(json: List<JsonMonthlyService>) {
        withContext(Dispatchers.IO) {
            // The change check must run before the rows are replaced, because it compares the
            // incoming JSON against the rows still stored.
            if (checkUnSubscribeChanged(json)) {
                checkCleanMonthlySynTime(monthlyServiceDao.queryAll())
            }
            // replaceMonthServices is the imported top-level clearAndUpdateMonthService, not this
            // private method, so this line does not recurse.
            replaceMonthServices(json)
        }
    }

    internal suspend fun clearAndUpdateContentGroupAndBooks(serviceCode: String, json: List<JsonContentGroup>) {
        withContext(Dispatchers.IO) {
            // Every stored group of the service is deleted one row at a time before the new set is
            // written. Groups missing from the JSON therefore disappear.
            contentGroupDao.query(serviceCode).forEach { contentGroupDao.delete(it) }
            contentGroupDao.insertOrUpdate(json.map { transJsonContentGroupToContentGroup(it, serviceCode) })
        }
    }

    internal suspend fun updateSingleBooks(serviceCode: String, jsonBooks: List<JsonBook>) {
        val curBookDownloadTime = System.currentTimeMillis()

        withContext(Dispatchers.IO) {
            // All of the service's book mappings are removed first. The mapping list is then
            // rebuilt entirely from jsonBooks below.
            serviceBookMappingDao.queryByServiceCode(serviceCode)
                .apply {
                    serviceBookMappingDao.delete(this)
                }

            // Trial deliver ids are left out of this lookup, so a trial book is never in exist and
            // always goes to the insert list.
            val exist = bookDao.queryByListOfDeliverIds(jsonBooks.filterNot { BookBodyType.isTrial(it.deliverId) }.mapNotNull {
                it.deliverId
            })

            // Example: JSON [X, Y] with X already stored gives insert [Y] and update [X].
            // Conversions that return null are dropped.
            val insert = jsonBooks.mapNotNull { jsonBook ->
                if (jsonBook.deliverId !in exist.map { it.deliverId }) {
                    BookTransfer.jsonToBookPO(jsonBook, null)
                } else null
            }.toTypedArray()

            // Updated rows keep the stored purchaseDate instead of the value from the JSON
            // conversion.
            val update = jsonBooks.mapNotNull { jsonBook ->
                (exist.find { it.deliverId == jsonBook.deliverId })?.let { old ->
                    BookTransfer.jsonToBookPO(jsonBook, old)?.apply {
                        // 有存在書，就用舊的purchaseDate
                        purchaseDate = old.purchaseDate
                    }
                }
            }

            bookDao.insert(*insert)
            bookDao.update(update)

            // Every JSON book gets a mapping, including ones whose conversion was dropped. A null
            // deliverId or deliverDate throws here.
            jsonBooks.map { book ->
                com.ixvinix.myBook.data.entity.ServiceBookMapping(
                    serviceCode,
                    book.deliverId!!,
                    book.deliverDate!!
                )
            }.also {
                serviceBookMappingDao.insert(it)
            }
        }

        val nextBookDownloadTime = System.currentTimeMillis()

        LogUtils.d(tagName, "  $serviceCode updateSingleBooks takes ${nextBookDownloadTime - curBookDownloadTime}ms")
    }

    internal suspend fun clearAndUpdateContentGroupAndVideos(serviceCode: String, json: List<JsonVideo>?) {
        val curBookDownloadTime = System.currentTimeMillis()

        withContext(Dispatchers.IO) {
            // Old mappings are deleted even when json is null. A null list therefore leaves the
            // service with no videos, while the video rows themselves stay.
            serviceVideoRepo.queryMapping(serviceCode).let { mappings ->
                serviceVideoRepo.deleteMappings(mappings)
            }
            json?.apply {
                map { videoJson ->
                    transJsonVideoToVideo(videoJson)
                }.also {
                    // Videos are written before their mappings, so every new mapping points at a
                    // stored video. A null videoId or videoName throws in transJsonVideoToVideo.
                    serviceVideoRepo.insertOrUpdateVideoWithoutReadingInfo(it)
                }

                map {
                    MonthlyServiceVideoMapping(
                        service_code = serviceCode,
                        video_id = it.videoId,
                    )
                }.also {
                    serviceVideoRepo.insertMappings(it)
                }
            }
        }

        val nextBookDownloadTime = System.currentTimeMillis()

        LogUtils.d(tagName, "  $serviceCode clearAndUpdateContentGroupAndVideos takes ${nextBookDownloadTime - curBookDownloadTime}ms")
    }

    internal suspend fun clearAndUpdateMonthlyServiceCategories(serviceCode: String, strCategories: List<String>?) {
        val curBookDownloadTime = System.currentTimeMillis()
        // A null list leaves existing categories untouched, while an empty list deletes them all.
        // Unlike the neighbouring methods, this one does not switch to Dispatchers.IO, so the DAO
        // calls run on the caller's context.
        strCategories?.let {
            categoryDao.queryByServiceCode(serviceCode).let {
                categoryDao.delete(it)
            }
            val categories = ArrayList<com.ixvinix.myBook.data.entity.Category>()
            it.forEach { category ->
                com.ixvinix.myBook.data.entity.Category(
                    name = category,
                    serviceCode = serviceCode
                ).also { vo ->
                    categories.add(vo)
                }
            }
            categoryDao.insert(categories)
        }
        val nextBookDownloadTime = System.currentTimeMillis()

        LogUtils.d(tagName, "  $serviceCode clearAndUpdateMonthlyServiceCategories takes ${nextBookDownloadTime - curBookDownloadTime}ms")

    }

    /**
     * Changes the books in place and returns the same list. It runs one mapping query per book and
     * takes the date from the mapping of the book's own group. Books without a matching mapping
     * keep their current date.
     */
    private suspend fun setDeliverDateByGroup(groupList: List<ContentGroup>): List<ContentGroup> {
        return withContext(Dispatchers.IO) {
            groupList.forEach { group ->
                group.bookList?.forEach { book ->
                    groupBookMappingDao.queryByDeliverId(book.deliver_id)
                        .find { it.contentGroupId == group.content_group_id }
                        ?.deliverDate?.let { book.deliver_date = it }
                }
            }
            groupList
        }
    }

    internal suspend fun setDeliverDateByBook(books: List<Book>, serviceCode: String): List<Book> {
        return withContext(Dispatchers.IO) {
            // toMap keeps the last mapping when a deliverId appears more than once.
            val bookMaps = serviceBookMappingDao.queryByServiceCode(serviceCode).map {
                it.deliverId to it
            }.toMap()
            books.forEach { book ->
                (bookMaps[book.deliver_id]?.deliverDate ?: book.deliver_date).apply {
                    book.deliver_date = this
                }
            }
            books
        }
    }

    internal fun transJsonContentGroupToContentGroup(vo: JsonContentGroup, monthlyServiceCode: String): com.ixvinix.myBook.data.entity.ContentGroup {
        return com.ixvinix.myBook.data.entity.ContentGroup(
            serviceCode = monthlyServiceCode,
            contentGroupId = vo.contentGroupId,
            groupName = vo.groupName,
            dpo = vo.dpo,
            pic = vo.pic,
            lastDeliverDate = vo.lastDeliverDate,
            lastPublishDate = vo.lastPublishDate,
        )
    }

    private fun transJsonVideoToVideo(vo: JsonVideo): Video {
        // Related video ids are joined with commas, for example ["v1", "v2"] becomes "v1,v2". A
        // null relation list stays null, and a null id inside it throws.
        val relationVideos = vo.relationVideos?.joinToString(separator = ",") { reference ->
            reference.videoId!!
        }
        return Video(video_id = vo.videoId!!, video_name = vo.videoName!!).apply {
            publisher = vo.publisher
            author = vo.author
            publish_date = vo.publishDate
            source_url = vo.sourceUrl
            description = vo.description
            on_date = vo.onDate
            off_date = vo.offDate
            is_adult = vo.isAdult
            modified_date = vo.modifiedDate
            reference_type = vo.reference?.type
            relation_videos = relationVideos
        }
    }

    /**
     * Returns true when the service counts as expired, or when the subscription state does not
     * allow formal books. It returns false only when formal books are readable and the service has
     * not expired.
     */
    internal fun needToChangeTrialBooks(isSubscribed: String?, isExpExpired: Boolean?): Boolean {
        if (CoreMonthlyServiceUtil.isExpExpired(isSubscribed, isExpExpired)) { //package 轉試閱書
            return true
        } else {
            val canReadFormalBooksOfMonthlyService = CoreMonthlyServiceUtil.canReadFormalBooksOfMonthlyService(isSubscribed)
            return if (canReadFormalBooksOfMonthlyService) {
                //訂閱狀態
                false
            } else {
                //非訂閱狀態
                true
            }
        }
    }

    /**
     * Returns one book per contend_id, keeping the first occurrence. Undownloaded books are
     * replaced by a trial copy, while downloaded ones are kept as they are. Example: [A(id 1,
     * UNDOWNLOADED), B(id 1, DOWNLOADED), C(id 2, DOWNLOADED)] gives [trial copy of A, C].
     */
    internal suspend fun changeTrialBooks(books: List<Book>): List<Book> {
        val changedContends = ArrayList<String?>()
        val changedBooks = ArrayList<Book>()

        val deliverIds = books.map { BookBodyType.changeFreeBookDeliverId(it.deliver_id) }
        // Every trial row is fetched in one batch before the loop instead of once per book.
        val bookPOs = bookDao.query(deliverIds)

        books.forEach { book ->
            if (changedContends.contains(book.contend_id).not()) {
                // A null or empty status counts as not downloaded.
                if (book.status.isNullOrEmpty() || book.status == "UNDOWNLOADED") {
                    val newDeliverId = BookBodyType.changeFreeBookDeliverId(book.deliver_id)
                    val newBookType = BookBodyType.changeFreeBookBodyType(book.book_type)
                    // The !! throws if changeFreeBookDeliverId returns null for this book's id.
                    BookUtils.cloneBook(book, newDeliverId!!).apply {
                        // If the trial copy is already stored, its download and reading state are
                        // carried over. Otherwise the copy starts undownloaded with the trial body
                        // type.
                        bookPOs.find { it.deliverId == newDeliverId }.let { new ->
                            if (new != null) {
                                status = new.status
                                download_percent = new.downloadPercent ?: "0"
                                read_percent = new.readPercent
                                is_read = new.isRead
                                book_type = new.bookType
                            } else {
                                status = "UNDOWNLOADED"
                                book_type = newBookType
                            }
                        }
                        changedContends.add(contend_id)
                        changedBooks.add(this)
                    }
                } else {
                    // A book that is already downloaded or in progress keeps its formal deliver id
                    // and still claims its contend_id, so later duplicates are dropped.
                    changedContends.add(book.contend_id)
                    changedBooks.add(book)
                }

            }
        }
        return changedBooks
    }
}
