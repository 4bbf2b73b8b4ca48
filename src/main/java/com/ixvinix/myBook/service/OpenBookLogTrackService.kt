package com.ixvinix.myBook.service

import android.content.Context
import android.content.Intent
import androidx.core.app.MyBookJobIntentService
import com.ixvinix.myBook.foundation.util.LogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Sending open book log service
 * Get open book log from database and send to server
 *
 */

class OpenBookLogTrackService : MyBookJobIntentService() {

    private var mIOpenBookLogService: IOpenBookLogService? = null
    private var mIReadingActivityService: IReadingActivityService? = null

    override fun onCreate() {
        super.onCreate()
        LogUtils.v(TAG, "=== Start Send OpenBookLog === ")
        initService()
    }

    override fun onHandleWork(intent: Intent) {
        // The send runs in GlobalScope, so onHandleWork returns before it completes.
        GlobalScope.launch {
            val log = mIOpenBookLogService?.getOneLog() ?: return@launch
            val response = mIReadingActivityService?.sendOpenBookRecord(log.id, log.deliver_id)
                ?: return@launch
            if (response.status == "ok") {
                mIOpenBookLogService?.deleteById(response.id!!)
            } else {
                return@launch
            }
            // Re-enqueues itself after each accepted send, so logs are sent one per run until getOneLog
            // or sendOpenBookRecord yields null, or the server does not answer ok.
            enqueueWork(this@OpenBookLogTrackService, Intent())
        }
    }

    private fun initService() {
        mIOpenBookLogService = OpenBookLogService()
        mIReadingActivityService = ReadingActivityService()
    }

    companion object {
        private val TAG = OpenBookLogTrackService::class.java.name

        /**
         * Uses job id 4000. Any enqueue failure is only logged, so callers never see it.
         */
        fun enqueueWork(context: Context, intent: Intent) {
            try {
                MyBookJobIntentService.enqueueWork(
                    context,
                    OpenBookLogTrackService::class.java,
                    4000,
                    intent
                )
            } catch (e: Exception) {
                LogUtils.w(TAG, "enqueue work fail")
            }

        }
    }
}
