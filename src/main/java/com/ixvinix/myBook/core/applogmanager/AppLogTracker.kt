/*
 * Builds app log entries and hands them to a background work service. recordAppLog collects
 * device, carrier, IP and network details on a Default-dispatcher coroutine. JsonAppLog combines
 * those details with the caller's level, key, event and parameters into a string. That string is
 * enqueued on AppLogTrackService with requestId "record". dispatchAppLog enqueues a separate
 * "dispatch" request, but only when AppLogService reports a size above zero. The constants give
 * callers shared names for levels, main and sub categories, error reasons and launch sources, and
 * every failure inside these steps is logged rather than thrown.
 */
package com.ixvinix.myBook.core.applogmanager

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager

import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.common.util.NetworkUtils
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.service.AppLogService
import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor
import com.ixvinix.myBook.foundation.util.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Dest: 執行 AppLogTracker.recordAppLog() 時，取得 application context
 */

object AppLogTracker {

    /**
     * Tag for every LogUtils message here, taken from the runtime class's simple name.
     */
    private val logTag = this::class.java.simpleName

    //for FB Login Error Code
    const val FB_LOGIN_CANCEL = "998"
    const val FB_LOGIN_FAIL = "997"
    const val FB_LOGIN_API_FAIL = "999"

    //temp_status
    const val STATUS_NULL = "NULL"
    const val STATUS_OK = "OK"
    const val STATUS_FAIL = "FAIL"
    const val STATUS_CANCEL = "CANCEL"
    const val STATUS_SUCCESS = "SUCCESS"

    //Log Category
    const val SUB_FAVORITE = "clickFavorite"
    const val SUB_CLICK = "click"
    const val SUB_NOTE = "note"
    const val SUB_HIGHLIGHT = "highlight"
    const val SUB_CHAPTER = "chapter"
    const val SUB_CLICK_TOC = "clickToc"
    const val SUB_CLICK_TOC_TITLE = "clickTocTitle"
    const val SUB_CLICK_TOC_PIC = "clickTocPic"
    const val SUB_ARTICLE = "article"
    const val SUB_CLICK_PIC = "clickPic"
    const val SUB_ORAL_PLAY = "oralPlay"
    const val SUB_CLICK_BUY = "clickBuy"
    const val SUB_VIDEO_PLAY = "videoPlay"
    const val SUB_MP3_PLAY = "mp3Play"
    const val SUB_LOGIN_FB = "fb"
    const val SUB_LOGIN_GOOGLE = "google"
    const val SUB_LOGIN_TWM = "twm"

    const val SUB_DOWNLOAD_FAIL = "fail"
    const val SUB_DOWNLOAD_CANCEL = "cancel"
    const val SUB_DOWNLOAD_RETRY = "retry"
    const val SUB_DOWNLOAD_FINISH = "finish"
    const val SUB_DOWNLOAD_MANUAL_PAUSE = "manualPause"
    const val SUB_DOWNLOAD_FAIL_NO_DATA = "failNoData"
    const val SUB_DOWNLOAD_WAITING = "waiting"
    const val SUB_DOWNLOAD_DOWNLOADING = "downloading"

    const val SUB_OPEN_BOOK = "openBook"
    const val SUB_OPEN_FAIL = "openFail"
    const val SUB_CLOSE_BOOK = "closeBook"

    const val SUB_BOOKMARK = "bookmark"
    const val SUB_TEXTMODE = "textMode"

    const val SUB_TURN_PAGE = "turnPage"
    const val SUB_ONLINE_READ = "onlineRead"
    const val SUB_CLICK_VIDEO = "clickVideo"
    const val SUB_SMIL_PLAY = "smilPlay"
    const val SUB_CLICK_LASTBUY = "clickLastBuy"

    const val SUB_BINNTOMOMO_LOGIN = "login"
    const val SUB_BINNTOMOMO_REGISTER = "register"

    const val SUB_SHARE_FROM_EPUB = "shareFromEpub"
    const val SUB_SHARE_FROM_PDF = "shareFromPdf"
    const val SUB_SHARE_FROM_TEXT = "shareFromText"
    const val SUB_SHARE_FROM_VIDEO = "shareFromVideo"

    const val SUB_READING_MODE_GO_TO_BACKGROUND = "goToBackground"
    const val SUB_READING_MODE_FROM_BACKGROUND = "fromBackground"

    //MAIN CATEGORY
    const val MAIN_PURCHASE = "purchase"
    const val MAIN_REDEEM = "redeem"
    const val MAIN_SUBSCRIBE = "subscribe"
    const val MAIN_IAP_SUBSCRIBE = "iapSubscribe"

    //MAIN CATEGORY
    const val MAIN_BIND_TO_MOMO = "bindToMOMO"

    const val MAIN_LAUNCH = "launch"
    const val MAIN_MARKETING_PAGE = "marketingPageClick"
    const val MAIN_CHECK_DOMAIN = "checkDomain"
    const val MAIN_COMMON_ERROR = "commonError"

    const val MAIN_DOWNLOAD = "download"

    const val MAIN_LOGIN = "login"
    const val MAIN_REGISTER = "register"
    const val MAIN_REMOVE_DEVICE = "removeDevice"

    const val MAIN_READING_MODE = "readingMode"

    const val MAIN_CALLAPI = "callAPI"

