/*
 * Background job service that either stores a log line in the local database or uploads stored
 * logs, chosen by the "requestId" extra. Callers pass an Intent to enqueueWork, and onHandleWork
 * later runs it on the job's background thread. It blocks that thread on a coroutine until the
 * insert or upload finishes. A "record" request with non-empty "data" is timestamped and inserted
 * through AppLogService. A "dispatch" request, only while the network is reported connected, hands
 * a new AppLogDispatcher to the service's upload; other requests do nothing, and failures are
 * logged, not thrown.
 */
package com.ixvinix.myBook.core.applogmanager

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.app.MyBookJobIntentService
import com.ixvinix.myBook.core.common.constant.MyBookConstants
import com.ixvinix.myBook.core.service.AppLogService
import com.ixvinix.myBook.core.service.IAppLogService
import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.AppLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class AppLogTrackService : MyBookJobIntentService() {
    private var appLogDispatcher: AppLogDispatcher? = null
    private var mIAppLogService: IAppLogService? = null

    companion object {
        const val REQUEST_RECORD = "record"
        const val REQUEST_DISPATCH = "dispatch"

        /**
         * Exceptions while enqueuing are printed and dropped, so the caller is not told when work
         * was not queued; the fixed job ID keeps all work for this service in one queue.
         */
        fun enqueueWork(context: Context, work: Intent) {
            try {
                JobIntentService.enqueueWork(
                    context,
                    AppLogTrackService::class.java, MyBookConstants.APP_LOG_SERVICE_ID,
                    work
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onHandleWork(intent: Intent) {
        // onHandleWork waits until the insert or send, run on Dispatchers.Default, has
        // finished.
        runBlocking(Dispatchers.Default) {
            try {
                LogUtils.d(this.javaClass.simpleName, "Service Started!")
                // A new service object is created for every work item rather than reused.
                mIAppLogService = AppLogService()
                val logData = intent.getStringExtra("data")
                val requestId = intent.getStringExtra("requestId")
                // A "record" request with null or empty data falls through to the dispatch check,
                // and since its requestId is not "dispatch" it does nothing.
                if (!logData.isNullOrEmpty() && requestId == REQUEST_RECORD) {
                    LogUtils.d(this.javaClass.simpleName, "REQUEST_RECORD")
                    try {
                        val sdf =
                            SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()) //年月日时分秒
                        // Produces a 14-digit local-time stamp with no separators, stored
                        // alongside the log text.
                        val currentDate: String = sdf.format(Date(System.currentTimeMillis()))
                        val log = AppLog(null, logData, currentDate)
                        mIAppLogService!!.insertLog(log)
                    } catch (e: Exception) {
                        LogUtils.w(this.javaClass.simpleName, e.message, e)
                    }
                } else if (requestId == REQUEST_DISPATCH) {
                    // When there is no connection the dispatch request is dropped; this service
                    // does not queue it again.
                    if (NetworkStatusMonitor.isConnected()) {
                        LogUtils.d(this.javaClass.simpleName, "REQUEST_DISPATCH")
                        try {
                            appLogDispatcher = AppLogDispatcher()
                            mIAppLogService!!.sendAppLogToServer(appLogDispatcher = appLogDispatcher!!)
                        } catch (e: Exception) {
                            LogUtils.w(this.javaClass.simpleName, e.message, e)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(this.javaClass.simpleName, e.message, e)
            }
        }
    }
}
