/*
 * Drives a monthly-service screen: it turns the repository's service list into focusable book
 * packages and exposes LiveData for the current service, the loading mask, the buy-now button and
 * an 18+ warning dialog. Picking a package makes it the current service and asks the repository
 * for its books. Results come back through the callback built in initDownloadServiceBooksApi,
 * which hands them to the UI only when they belong to the current service. Each finished book
 * download then starts the next service, walking the list in a circle and tracking finished
 * positions in downloadingIndex and finishDownloadedIndexes until every service is done. Until
 * initDownloadServiceBooksApi runs, no book request is started, because every path null-checks the
 * callback.
 */
package com.ixvinix.myBook.viewmodel

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.BookPackage
import com.ixvinix.myBook.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.repository.INewBookNotificationRepo
import com.ixvinix.myBook.core.repository.NewBookNotificationRepo
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.greendao.bean.NewBookNotificationAndGroups
import com.ixvinix.myBook.repository.MonthlyServiceRepo
import com.ixvinix.myBook.util.AdultUtils
import com.ixvinix.myBook.util.BookUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MonthlyServiceViewModel(
    private val monthlyServiceRepo: MonthlyServiceRepo,
    private val mNewBookNotificationRepo: NewBookNotificationRepo
) : ViewModel() {
    @Volatile
    private var downloadingIndex = 0

    /**
     * Subscription state of the current service, copied from the last callback that matched
     * currentServiceCode. mCurrentIapExp is true when either exp_expired or iap_exp is true.
     */
    private var mCurrentSubscribed: String? = null
    private var mCurrentIapExp = false
    private var mCurrentExpired = false

    /**
     * Set by initDownloadServiceBooksApi. Every book request null-checks it, so nothing is fetched
     * before that call.
     */
    var iDownloadMonthlyBooksApi: IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi? = null

    val notificationsLiveData = mNewBookNotificationRepo.getLiveNotifications()
    private val _currentServiceName = MutableLiveData<String>()
    val currentServiceName: LiveData<String> = _currentServiceName

    private val _monthlyServices = MutableLiveData<List<MonthlyService>>()
    val monthlyServices: LiveData<List<MonthlyService>> = _monthlyServices

    private val _currentServiceCode = MutableLiveData<String>()
    val currentServiceCode: LiveData<String> = _currentServiceCode

    /**
     * Service the user picked that needs 18+ confirmation first; warningDialogPosListener reads it
     * after the user agrees.
     */
    private val _tempServiceCode = MutableLiveData<String>()
    val tempServiceCode: LiveData<String> = _tempServiceCode



    /**
     * Reset to null when the user clicks another service; otherwise passed through to every
     * repository book query.
     */
    private val _categoryFilter = MutableLiveData<String>()
    val categoryFilter: LiveData<String> = _categoryFilter

    /**
     * Copy of bookPackageLiveData in which only the package matching the chosen service code has
     * isFocus set.
     */
    private val _focusMonthlyServiceView = MutableLiveData<List<BookPackage>>()
    val focusMonthlyServiceView: LiveData<List<BookPackage>> = _focusMonthlyServiceView

    private val _showBuyNowBtn = MutableLiveData<Boolean>()
    val showBuyNowBtn: LiveData<Boolean> = _showBuyNowBtn

    private val _showLoadingMask = MutableLiveData<Boolean>()
    val showLoadingMask: LiveData<Boolean> = _showLoadingMask

    private val _showWarningDialog = MutableLiveData<Boolean>()
    val showWarningDialog: LiveData<Boolean> = _showWarningDialog

    private val finishDownloadedIndexes = ArrayList<Int>()


    /**
     * Works from the current value of bookPackageLiveData and returns early while that mapped
     * LiveData has no value yet. For packages A, B and C with serviceCode B, only B's copy gets
     * isFocus = true. It uses postValue, so IO coroutines can call it.
     */
    private fun updateFocusMonthlyServiceView(serviceCode: String) {
        if (bookPackageLiveData.value == null) return

        val newItems = mutableListOf<BookPackage>()

        bookPackageLiveData.value!!.forEach {
            val newItem = if (it.code == serviceCode) {
                it.copy(isFocus = true)
            } else {
                it.copy(isFocus = false)
            }

            newItems.add(newItem)
        }

        LogUtils.debugWithAppTag("updateItem $newItems")

        _focusMonthlyServiceView.postValue(newItems)
    }

    /**
     * For each service with a non-empty default_cover but an empty cover, the cover is filled from
     * default_cover on the service object itself before conversion. Services without a
     * default_cover keep whatever cover they have.
     */
    val bookPackageLiveData: LiveData<List<BookPackage>> =
        monthlyServiceRepo.monthlyServices.map { monthlyServices ->
            monthlyServices.forEach {
                if (it.default_cover.isNullOrEmpty()) return@forEach
                if (it.cover.isNullOrEmpty()) {
                    it.cover = it.default_cover
                }
            }

            genBookPackages(monthlyServices)
        }

    /**
     * Runs when the user confirms the 18+ dialog and launches a new IO job on each call. It saves
     * the agreement first, so hasNotAdultPermissions returns false for adult services afterwards.
     * Unlike the click path, it keeps the current category filter when requesting books.
     */
    val warningDialogPosListener: () -> Job = {
        viewModelScope.launch(Dispatchers.IO) {
            // Record users agree eighteenAgeLimit
            PropertiesModel.setPropertiesValue("KEY_AGREE_18_age", true)
            tempServiceCode.value?.let { serviceCode ->
                //ui
                updateFocusMonthlyServiceView(serviceCode)
                //view model
                settingCurrentServiceCode(serviceCode)
                //api
                iDownloadMonthlyBooksApi?.let { api ->
                    getMonthlyServiceBooksByRefresh(
                        serviceCode,
                        categoryFilter.value,
                        true,
                        false,
                        api
                    )
                }
            }
        }
    }

    /**
     * The clicked view's tag carries the service code. Nothing happens unless the tag is a String
     * that differs from the current code. The finally block always posts the hide-mask state,
     * including on the early return and on exceptions.
     */
    fun getMonthlyServiceClickListener(context: Context, view: View, item: BookPackage) {
        try {
            if (monthlyServices.value == null) return
            view.tag?.let { clickCode ->

                if (clickCode is String && currentServiceCode.value != clickCode) {
                    val ms = monthlyServices.value?.firstOrNull {
                        it.service_code == clickCode
                    }

                    // Services that need confirmation only stash the code and raise the dialog;
                    // the selection itself happens in warningDialogPosListener.
                    when (hasNotAdultPermissions(ms)) {
                        true -> {
                            _tempServiceCode.postValue(clickCode)
                            _showWarningDialog.postValue(true)
                        }

                        else -> {
                            _categoryFilter.postValue(null)
                            showLoadingMask(LOADING_MONTHLY_SERVICE_BOOKS)
                            settingCurrentServiceCode(clickCode)
                            LogUtils.debugWithAppTag("currentServiceCode ${clickCode}")
                            iDownloadMonthlyBooksApi?.let {
                                getMonthlyServiceBooksByRefresh(
                                    clickCode,
                                    null,
                                    true,
                                    false,
                                    it
                                )
                            }

                            // Moves the download chain to the clicked service's position, so the
                            // next background downloads continue from there.
                            monthlyServices.value?.let { services ->
                                for (i in services.indices) {
                                    if (services[i].service_code == clickCode) {
                                        downloadingIndex = i
                                        LogUtils.debugWithAppTag("downloadingIndex ${downloadingIndex}")
                                        LogUtils.debugWithAppTag("services[i].service_name ${services[i].service_name}")
                                        // Set synchronously with .value so that
                                        // setGoogleAnalytics, called right after, reports the
                                        // clicked service's name.
                                        _currentServiceName.value = services[i].service_name
                                        break
                                    }
                                }
                            }

                            // Starts a fresh round, so every service becomes eligible to download
                            // again, beginning after the clicked one.
                            synchronized(this) { finishDownloadedIndexes.clear() }
                            updateFocusMonthlyServiceView(clickCode)
                        }
                    }
                    setGoogleAnalytics(context)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            showLoadingMask(LOADING_FINISH)
        }

    }

    /**
     * Returns false when the subscription state already allows reading formal books. Otherwise it
     * returns true only for an adult service whose user has not yet agreed to the 18+ notice.
     */
    private fun hasNotAdultPermissions(ms: MonthlyService?): Boolean {
        return if (CoreMonthlyServiceUtil.canReadFormalBooksOfMonthlyService(ms?.subscribed))
            return false else ms?.is_adult!! && !PropertiesModel.getBoolean(
                "KEY_AGREE_18_age"
            )
    }

    fun initDownloadServiceBooksApi(
        context: Context,
        setRecyclerDataByBooksAction: (MonthlyService) -> Unit
    ) {
        iDownloadMonthlyBooksApi =
            object : IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi {
                // A new service list triggers a status refresh that also starts a book download
                // (downloadBooks = true), with a no-op scroll action.
                override fun finishDownloadMonthlyService(monthlyServices: MutableList<MonthlyService>) {
                    LogUtils.debugWithAppTag("finishDownloadMonthlyService ${monthlyServices}")
                    updateMonthlyServiceStatus(context, monthlyServices, true) {}
                }

                // Results for any service other than the current one are dropped, so a late reply
                // for a previously selected service does not replace the list on screen.
                override fun finishGetMonthlyServiceBooksFromDB(monthlyService: MonthlyService) {

                    monthlyService ?: return

                    LogUtils.debugWithAppTag("finishGetMonthlyServiceBooksFromDB")
                    if (monthlyService.service_code == currentServiceCode.value) {
                        _currentServiceName.postValue(monthlyService.service_name)
                        mCurrentSubscribed = monthlyService.subscribed
                        mCurrentExpired = monthlyService.exp_expired ?: false
                        mCurrentIapExp =
                            monthlyService.exp_expired == true || monthlyService.iap_exp == true

                        setRecyclerDataByBooksAction(monthlyService)
                        showLoadingMask(LOADING_FINISH)
                    }
                }

                // Unlike the database path, this always moves the chain on, even when the finished
                // service is not the current one. That is how background downloads visit every
                // service.
                override fun finishDownloadMonthlyServiceBook(monthlyService: MonthlyService) {
                    monthlyService ?: return

                    LogUtils.debugWithAppTag("finishDownloadMonthlyServiceBook $monthlyService")
                    if (monthlyService.service_code == currentServiceCode.value) {
                        _currentServiceName.postValue(monthlyService.service_name)
                        mCurrentSubscribed = monthlyService.subscribed
                        setRecyclerDataByBooksAction(monthlyService)
                        showLoadingMask(LOADING_FINISH)
                    }
                    downloadNextMonthlyService()
                }
            }
    }

    /**
     * Passes the same callback to the repository, so each completed download comes back here. When
     * no index remains, it clears the repository's downloading flag. Example with three services
     * starting at 1: the chain marks 1 and downloads 2, marks 2 and wraps to 0, then marks 0. Now
     * 3 ≥ 3, so it returns -1 and the flag is cleared.
     */
    private fun downloadNextMonthlyService() {
        viewModelScope.launch(Dispatchers.IO) {

            val nextIndex = checkNextDownloadIndex(downloadingIndex)
            val services = monthlyServices.value

            if (nextIndex >= 0 && services.isNullOrEmpty().not() && services!!.size > nextIndex) {
                iDownloadMonthlyBooksApi?.let {
                    LogUtils.debugWithAppTag("${downloadingIndex} === ${services[nextIndex].service_name} === start download !!! === ")
                    monthlyServiceRepo.downloadMonthlyServiceBooksWithSorting(
                        services[nextIndex].service_code,
                        it,
                        true,
                        categoryFilter.value,
                        getSortType(BookUtils.getSortingPreference())
                    )
                }
            } else {
                monthlyServiceRepo.isMonthlyServiceBooksDownloading = false
            }
            downloadingIndex = nextIndex
        }
    }

    /**
     * Marks currentIndex as finished, then returns -1 if the finished count has reached the list
     * size. Otherwise it steps forward from currentIndex, wrapping to 0, until it finds a position
     * that has not finished.
     */
    @Synchronized
    private fun checkNextDownloadIndex(currentIndex: Int): Int {
        monthlyServices.value ?: return -1
        monthlyServices.value?.let { mss ->
            var newIndex = currentIndex
            if (finishDownloadedIndexes.contains(currentIndex).not())
                finishDownloadedIndexes.add(currentIndex)

            if (finishDownloadedIndexes.size >= mss.size) return -1

            do {
                newIndex++
                if (newIndex >= mss.size) newIndex = 0
            } while (finishDownloadedIndexes.contains(newIndex))

            return newIndex
        }
        return -1
    }

    /**
     * Runs on IO. It filters out services that may not be shown, flags the account when any
     * service is subscribed, publishes the list and updates the buy-now button for the current
     * code. It then makes the service at the clamped downloadingIndex current and focused,
     * starting a book download only when none is running and downloadBooks is true.
     */
    fun updateMonthlyServiceStatus(
        context: Context,
        monthlyServices: List<MonthlyService>?,
        downloadBooks: Boolean,
        scrollToMonthlyServiceAction: (String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            if (monthlyServices.isNullOrEmpty()) return@launch

            val updateMs = checkAdultContent(context, monthlyServices) ?: return@launch

            checkHasSubscribedMonthlyService(updateMs)

            _monthlyServices.postValue(updateMs)
            // Reads currentServiceCode before the new code is posted below, so the button reflects
            // the previously current service.
            updateMs.find {
                it.service_code == currentServiceCode.value
            }?.let {
                setBuyNowBtn(it)
            }

            //當下載下一個 monthly serice books 時，同時更新目前正在下載的月租名稱
            downloadingIndex = Math.max(0, Math.min(downloadingIndex, updateMs.size - 1))
            val newServiceCode = updateMs[downloadingIndex].service_code
            updateFocusMonthlyServiceView(newServiceCode)
            settingCurrentServiceCode(newServiceCode)
            // Runs after settingCurrentServiceCode has saved recentMonthlyService, so the adult
            // check inspects the code that was just chosen.
            changeCurrentMonthlyServiceFromAdultService(context, updateMs)

            // An empty string is passed when the service has no code.
            scrollToMonthlyServiceAction(newServiceCode ?: "")

            // Download monthly service books from API
            if (!monthlyServiceRepo.isMonthlyServiceBooksDownloading && downloadBooks) {
                // Falls back to the service at downloadingIndex when the new code is missing.
                val serviceCode = newServiceCode ?: run {
                    updateMs[Math.max(downloadingIndex, 0)].service_code
                }

                iDownloadMonthlyBooksApi?.let {
                    getMonthlyServiceBooksByRefresh(
                        serviceCode,
                        categoryFilter.value,
                        true,
                        false,
                        it
                    )

                }
            }
        }
    }

    /**
     * If the saved recent service is listed in R.array.adult_services and does not pass the adult
     * filter for the given services, the first service becomes current instead. Otherwise the
     * selection is left as it is.
     */
    private suspend fun changeCurrentMonthlyServiceFromAdultService(
        context: Context,
        monthlyServices: List<MonthlyService>
    ) {

        val adultMonthlyServices = withContext(Dispatchers.Default) {
            return@withContext checkAdultContent(context, monthlyServices)
        }

        val recentMonthlyServiceCode =
            PropertiesModel.getPropertiesValue("recentMonthlyService")

        if (checkRecentMonthlyServiceIsAdult(context)) {
            if (adultMonthlyServices!!.any { it.service_code == recentMonthlyServiceCode }) return

            if (monthlyServices.isNotEmpty()) settingCurrentServiceCode(monthlyServices[0].service_code)
        }
    }

    /**
     * Besides posting the code, it saves it as recentMonthlyService, which the adult checks read
     * back.
     */
    private fun settingCurrentServiceCode(serviceCode: String) {
        LogUtils.debugWithAppTag("settingCurrentServiceCode ${serviceCode}")
        _currentServiceCode.postValue(serviceCode)
        PropertiesModel.setPropertiesValue(
            "recentMonthlyService",
            serviceCode
        )
    }

    /**
     * Keeps the input order; null input gives an empty list.
     */
    private fun genBookPackages(monthlyServices: List<MonthlyService>?): List<BookPackage> {
        return monthlyServices?.let {
            val bookPackages = arrayListOf<BookPackage>()
            it.forEach {
                bookPackages.add(BookPackage.transMonthlyServiceToBookPage(it))
            }
            bookPackages
        } ?: emptyList()
    }

    /**
     * Fire-and-forget. The refreshed list reaches the UI through the repository's monthlyServices
     * LiveData, which feeds bookPackageLiveData.
     */
    fun refreshMonthlyServices() {
        try {
            viewModelScope.launch(Dispatchers.IO) {
                monthlyServiceRepo.getMonthlyServices()
            }
        } catch (e: Exception) {
            LogUtils.debugWithAppTag(e.message)
        }
    }

    /**
     * When isRefreshMonthlyServices is set, the service list is reloaded first inside the same
     * coroutine, so it completes before the book query. Books are delivered through the passed
     * callback.
     */
    fun getMonthlyServiceBooksByRefresh(
        serviceCode: String,
        categoryFilter: String?,
        timeCheck: Boolean = true,
        isRefreshMonthlyServices: Boolean = false,
        iDownloadMonthlyServiceBooksApi: IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi
    ) {
        try {
            viewModelScope.launch(Dispatchers.IO) {
                if (isRefreshMonthlyServices) {
                    monthlyServiceRepo.getMonthlyServices()
                }

                monthlyServiceRepo.getMonthlyServiceBooks(
                    serviceCode,
                    categoryFilter,
                    getSortType(BookUtils.getSortingPreference()),
                    iDownloadMonthlyServiceBooksApi,
                    timeCheck
                )
            }
        } catch (e: Exception) {
            LogUtils.debugWithAppTag(e.message)
        }
    }

    /**
     * Maps the repository result to true for Success, false for Fail and null otherwise. The
     * action runs on the IO thread.
     */
    fun updateRemoteNotifications(
        mNewBookNotificationList: List<NewBookNotificationAndGroups>,
        onSuccessAction: (Boolean?) -> Unit
    ) {
        try {
            viewModelScope.launch(Dispatchers.IO) {
                when (mNewBookNotificationRepo.updateRemoteNotifications(mNewBookNotificationList)) {
                    is INewBookNotificationRepo.UpdateRemoteResult.Success -> {
                        onSuccessAction(true)
                    }

                    is INewBookNotificationRepo.UpdateRemoteResult.Fail -> {
                        onSuccessAction(false)
                    }

                    else -> {
                        onSuccessAction(null)
                    }
                }
            }
        } catch (e: Exception) {
            onSuccessAction(null)
            LogUtils.debugWithAppTag(e.message)
        }
    }

    /**
     * Keeps the services that AdultUtils allows, treating a null is_adult as false and preserving
     * order. Null input returns null.
     */
    private suspend fun checkAdultContent(
        context: Context,
        monthlyServices: List<MonthlyService>?
    ): List<MonthlyService>? {
        monthlyServices ?: return null

        val newMonthlyService = ArrayList<MonthlyService>()
        monthlyServices.forEach {
            if (AdultUtils.showMonthlyService(context, it.subscribed, it.is_adult?:false)) {
                newMonthlyService.add(it)
            }
        }
        return newMonthlyService
    }

    /**
     * True when the saved recentMonthlyService code appears in R.array.adult_services.
     */
    private fun checkRecentMonthlyServiceIsAdult(context: Context): Boolean {
        val serviceCode =
            PropertiesModel.getPropertiesValue("recentMonthlyService")
        return context.resources.getStringArray(R.array.adult_services)
            .any {
                it == serviceCode
            }
    }

    /**
     * Only ever sets the account flag to true, when any service has subscribed equal to "1"; it
     * never clears it.
     */
    private fun checkHasSubscribedMonthlyService(monthlyServices: List<MonthlyService>) {
        if (monthlyServices.isEmpty()) return
        for (monthlyService in monthlyServices) {
            if (monthlyService.subscribed == "1") {
                AccountDataManager.setSubscribedMonthlyService(true)
                break
            }
        }
    }

    /**
     * Subscribed services hide the button. A trial with iap_exp exactly false shows it only in its
     * last days: with 1 day left it shows, with 5 it hides. Every other unsubscribed case shows
     * it, including an iap_exp of null.
     */
    fun setBuyNowBtn(monthlyService: MonthlyService) {
        if (CoreMonthlyServiceUtil.isSubscribed(monthlyService.subscribed)) {
            _showBuyNowBtn.postValue(false)
        } else {
            if (monthlyService.iap_exp == false && CoreMonthlyServiceUtil.isTrial(monthlyService.subscribed)) {
                val left = CoreMonthlyServiceUtil.expRestDays(monthlyService.end_date)

                when (left >= 0 && left < 2) {
                    true -> {
                        _showBuyNowBtn.postValue(true)
                    }

                    else -> {
                        _showBuyNowBtn.postValue(false)
                    }
                }

            } else {
                _showBuyNowBtn.postValue(true)
            }
        }
    }

    /**
     * Consumes the purchaseMonthlyService property once: it posts it as the current code and then
     * blanks it, so a later call does nothing. Unlike settingCurrentServiceCode, it does not save
     * recentMonthlyService.
     */
    fun focusPurchaseMonthlyService() {
        val serviceCode =
            PropertiesModel.getPropertiesValue("purchaseMonthlyService")
        if (TextUtils.isEmpty(serviceCode).not()) {
            LogUtils.debugWithAppTag("focusPurchaseMonthlyService $serviceCode")
            _currentServiceCode.postValue(serviceCode)
            PropertiesModel.setPropertiesValue(
                "purchaseMonthlyService",
                ""
            )
        }
    }

    /**
     * Fire-and-forget on IO; nothing is returned to the caller.
     */
    fun getRemoteNotifications() {
        try {
            viewModelScope.launch(Dispatchers.IO) {
                mNewBookNotificationRepo.getRemoteNotifications()
            }
        } catch (e: Exception) {
            LogUtils.debugWithAppTag(e.message)
        }
    }

    /**
     * Shows the mask only for the two loading states; LOADING_FINISH and any other value hide it.
     */
    private fun showLoadingMask(loadingStatus: Int) {
        val canShow =
            loadingStatus == LOADING_MONTHLY_SERVICE || loadingStatus == LOADING_MONTHLY_SERVICE_BOOKS

        _showLoadingMask.postValue(canShow)
    }

    /**
     * The screen-view event carries whatever currentServiceName holds at call time.
     */
    private fun setGoogleAnalytics(context: Context) {
        AnalyticsUtil.customDimensionMap["bookcaseViewMode"] =
            BookUtils.getBookcaseViewMode()
        AnalyticsUtil.sendGAScreenView(
            context,
            context.getString(R.string.MonthlyServiceView),
            currentServiceName.value
        )
    }

    /**
     * Reads books from local storage only and routes them through
     * finishGetMonthlyServiceBooksFromDB. That callback ignores them unless the service is
     * current.
     */
    fun getMonthlyServiceBooksWithoutAPI(monthlyService: MonthlyService) {
        viewModelScope.launch(Dispatchers.IO) {
            val serviceBook = monthlyServiceRepo.getMonthlyServiceBooksWithoutAPI(
                monthlyService.service_code,
                categoryFilter.value,
                getSortType(BookUtils.getSortingPreference())
            )

            serviceBook?.let {
                iDownloadMonthlyBooksApi?.finishGetMonthlyServiceBooksFromDB(serviceBook)
            }
        }
    }

    /**
     * The action runs on the IO thread and is skipped when the repository returns null.
     */
    fun getMonthlyServicesWithoutAPICall(onFinishedAction: (List<MonthlyService>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val monthlyServices = monthlyServiceRepo.getMonthlyServicesWithoutAPICall()
            monthlyServices?.let {
                onFinishedAction(it)
            }
        }
    }

    /**
     * Maps the saved sort menu id to the repository's sort code; unknown ids fall back to 1, the
     * same as newest.
     */
    private fun getSortType(type: Int): Int {
        return when (type) {
            R.id.sort_by_newest -> 1
            R.id.sort_by_hottest -> 2
            R.id.sort_by_publish_date -> 3
            R.id.sort_by_recently -> 4
            else -> 1
        }
    }


    /**
     * Loading states for showLoadingMask.
     */
    companion object {
        private const val LOADING_MONTHLY_SERVICE = 1
        private const val LOADING_MONTHLY_SERVICE_BOOKS = 2
        private const val LOADING_FINISH = 3

    }
}