    const val MAIN_VIDEO_PLAY = "videoPlay"

    const val MAIN_RECEIVE_SCHEME = "receiveScheme"
    const val MAIN_RECEIVE_PUSH = "receivePush"

    const val DEBUG = "DEBUG"
    const val INFO = "INFO"
    const val WARNING = "WARNING"
    const val ERROR = "ERROR"
    const val FATAL = "FATAL"

    const val ERROR_REASON_STORAGE = "storage"
    const val ERROR_REASON_CONNECTION = "connection"
    const val ERROR_REASON_EXCEPTION = "exception"
    const val ERROR_REASON_SERVER_RESPONSE = "serverResponse"

    var stackTraceForCommonErrorOOM = ""

    // LAUNCH_FROM
    const val LAUNCH_FROM_COMPANY = "company_"
    const val LAUNCH_FROM_PUSH = "push"
    const val LAUNCH_FROM_SCHEME = "scheme"
    const val LAUNCH_FROM_USER = "user"

    @JvmField var launchType: String? = null

    /**
     * Read on every access, so the default context arguments below resolve the application context
     * at call time, not when the object is first initialised.
     */
    private val ctx: Context
        get() = CoreApplication.coreApplicationContext

    /**
     * Returns at once, and all the work runs on GlobalScope. The caller never waits, and
     * cancelling the caller's own scope does not stop the work. Because each call gets its own
     * coroutine on a shared pool, two quick calls may reach the service in either order. Entries
     * whose "name" parameter is the log upload path are skipped.
     */
    fun recordAppLog(
        context: Context = ctx,
        logLevel: String,
        appKey: String,
        appEvent: String?,
        eventParamGroup: Map<String, String>
    ) {
        GlobalScope.launch(Dispatchers.Default) {
            try {
                // the log upload API itself is not recorded
                if (eventParamGroup["name"] == "/DeliverWebV30/log") return@launch
                // Picks the pad or phone string resource as the device type field.
                val isTablet = UtilTools.isTablet(context)
                val deviceType = if (isTablet) {
                    context.getString(R.string.device_type_pad)
                } else {
                    context.getString(R.string.device_type_phone)
                }

                // If the system service is unavailable, this cast throws and the catch below drops
                // the whole entry.
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val carrierName = telephonyManager.networkOperatorName
                // Both network fields come from the same getNetworkType call, and each is null
                // when that call returns null; they fill two separate setCommonLog parameters.
                val networkType = NetworkStatusMonitor.getNetworkType()?.title
                val ipAddress = NetworkUtils.getIPAddress(true)
                val appLogNetworkType = NetworkStatusMonitor.getNetworkType()?.title

                val appLogBuilder = JsonAppLog()
                appLogBuilder.setCommonLog(
                    deviceType, carrierName, ipAddress, appLogNetworkType, networkType,
                    ""
                )
                // Screen orientation is read here, on the background coroutine, so it reflects the
                // state when this line runs rather than when recordAppLog was called.
                appLogBuilder.setActionItems(
                    UtilTools.getScreenOrientation(context),
                    logLevel,
                    appKey,
                    appEvent,
                    eventParamGroup,
                )
                val appLog = appLogBuilder.getAppLog()

                LogUtils.d(logTag, "generateAppLog= $appLog")
                // A null result from getAppLog makes the non-null assertion throw, so the entry is
                // logged as an error and never enqueued.
                startAppLogServiceRecord(context, appLog!!)
            } catch (e: Exception) {
                LogUtils.e(logTag, e.message, e)
            }
        }
    }

    /**
     * The parameter named logDate carries the serialized log string. It travels under the "data"
     * extra together with requestId "record", which the service receives.
     */
    private fun startAppLogServiceRecord(context: Context, logDate: String) {
        try {
            // The Intent has no component or action set; only its extras are filled here before it
            // is passed to enqueueWork.
            val intent = Intent().apply {
                putExtra("data", logDate)
                putExtra("requestId", "record")
            }

            AppLogTrackService.enqueueWork(context, intent)
        } catch (e: Exception) {
            LogUtils.e(logTag, e.message, e)
        }
    }

    /**
     * Safe to call from the main thread, because the size check runs on a background coroutine.
     */
    fun dispatchAppLog(context: Context = ctx) {
        startAppLogServiceDispatch(context)
    }

    private fun startAppLogServiceDispatch(context: Context) {
        GlobalScope.launch(Dispatchers.Default) {
            try {
                val appLogService = AppLogService()
                // A null size counts as 0L, so no dispatch is queued. For example, a size of 0 or
                // null skips the enqueue, while a size of 3 logs "dispatchAppLog size=3" and
                // queues one dispatch request.
                val size = appLogService.getSize() ?: 0L
                if (size > 0L) {
                    LogUtils.d(logTag, "dispatchAppLog size=$size")
                    // Unlike a record request, this Intent carries only the requestId extra and no
                    // "data" extra.
                    val intent = Intent().apply {
                        putExtra("requestId", "dispatch")
                    }
                    AppLogTrackService.enqueueWork(context, intent)
                }
            } catch (e: Exception) {
                // Errors from creating AppLogService, reading its size or enqueueing the work all
                // end here, and no dispatch happens for that call.
                LogUtils.e(logTag, e.message, e)
            }
        }
    }
}
