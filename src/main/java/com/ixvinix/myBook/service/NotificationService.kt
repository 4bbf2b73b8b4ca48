/*
 * Posts msgId and pushToken to a caller-supplied URL on Dispatchers.IO, reads the response body
 * and records an app log for the outcome. A null URL makes the whole call do nothing. Status 200
 * parses the body with Gson and logs OK. Statuses 204, 400 and 500 log FAIL with the code and
 * message, and any other status records no app log. Failures inside the request are caught and
 * only written to the log.
 */
package com.ixvinix.myBook.service

import android.content.Context
import com.google.gson.Gson
import com.ixvinix.myBook.core.api.URLConnFactory
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.bean.JsonReceivedNotification
import com.ixvinix.myBook.foundation.util.LogUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * mContext is used only to record app logs.
 */
class NotificationService(private val mContext: Context) : INotificationService {

  internal val TAG = NotificationService::class.java.simpleName

  override suspend fun sendReceivedNotification(strUrl: String?, msgId: String?, pushToken: String?) {
    withContext(Dispatchers.IO) {
      if (strUrl != null) {
        LogUtils.v(TAG, "enter sendReceivedNotification()")

        // Used only for the duration written to the exit log.
        val startTime = System.currentTimeMillis()
        val params = HashMap<String, String?>()
        params["msgId"] = msgId
        params["pushToken"] = pushToken

        var resultModel: JsonReceivedNotification? = null
        var exception: Exception? = null
        try {
          val conn = URLConnFactory.getInstance().post(strUrl, params)
          val httpStatus = conn.responseCode
          val message = conn.responseMessage
          // A 4xx/5xx body comes on the error stream (null without one): getInputStream throws for it.
          val reader = BufferedReader(InputStreamReader((if (httpStatus < HttpURLConnection.HTTP_BAD_REQUEST) conn.inputStream else conn.errorStream) ?: "".byteInputStream()))
          val result = StringBuffer()
          var line = ""
          // readLine strips line breaks, so a multi-line body is joined with no separators. The
          // also call stores each non-null line before the null check.
          while (reader.readLine()?.also { line = it } != null) {
            result.append(line)
          }
          val endTime = System.currentTimeMillis()
          LogUtils.v(
            TAG,
            "exit sendReceivedNotification(), duration= " + (endTime - startTime) + " ms. httpStatus= " + httpStatus
          )
          // Only four statuses are matched. A 401 or 404, for example, falls through with no app
          // log, and resultModel stays null.
          when (httpStatus) {
            HttpURLConnection.HTTP_NO_CONTENT -> {
              LogUtils.d(TAG, "HTTP_NO_CONTENT")
              // A 204 is recorded as FAIL here, and no body is parsed.
              processFailAppLog(strUrl, params.toString(), "" , httpStatus, message)
            }
            HttpURLConnection.HTTP_OK -> {
              val body = result.toString()
              // A malformed body makes Gson throw, and the generic catch handles it. An empty body
              // yields null.
              resultModel =
                Gson().fromJson<JsonReceivedNotification>(body, JsonReceivedNotification::class.java)
              processOKAppLog(strUrl, params.toString(), "")
            }
            HttpURLConnection.HTTP_INTERNAL_ERROR -> {
              LogUtils.d(TAG, "HTTP_INTERNAL_ERROR")
              processFailAppLog(strUrl, params.toString(), "" , httpStatus, message)
            }
            HttpURLConnection.HTTP_BAD_REQUEST -> {
              LogUtils.d(TAG, "HTTP_BAD_REQUEST")
              processFailAppLog(strUrl, params.toString(), "" , httpStatus, message)
            }
          }
        } catch (e: IOException) {
          // An IOException is only logged; it is not kept in exception.
          LogUtils.d(TAG, e.message)
        } catch (e: Exception) {
          exception = e
          LogUtils.d(TAG, exception.message)
        }

        // Prints the server description only after a 200 with a parsable body; otherwise it prints
        // "No Result!".
        LogUtils.i(TAG, resultModel?.description ?: "No Result!")

      }
    }
  }

  /**
   * Records an INFO callAPI event with status OK; the header argument is passed through as given.
   */
  internal fun processOKAppLog(apiName: String, apiParams: String, apiHeader: String) {
    val appLog = AppLogRecordBuilder.EventBuilder()
      .setAPIname(apiName)
      .setAPIparams(apiParams)
      .setAPIheader(apiHeader)
      .setAPIstatus("OK")
      .build()
    AppLogTracker.recordAppLog(mContext, "INFO", "callAPI", "", appLog)
  }

  /**
   * Same as processOKAppLog, but with status FAIL, the HTTP code as text and a message that may be
   * null.
   */
  internal fun processFailAppLog(apiName: String, apiParams: String, apiHeader: String, errorCode: Int, errorMsg: String?) {
    val appLog = AppLogRecordBuilder.EventBuilder()
      .setAPIname(apiName)
      .setAPIparams(apiParams)
      .setAPIheader(apiHeader)
      .setAPIstatus("FAIL")
      .setErrorCode(errorCode.toString())
      .setErrorMsg(errorMsg)
      .build()
    AppLogTracker.recordAppLog(mContext, "INFO", "callAPI", "", appLog)
  }

}
