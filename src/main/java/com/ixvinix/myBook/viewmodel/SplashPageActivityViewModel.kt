/*
 * Drives the splash screen's startup work. It runs account sync on the application scope, checks
 * the app version and turns the result into a CheckVersionState on checkVersionLiveData, and
 * downloads viewer properties and cooperation company info, returning both through callbacks. It
 * also records one launch event to analytics and the app log, with company launches and other
 * launches going through separate methods. Those methods write the shared
 * AnalyticsUtil.customDimensionMap and AppLogTracker.launchType before sending, so every value
 * must be set before sendGAScreenView is called.
 */
package com.ixvinix.myBook.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.bean.CheckVersionState
import com.ixvinix.myBook.bean.ResultForGetViewSettings
import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.StartupTrace
import com.ixvinix.myBook.core.task.CheckVersionUtil
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.repository.HomeCategoryRepo
import com.ixvinix.myBook.service.ISplashService
import com.ixvinix.myBook.service.IViewerPropertiesService
import com.ixvinix.myBook.service.ViewerPropertiesService
import com.ixvinix.myBook.util.SyncUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonCoCompanyInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class SplashPageActivityViewModel (
    private val splashService: ISplashService,
    private val viewerPropsService: IViewerPropertiesService = ViewerPropertiesService()
) : ViewModel() {

    companion object {
        /**
         * Upper bound for the whole background sync. Past this limit the sync is cancelled and the
         * result is dropped without an error.
         */
        private const val SYNC_BACKGROUND_TIMEOUT_MS = 60_000L
    }

    /**
     * Taken straight from NetworkStatusMonitor, so every observer sees the same process-wide
     * connectivity value.
     */
    val networkConnectedLiveData: LiveData<Boolean> =
        NetworkStatusMonitor.isNetworkConnectedLiveData()
    /**
     * Receives exactly one state per checkVersion call, posted from whichever branch of the when
     * below matches.
     */
    val checkVersionLiveData = MutableLiveData<CheckVersionState>()


    /**
     * 在背景執行同步，避免阻塞 UI 執行緒（ANR）
     * 使用 Application.applicationScope 確保同步操作不會因 Activity 結束而中斷
     * 加入超時保護機制，避免長時間卡住背景執行緒
     */
    fun syncReadingInfoInBackground() {
        CoreApplication.applicationScope.launch {
            // If the limit is reached, withTimeoutOrNull cancels syncReadingInfo and returns null.
            // Nothing is rethrown and nothing is retried.
            withTimeoutOrNull(SYNC_BACKGROUND_TIMEOUT_MS) {
                syncReadingInfo()
            }
        }
    }

    /**
     * Has no timeout of its own and returns at once when logged out. With auto sync on it runs a
     * full sync; otherwise it uploads only when a first sync is still needed, and it does nothing
     * in any other case.
     */
    internal suspend fun syncReadingInfo() {
        if (!AccountDataManager.isLogin()) return
        if (AccountDataManager.getIsAutoSyncData()) {
            StartupTrace.mark("SyncUtils.syncAll 開始")
            SyncUtils.syncAll()
            StartupTrace.mark("SyncUtils.syncAll 結束")
        } else {
            if (AccountDataManager.checkIsNeedFirstSync()) {
                StartupTrace.mark("SyncUtils.onlyFirstUpload 開始")
                SyncUtils.onlyFirstUpload()
                StartupTrace.mark("SyncUtils.onlyFirstUpload 結束")
            }
        }
    }

    fun checkVersion(context: Context, ignoreNormalUpdate: Boolean) {
        viewModelScope.launch {
            // This child coroutine hydrates the cache on IO while the version request runs. The
            // version check does not wait for it.
            launch(Dispatchers.IO) {
                HomeCategoryRepo.getInstance().hydrateBookMapFromCache()
            }
            StartupTrace.mark("網路 checkVersion (CheckVersionUtil.execute) 開始")
            val result = CheckVersionUtil.execute(context, ignoreNormalUpdate)
            StartupTrace.mark("網路 checkVersion 結束")
            // Branch order matters: a timeout wins first, then a missing URL or version means
            // NoUpdate. Because of this, the non-null assertions below are reached only when both
            // strings are non-empty.
            when {
                result.isHasTimeOutError -> {
                    checkVersionLiveData.postValue(CheckVersionState.Timeout(result.serverStatus))
                }

                result.apkDlUrl.isNullOrEmpty() || result.version.isNullOrEmpty() -> {
                    checkVersionLiveData.postValue(CheckVersionState.NoUpdate(result.serverStatus))
                }

                else -> {
                    when (result.forceUpdate) {
                        "1" -> checkVersionLiveData.postValue(
                            CheckVersionState.ForceUpdate(
                                result.version!!, result.apkDlUrl!!, result.serverStatus
                            )
                        )

                        "0" -> {
                            // Reads the leading character of the version as a digit. For example,
                            // "5.2.1" gives 5 and flag 0, "6.0" gives 6 and flag 1, and "v6" gives
                            // null, which becomes 0 and flag 0. The substring cannot fail because
                            // an empty version was already routed to NoUpdate.
                            val first = result.version?.substring(0, 1)?.toIntOrNull() ?: 0
                            checkVersionLiveData.postValue(
                                CheckVersionState.NormalUpdate(
                                    result.apkDlUrl!!,
                                    result.version!!,
                                    if (first < 6) 0 else 1,
                                    result.serverStatus
                                )
                            )
                        }

                        else -> {
                            // A forceUpdate that is neither "1" nor "0" is reported as Error,
                            // unless ebookError is "1", in which case it is treated as NoUpdate.
                            if (result.ebookError != "1") {
                                checkVersionLiveData.postValue(CheckVersionState.Error(result.serverStatus))
                            } else {
                                checkVersionLiveData.postValue(CheckVersionState.NoUpdate(result.serverStatus))
                            }
                        }
                    }
                }
            }
        }
    }

    fun getViewerProperties(
        baseUrl: String,
        syncTime: String,
        version: String,
        messageUrl: String,
        callback: (ResultForGetViewSettings) -> Unit
    ) {
        viewModelScope.launch {
            StartupTrace.mark("downloadViewerProperties 網路請求 開始")
            val resultForGetViewSettings = viewerPropsService.downloadViewerProperties(
                baseUrl,
                syncTime,
                version,
                messageUrl
            )
            StartupTrace.mark("downloadViewerProperties 網路請求 結束")

            // 首頁分類更新改在 applicationScope 非同步執行，不延後 callback
            CoreApplication.applicationScope.launch {
                HomeCategoryRepo.getInstance().updateFromApiByLayerOneIndex(1)
            }
            // Runs on viewModelScope's main dispatcher after the download finishes. If the
            // ViewModel is cleared first, the coroutine is cancelled and the callback never runs.
            callback(resultForGetViewSettings)
        }
    }

    fun getCooperationCompanyInfo(callback: (JsonCoCompanyInfo?) -> Unit) {
        viewModelScope.launch {
            // The service delivers the result through the callback. The call sits inside
            // viewModelScope, so clearing the ViewModel cancels it.
            splashService.getCooperationCompanyInfo(callback)
        }
    }

    fun sendGA(context: Context, companyInfo: JsonCoCompanyInfo) {
        // The source dimension is written only for a non-empty companyId. Otherwise any value
        // already in the map is left in place.
        companyInfo.response?.companyId?.takeIf { it.isNotEmpty() }?.let { companyId ->
            AnalyticsUtil.customDimensionMap["source"] = companyId
        }

        // A null companyId still produces a value here, because the template renders it as
        // "廠商開啟_null".
        val openTypeText = "廠商開啟_" + companyInfo.response?.companyId
        AnalyticsUtil.customDimensionMap["openType"] = openTypeText

        // properties 有存 KEY_AD_ID 才加入 adid
        val adId = PropertiesModel.getPropertiesValue("KEY_AD_ID")
        adId?.takeIf { it.isNotEmpty() }?.let {
            AnalyticsUtil.customDimensionMap.put("adid", it)
        }
        // Must run last so the screen view carries the source, openType and adid dimensions set
        // above.
        AnalyticsUtil.sendGAScreenView(context, "/myBook", "")
    }

    fun sendAppLog(context: Context, companyInfo: JsonCoCompanyInfo) {
        // For example, companyId "A1" gives "company_A1", and a null companyId gives
        // "company_null".
        AppLogTracker.launchType = "company_${companyInfo.response?.companyId}"
        val adId = PropertiesModel.getPropertiesValue("KEY_AD_ID")
        AppLogTracker.recordAppLog(
            context, "INFO",
            "launch",
            "",
            AppLogRecordBuilder.EventBuilder()
                .setAdId(adId)
                .setCompanyId(companyInfo.response?.companyId)
                .setCompanyUserId(companyInfo.response?.companyUserId)
                .build()
        )
    }

    /**
     * sendGAScreen sets AppLogTracker.launchType before the launch event is recorded.
     */
    fun notFromCompany(context: Context, intent: Intent) {
        sendGAScreen(context, intent)
        sendLaunchAppLog(context)
    }

    private fun sendGAScreen(context: Context, intent: Intent) {
        AppLogTracker.launchType = "user"
        val source: String?
        var openType = "自行開啟"
        // Intent.getScheme comes from the data URI, so a non-null scheme means intent.data is
        // non-null. Only "twmebook" switches openType; any other scheme keeps the default user
        // launch but still reads the source parameter.
        if (intent.scheme != null) {
            if (intent.scheme == "twmebook") {
                openType = "scheme開啟"
                AppLogTracker.launchType = "scheme"
            }
            source = intent.data!!.getQueryParameter("")
        } else {
            // Without a scheme, the launch counts as push only when the extras contain
            // PAYLOADEXTRA.
            if (intent.extras != null && intent.extras!!.containsKey("PAYLOADEXTRA")) {
                openType = "push開啟"
                AppLogTracker.launchType = "push"
            }
            // An empty source means the source dimension below is not written.
            source = ""
        }
        source?.takeIf { it.isNotEmpty() }?.let {
            AnalyticsUtil.customDimensionMap["source"] = it
        }

        // properties 有存 KEY_AD_ID 才加入 adid
        val adId = PropertiesModel.getPropertiesValue("KEY_AD_ID")

        adId?.takeIf { it.isNotEmpty() }?.let {
            AnalyticsUtil.customDimensionMap.put("adid", it)
        }

        // openType is overwritten on every call, unlike source and adid, which keep their earlier
        // values when absent.
        AnalyticsUtil.customDimensionMap["openType"] = openType

        AnalyticsUtil.sendGAScreenView(context, "/myBook", "")
    }


    /**
     * Sends the ad id alone, which may be null, with no company fields, unlike sendAppLog.
     */
    private fun sendLaunchAppLog(context: Context) {
        val adId = PropertiesModel.getPropertiesValue("KEY_AD_ID")
        AppLogTracker.recordAppLog(
            context, "INFO",
            "launch",
            "",
            AppLogRecordBuilder.EventBuilder()
                .setAdId(adId)
                .build()
        )
    }


    @Suppress("unused")
    suspend fun getPreviousVersion(deviceID: String?) {
        withContext(Dispatchers.IO) {
            var previousVersion = ""
            // When deliverWeb is null the response is null and falls to the else branch. In that
            // case nothing is stored and the log line shows an empty version.
            val apiResponseGetVersion = Api.deliverWeb?.getVersion(deviceID)

            when (apiResponseGetVersion) {
                is ApiResponse.Success -> {
                    // A Success carrying null data stores an empty string as the previous version.
                    previousVersion = apiResponseGetVersion.data ?: ""
                    PropertiesModel.setPropertiesValue(
                        "KEY_PREVIOUS_APP_VERSION",
                        previousVersion
                    )
                }

                else -> {}
            }
            // Logged in every outcome, including failed or skipped calls.
            LogUtils.d("SplashPageActivity", "getPreviousVersion = $previousVersion ")
        }
    }

}
