/*
 * Implements the API logging hooks. startTrace records a start time and opens a Firebase HTTP
 * metric and trace, and returns them in an ApiTraceInfo that endTrace must receive back. endTrace
 * logs the elapsed milliseconds and closes both with the response code and payload size.
 * sendAppLog turns a finished request and its ApiResponse into an app log event built from the URL
 * path, the flattened headers and either the query string or the body text.
 */
package com.ixvinix.myBook.core.api

import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.service.FirebaseService
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.logging.ILogger
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import java.io.IOException
import java.io.UnsupportedEncodingException

class DefaultLogger : ILogger {

    @Throws(UnsupportedEncodingException::class)
    override fun startTrace(url: String, apiName: String, method: String): ILogger.ApiTraceInfo {
        val startTime = System.currentTimeMillis()

        /*
        Firebase Performance metrics and Timing
         */
        val metric = FirebaseService.startHttpMetrics(url, method)
        val trace = FirebaseService.startHttpTrace(apiName, method)

        return ILogger.ApiTraceInfo(apiName, startTime, metric, trace)
    }

    /**
     * Elapsed time is the wall-clock difference from traceInfo.startTime; a start of 1000 and an
     * end of 1250 logs 250 ms.
     */
    override fun endTrace(traceInfo: ILogger.ApiTraceInfo, responseCode: Int?, payloadData: Long?) {
        LogUtils.d(
            javaClass.simpleName,
            "callApi " + traceInfo.apiName + " takes " +
                    (System.currentTimeMillis() - traceInfo.startTime) + " ms"
        )

        FirebaseService.stopHttpMetrics(traceInfo.metric, responseCode, payloadData)
        FirebaseService.stopHttpTrace(traceInfo.trace, responseCode, payloadData)
    }

    override fun <T> sendAppLog(request: Request, response: ApiResponse<T>) {
        val apiName = request.url.toUrl().path
        // Headers.toString puts each header on its own line; trimming and replacing the newlines
        // with spaces yields one line, so two headers become "A: 1 B: 2".
        val apiHeader = request.headers.toString().trim { it <= ' ' }.replace("\\n".toRegex(), " ")
        val apiParams = generateAppLogParam(request)

        when (response) {
            is ApiResponse.Success -> {
                // A success with any code other than 200 records nothing, and response types other
                // than Success and Failure are ignored as well.
                if (response.responseCode == 200) {
                    processOKAppLog(apiName!!, apiParams, apiHeader)
                }
            }
            is ApiResponse.Failure -> {
                val errorCode = response.responseCode!!
                // The message falls back from the error's message to the response description and
                // then to an empty string.
                val errorMsg = response.error?.message
                    ?: response.desc ?: ""

                processFailAppLog(apiName!!, apiParams, apiHeader, errorCode, errorMsg)
            }
            else -> {}
        }
    }

    /**
     * 取得要記錄於App Log裡面的Request參數資訊
     *
     * @param request
     * @return String
     */
    private fun generateAppLogParam(request: Request): String {
        var urlParams = ""
        var bodyParams = ""
        val query = request.url.toUrl().query

        if (!query.isNullOrEmpty()) {
            urlParams = query
        }
        val reqBody = request.body
        val bodyParam = bodyToString(reqBody)

        if (!bodyParam.isEmpty()) {
            bodyParams = bodyParam
        }

        // Only one source is kept: a query alone or a body alone is returned, while both present
        // or both absent gives an empty string; a URL ending "?a=1" with no body yields "a=1".
        if (!urlParams.isNullOrEmpty() && !bodyParams.isEmpty()) {
            return ""
        } else if (!urlParams.isNullOrEmpty() && bodyParams.isEmpty()) {
            return urlParams
        } else if (urlParams.isNullOrEmpty() && !bodyParams.isEmpty()) {
            return bodyParams
        } else {
            return ""
        }
    }

    /**
     * 機結OK的AppLog
     *
     * @param apiName
     * @param apiParams
     * @param apiHeader
     */
    private fun processOKAppLog(apiName: String?, apiParams: String?, apiHeader: String?) {
        val context = CoreApplication.coreApplicationContext
        val logKVMap = AppLogRecordBuilder.EventBuilder()
            .setAPIname(apiName)
            .setAPIparams(apiParams)
            .setAPIheader(apiHeader)
            .setAPIstatus("OK")
            .build()


        // Success and failure entries share level INFO and event callAPI and differ only in the
        // status and error fields set on the builder.
        AppLogTracker.recordAppLog(context,
            "INFO", "callAPI", "", logKVMap)
    }

    /**
     * 機結Fail的AppLog
     * @param apiName
     * @param apiParams
     * @param apiHeader
     * @param errorCode
     * @param errorMsg
     */
    private fun processFailAppLog(apiName: String?, apiParams: String?, apiHeader: String?, errorCode: Int, errorMsg: String?) {
        val context = CoreApplication.coreApplicationContext
        val logKVMap = AppLogRecordBuilder.EventBuilder()
            .setAPIname(apiName)
            .setAPIparams(apiParams)
            .setAPIheader(apiHeader)
            .setAPIstatus("FAIL")
            .setErrorCode(errorCode.toString())
            .setErrorMsg(errorMsg)
            .build()

        AppLogTracker.recordAppLog(context,
            "INFO", "callAPI", "", logKVMap)
    }

    /**
     * Copies the body into an in-memory okio Buffer and decodes it as UTF-8; a null body yields an
     * empty string.
     */
    private fun bodyToString(request: RequestBody?): String {
        try {
            val buffer = Buffer()
            if (request != null)
                request.writeTo(buffer)
            else
                return ""
            return buffer.readUtf8()
        } catch (e: IOException) {
            // This text is non-empty, so generateAppLogParam logs it in place of the body.
            return "did not work"
        }

    }

}
