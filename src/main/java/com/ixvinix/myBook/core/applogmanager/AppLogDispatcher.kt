/*
 * Sends one log string to the server as Base64 of its UTF-8 bytes without line breaks; the send is
 * skipped when Api.deliverWeb is null.
 */
package com.ixvinix.myBook.core.applogmanager

import android.util.Base64
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.foundation.util.LogUtils

class AppLogDispatcher {
    private val tagName: String = this.javaClass.simpleName

    suspend fun dispatchLogToServer(logData: String?): Int {
        try {
            logData ?: return 0
            val appLog: String = Base64.encodeToString(
                logData.toByteArray(charset("utf-8")), Base64.NO_WRAP
            )
            Api.deliverWeb?.appLog(appLog)
        } catch (e: Exception) {
            LogUtils.e(tagName, e.message, e)
        }
        // Returns 0 whether the data was null, sent or failed; errors are only logged.
        return 0
    }
}
