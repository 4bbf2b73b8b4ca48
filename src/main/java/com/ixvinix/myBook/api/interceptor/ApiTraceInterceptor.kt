package com.ixvinix.mybook.api.interceptor

import com.ixvinix.mybook.api.logging.ILogger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp 攔截器：用於追蹤 API 呼叫的開始與結束。
 *
 * 此攔截器在 API 呼叫的前後記錄追蹤事件，
 * 並呼叫 [ILogger] 來記錄追蹤資訊，以便進行效能監控與偵錯。
 *
 * @param logger [ILogger] 實作，用於記錄 API 追蹤資訊。可為空，表示不進行追蹤。
 */
class ApiTraceInterceptor(private val logger: ILogger?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        // Path only, without host or query string.
        val apiName = request.url.toUrl().path
        val method = request.method // 取得 HTTP 請求方法
        var traceInfo: ILogger.ApiTraceInfo? = null

        try {
            // 呼叫 logger 的 startTrace 方法記錄追蹤開始。
            traceInfo = logger?.startTrace(url, apiName, method)
            val response = chain.proceed(request) // 執行請求
            // Success and failure both pass null code and size.
            traceInfo?.let { logger?.endTrace(it, null, null) } // 呼叫 endTrace 記錄追蹤結束
            return response
        } catch (e: Throwable) {
            // 捕獲可能發生的任何錯誤，並呼叫 endTrace 結束追蹤。
            traceInfo?.let { logger?.endTrace(it, null, null) }
            throw e // 重新拋出錯誤，讓呼叫者處理
        }
    }
}
