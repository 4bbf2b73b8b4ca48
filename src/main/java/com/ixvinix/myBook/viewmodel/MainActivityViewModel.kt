/*
 * Backs the main screen: it tracks the selected tab and its title, exposes pending-upload counts,
 * download counts and monthly services as observable data, and starts background jobs for reading
 * sync, viewer properties, version state and housekeeping. The in-app subscription flow runs
 * through a BillingManager. syncIapPurchases creates it, the listener callbacks hand transaction
 * data to updateIapOrderStatus, and every exit path (success, empty data, failure, onCleared)
 * destroys it and sets the field back to null. Most work runs in viewModelScope, so it is
 * cancelled when the view model is cleared. Results reach the UI through LiveData, StateFlow or
 * main-thread callbacks.
 */
package com.ixvinix.myBook.viewmodel

import android.app.Application
import android.content.Intent
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.CheckVersionState
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.callback.IProcessPurchasesInBackgroundListener
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.SyncTimeUtils
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.iab.IapSubscriptionUtil
import com.ixvinix.myBook.core.iab.JsonIapSubscribeParams
import com.ixvinix.myBook.core.iab.TxInfo
import com.ixvinix.myBook.core.iab.billing.BillingManager
import com.ixvinix.myBook.core.service.IIapService
import com.ixvinix.myBook.core.service.IPurchaseService
import com.ixvinix.myBook.core.service.IUserProfileService
import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfoVO
import com.ixvinix.myBook.data.entity.PendingUploadReadingInfoVO
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.fragment.BookCaseFragment
import com.ixvinix.myBook.fragment.BuyBookFragment
import com.ixvinix.myBook.fragment.HomeFragment
import com.ixvinix.myBook.fragment.MybookSettingFragment
import com.ixvinix.myBook.fragment.ReadRecordFragment
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.readingmode.common.repository.PendingUploadRepo
import com.ixvinix.myBook.repository.IMonthlyServiceRepo
import com.ixvinix.myBook.service.IBookCaseService
import com.ixvinix.myBook.service.IBookService
import com.ixvinix.myBook.service.IGetBookAgainService
import com.ixvinix.myBook.service.IViewerPropertiesService
import com.ixvinix.myBook.util.FileUtils
import com.ixvinix.mybook.api.bean.JsonAccountInfo

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlin.jvm.internal.Ref
import com.ixvinix.myBook.viewmodel.updateIapOrderStatus as processIapOrders

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the injected services and repositories for the main screen; deviceID is only used when
 * building the subscription request JSON.
 */
class MainActivityViewModel(
    internal val iapService: IIapService,
    internal val purchaseService: IPurchaseService,
    internal val bookService: IBookService,
    private val bookCaseService: IBookCaseService,
    internal val getBookAgainService: IGetBookAgainService,
    private val userProfileService: IUserProfileService,
    private val deviceID: String,
    private val monthlyServiceRepo: IMonthlyServiceRepo,
    private val viewerPropsService: IViewerPropertiesService,
    application: Application

) : AndroidViewModel(application) {

    /**
     * Non-null only while a billing session is active; syncIapPurchases creates it and every
     * teardown path destroys it and resets it to null.
     */
    internal var billingManager: BillingManager? = null

    //判斷第幾個tab被點選
    private var currentSelectTeb: Class<out Fragment>? = null

    // get pending upload items(reading)
    internal val pendingUploadRepo = PendingUploadRepo()
    // 未上傳閱讀資訊量測
    val pendingReadingItemCount = pendingUploadRepo.getReadingItemCount().distinctUntilChanged()

    // get pending upload items(annotation)
    // 未上傳註記資訊量測
    val pendingAnnotationItemCount = pendingUploadRepo.getAnnotationItemCount().distinctUntilChanged()

    /**
     * Starts empty and stays empty until setCurrentSelectTab matches one of the known fragment
     * classes.
     */
    private val _currentSelectTabTitle = MutableStateFlow("")    
    val currentSelectTabTitle: StateFlow<String> = _currentSelectTabTitle
    
    internal val logTag = this.javaClass.simpleName
    /**
     * Produces a 14-digit, second-precision timestamp string in the device's default locale.
     */
    internal val sdf: SimpleDateFormat =
        SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    /**
     * The builder emits the LiveData returned by the service, and switchMap flattens it so
     * observers receive the count itself rather than a nested LiveData.
     */
    val downloadBooksCount: LiveData<Int> = liveData {
        emit(bookCaseService.getDownloadZoneBooksCount())
    }.switchMap { it }
    /**
     * Exposed directly from the repository, so refreshMonthlyServices, cleanUp and
     * updateMonthlyService all show up here through the repository's own updates.
     */
    val monthlyServices: LiveData<List<MonthlyService>> = monthlyServiceRepo.monthlyServices

    /**
     * Set by doHouseKeeping: true only when no monthly services were passed in.
     */
    val houseKeeping = MutableLiveData<Boolean>()
    val checkVersionLiveData = MutableLiveData<CheckVersionState>()
    /**
     * acknowledgeFinished reads this value as the serialized transaction info; null or empty means
     * there are no orders to update.
     */
    val txInfoLiveData = MutableLiveData<String>()

    //檢查版本是否要更新狀態
    private val _checkVersionState = MutableLiveData<CheckVersionState?>()
    /**
     * Only fetchCheckVersionState writes this, and it does so only when a cached CheckVersionState
     * object is found.
     */
    val checkVersionState: LiveData<CheckVersionState?>
        get() = _checkVersionState

    //抓取點擊的Tab
    fun getCurrentSelectTab(): Class<out Fragment>? {
        return currentSelectTeb
    }

    fun isLogin(): Boolean {
        return AccountDataManager.isLogin()
    }


    // Release the billing manager when this ViewModel is cleared
    override fun onCleared() {
        // Destroying the billing manager here ends any open billing connection, because no later
        // callback can use this view model after it is cleared.
        super.onCleared()
        if (billingManager != null) {
            billingManager!!.destroy()
        }
        billingManager = null
    }

    //設定Tab
    fun setCurrentSelectTab(teb: Class<out Fragment>) {
        // The class is always recorded, even when it matches no title branch; in that case the
        // previous title stays in place.
        currentSelectTeb = teb
        when (teb) {
            HomeFragment::class.java -> {
                _currentSelectTabTitle.apply {
                    value = getApplication<Application>().getString((R.string.home_title))
                }
            }
            BuyBookFragment::class.java -> {
                _currentSelectTabTitle.apply {
                    value = getApplication<Application>().getString((R.string.setting_title))
                }
            }
            BookCaseFragment::class.java -> {
                _currentSelectTabTitle.apply {
                    value = getApplication<Application>().getString((R.string.book_case_title))
                }
            }
            ReadRecordFragment::class.java -> {
                _currentSelectTabTitle.apply {
                    value = getApplication<Application>().getString((R.string.read_record_title))
                }
            }
            MybookSettingFragment::class.java -> {
                _currentSelectTabTitle.apply {
                    value = getApplication<Application>().getString((R.string.setting_title))
                }
            }

        }
    }

    // sync reading info while being launched first time .
    // 首次開啟上傳一次未上傳的閱讀資訊。
    fun syncReadingInfo() {

        // The fully qualified name calls the package-level syncReadingInfo, not this member, which
        // would otherwise call itself; a non-null result is only logged.
        viewModelScope.launch(Dispatchers.IO) {
            com.ixvinix.myBook.viewmodel.syncReadingInfo()?.let {
                logTag?.let { LogUtils.d(it, "syncReadingInfo sendDelayReadingInfo19 $it") }
            }
        }
    }

    // get all (pending)reading items.
    fun getReadingItems(callback: (items: List<PendingUploadReadingInfoVO>) -> Unit) {
        // The query runs on the IO dispatcher and the callback runs on the main thread, so callers
        // may touch views or LiveData inside it.
        viewModelScope.launch(Dispatchers.IO) {
            val items = pendingUploadRepo.queryAllReadingItems()
            logTag?.let { LogUtils.d(it, "getReadingItems18 ${items}") }
            withContext(Dispatchers.Main) { //LiveData操作
                callback.invoke(items)
            }
        }
    }

    // get all (pending)annotation items
    fun getAnnotationItems(callback: (items: List<PendingUploadAnnotationInfoVO>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val items = pendingUploadRepo.queryAllAnnotationItems()
            logTag?.let { LogUtils.d(it, "getAnnotationItems19 ${items.size}") }
            withContext(Dispatchers.Main) { //LiveData操作
                callback.invoke(items)
            }
        }
    }

    // clean there account data when logout
    fun cleanUp(): LiveData<Boolean> {
        // Runs on the Default dispatcher only while observed. It emits true only after account
        // data is cleared and the monthly-service repository call has returned.
        return liveData(Dispatchers.Default) {
            // 登出清帳號資料
            AccountDataManager.clearAccountDataSuspended(getApplication<Application>().applicationContext,true)
            // 清除帳號會員月租資料
            monthlyServiceRepo.getMonthlyServices()
            emit(true)
        }
    }


    //取得viewerProperties資料
    fun getViewerProperties() {
        // Coroutine that will be canceled when the ViewModel is cleared.
        viewModelScope.launch {

            val viewerPropertiesUpdateAt =
                PropertiesModel.getPropertiesValue("viewerProperties_update_at")
            // Falls back to "0" when no timestamp is stored or it is empty, so the download
            // service always gets a non-empty value.
            val getViewerProperties_update_at =
                if (viewerPropertiesUpdateAt.isNullOrEmpty())
                    "0"
                else
                    viewerPropertiesUpdateAt

            val context = getApplication<Application>().applicationContext
            val getViewerVersion = UtilTools.getViewerVersion(context)
            val getViewerPropertiesUrl = context.getString(R.string.getViewerProperties)
            val getViewerPropertiesMessageUrl = context.getString(R.string.messageURL)

            // Sends the stored update timestamp, the viewer version and two URLs from string
            // resources to the download service.
            viewerPropsService.downloadViewerProperties(
                getViewerPropertiesUrl,
                getViewerProperties_update_at,
                getViewerVersion,
                getViewerPropertiesMessageUrl
            )
        }
    }

    //取得本地MonthlyServicesProperties
    fun refreshMonthlyServices() {
        viewModelScope.launch {
            monthlyServiceRepo.getMonthlyServices()
        }
    }

    //call subscription API
    fun syncIapPurchases( ) {

        // Billing is set up only when the stored "iab_sync_time" is judged over time by
        // UtilTools.checkOverTime; otherwise this call does nothing.
        val syncTime = SyncTimeUtils.getSyncTime("iab_sync_time")
        if (UtilTools.checkOverTime(syncTime)) {
            val context = getApplication<Application>().applicationContext

            billingManager = BillingManager(context, object : BillingManager.BillingManagerListener {
                override fun setupFinished() {
                    // The null check skips setup when the manager was already torn down, for
                    // example by onCleared, before setup finished.
                    if (billingManager != null) {
                        viewModelScope.launch {
                            // check if Google has listed my subscriptions
                            this@MainActivityViewModel.setupFinished()
                        }
                    }
                }

                override fun acknowledgeFinished() {
                    // Runs on the main thread so txInfoLiveData.value is read on the thread
                    // LiveData expects.
                    viewModelScope.launch(Dispatchers.Main) {

                        try {
                            // get acknowledge info from Google
                            val strInfos =
                                txInfoLiveData.value ?: ""
                            // Non-empty info goes to updateIapOrderStatus, which destroys the
                            // manager itself when it is done; only the empty case tears the
                            // manager down here.
                            if (strInfos.isNotEmpty()) {
                                updateIapOrderStatus(strInfos)
                            } else {
                                // Google does not have my subscription order...
                                if (billingManager != null) {
                                    billingManager!!.destroy()
                                }
                                billingManager = null
                            }
                        } catch (e: Exception) {
                            // Exceptions are logged, not rethrown. In that case the billing
                            // manager may stay alive until onCleared or doGetIapUidFail.
                            logTag?.let { LogUtils.e(it,e.message,e) }
                        }
                    }
                }
            })
        }
    }


    // Google will do subscription again if something went wrong.
    fun checkIapErrorRecord() {
        viewModelScope.launch {
            val util = IapSubscriptionUtil()
            val strFileNames =
                util.listFilesForFolder(getApplication<Application>().applicationContext)
            // Only the first listed record is handled in each call, so several stored records need
            // several housekeeping passes.
            if (strFileNames != null && strFileNames.size > 0) {
                val strJsonIapCanclePrepaidParams = util.readDecryptStrFromFile(
                        getApplication<Application>().applicationContext,
                    strFileNames[0]
                )

                // Companion info is read from a file named after the record plus "_companion";
                // with no companion info the record is left alone.
                val values = util.readCompanionInfo(
                        getApplication<Application>().applicationContext,
                    strFileNames[0] + "_companion"
                )

                if (null != values) {

                    // The decrypted parameters are force-unwrapped, so a record that exists but
                    // cannot be read ends this coroutine with an exception.
                    iapService.processSubscriptionsInBackground(
                        strJsonIapCanclePrepaidParams!!, CheckIapErrorRecordListener(this@MainActivityViewModel), strFileNames[0], values
                    )

                }
            }
        }
    }

    // 呼叫check if valid date time
    fun doInvalidDateTime(deliverId: String?, serviceCode: String?) {

        // Coroutine that will be canceled when the ViewModel is cleared.
        viewModelScope.launch {

            // The three-argument call resolves to the package-level doInvalidDateTime; a missing
            // deliverId or serviceCode is sent as "0".
            doInvalidDateTime(
                deliverId ?: "0",
                serviceCode ?: "0",
                this@MainActivityViewModel
            )
        }
    }

    // check all data(pending queue / subscription order/ purchase order.)
    fun doHouseKeeping( monthlyServices: List<MonthlyService>? ) {
        viewModelScope.launch {
            var houseKeeping = false
            val context = getApplication<Application>().applicationContext
                withContext(Dispatchers.IO){
                    // The package-level houseKeeping runs first, then the error-record check, and
                    // only after that the subscription date check.
                    com.ixvinix.myBook.viewmodel.houseKeeping(monthlyServices, this@MainActivityViewModel, Ref.BooleanRef(), context)

                    //監測確認訂閱pending資料並且重新呼叫mbsp（例如直接關機...etc）//if iap api failed, need to re-call mbsp api
                    checkIapErrorRecord()

                    val deliverId: String?
                    var serviceCode: String? = null

                    // 監測確認訂閱狀態是否需要更新.（例如借閱內容接近到期...etc）
                    if (monthlyServices != null && monthlyServices.isNotEmpty()) {
                        // Only the first monthly service is checked. Its service_code and app_Code
                        // become the serviceCode and deliverId for the date check.
                        serviceCode = monthlyServices[0].service_code
                        //抓月租書的code
                        deliverId = monthlyServices[0].app_Code
                        // Returning here skips the assignment below, so houseKeeping is published
                        // as false whenever there are monthly services; the member
                        // doInvalidDateTime starts its own coroutine and returns at once.
                        return@withContext doInvalidDateTime(deliverId, serviceCode)

                    }

                    houseKeeping = true
                }

            // Set after withContext returns, on the coroutine's main dispatcher, so setValue is
            // legal here.
            this@MainActivityViewModel.houseKeeping.value = houseKeeping
        }
    }


    fun getAccountInfoLiveData(): LiveData<JsonAccountInfo?> {
        return liveData {
            // Each call builds a new LiveData that fetches the account info once its first
            // observer starts it.
            emit(userProfileService.getUserAccountInfo())
        }

    }

    suspend fun getAccountInfo() = userProfileService.getUserAccountInfo()


    // updateIapOrderStatus subscription service order in Google queue
    private suspend fun updateIapOrderStatus( strTxInfos: String ) = withContext(Dispatchers.Default) {

        // The import alias processIapOrders points to the package-level updateIapOrderStatus, so
        // this private function does not call itself.
        if (!TextUtils.isEmpty(strTxInfos)) {
            processIapOrders(strTxInfos)
            // Reloads monthly services so any newly confirmed subscription appears in
            // monthlyServices.
            updateMonthlyService()
        }
        // destroy google billing
        doGetIapUidFail()
    }

    // call this function if something went wrong.
    internal fun doGetIapUidFail() {
        // Clearing the field after destroy keeps later callbacks, such as setupFinished, from
        // using a dead manager; any exception is logged.
        try {
            if (billingManager != null) {
                billingManager!!.destroy()
            }
            billingManager = null
        } catch (e: Exception) {
            logTag?.let { LogUtils.e(it,e.message,e) }
        }
    }

    internal fun genJsonIapSubscribeParamsStr(txInfos: List<TxInfo?>): String {
        val accountApiToken = AccountDataManager.token
        val accountIapToken = AccountDataManager.iapToken
        // LoginType.MOMO is sent as LoginType.TWMSSO; every other login type is passed through
        // unchanged. For example, when loginType equals LoginType.MOMO.text, the JSON carries
        // LoginType.TWMSSO.text.
        val loginType = if (AccountDataManager.loginType == LoginType.MOMO
                .text
        ) LoginType.TWMSSO.text else AccountDataManager.loginType
        val isLogin = AccountDataManager.isLogin()
        val userProfileID = ""
        val jsonIapSubscribeParams = JsonIapSubscribeParams(
            deviceID,
            accountApiToken,
            accountIapToken,
            loginType,
            "1",
            "0",
            txInfos,
            isLogin,
            userProfileID
        )
        // Gson serializes the fields of the params object into the string that is passed on to the
        // subscription calls.
        return Gson().toJson(jsonIapSubscribeParams)
    }


    private val _pageIntent = MutableLiveData<Intent>()
    /**
     * setPageIntent writes it with postValue, so an intent set from any thread reaches observers
     * on the main thread.
     */
    val pageIntent: LiveData<Intent> = _pageIntent

    // 檢查軟體版本
    fun fetchCheckVersionState() {
        // Coroutine that will be canceled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the object cached under "checkVersionState" on the IO dispatcher; a missing
            // object or one of another type leaves the state unchanged.
            getApplication<Application>().applicationContext.let {
                (FileUtils.getObject(it, "checkVersionState") as? CheckVersionState)
                    ?.let { checkVersionState ->
                        _checkVersionState.postValue(checkVersionState)
                    }
            }
        }
    }

    // 判斷無憂讀紀錄點進來且本地端有書籍存在
    fun getDownloadBooks(): LiveData<ArrayList<Book>> = liveData(Dispatchers.Default) {
        // When the service returns null, nothing is emitted and observers never receive a list.
        bookCaseService.getDownloadedBooks()?.let {
            val destList = ArrayList<Book>()
            it.forEach { book ->
                if (!UtilTools.containHouseKeepingBook(book.deliver_id)) {
                    destList.add(book)
                }
            }
            emit(destList)
        }
    }
    suspend fun updateMonthlyService() {
        // Runs the repository reload on the IO dispatcher and suspends the caller until it
        // finishes.
        withContext(Dispatchers.IO) {
            monthlyServiceRepo.getMonthlyServices()
        }
    }
    fun setPageIntent(intent: Intent?) {
        // A null intent is ignored, so observers keep the last intent they received.
        intent?.let { _pageIntent.postValue(it) }
    }



}
