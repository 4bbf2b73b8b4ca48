package com.ixvinix.mybook.api.logging

import com.google.firebase.perf.metrics.HttpMetric
import com.google.firebase.perf.metrics.Trace
import com.ixvinix.mybook.api.ApiResponse
import okhttp3.Request
import java.io.UnsupportedEncodingException

/**
 * 網路請求與 API 追蹤的日誌介面。
 *
 * 此介面定義了記錄應用程式網路活動和效能追蹤所需的方法。
 */
interface ILogger {
    /**
     * 開始 API 網路呼叫的追蹤。
     *
     * 此方法在網路請求開始前被呼叫，用於建立本次追蹤所需的資訊。
     *
     * @param url 完整的 API URL。
     * @param apiName API 的路徑，用於更簡潔的識別。
     * @param method HTTP 請求方法，例如 "GET", "POST", "PUT"。
     * @return [ApiTraceInfo] 物件，包含本次追蹤的資訊，可用於後續結束追蹤。
     */
    @Throws(UnsupportedEncodingException::class)
    fun startTrace(
        url: String,
        apiName: String,
        method: String
    ): ApiTraceInfo

    /**
     * 結束 API 網路呼叫的追蹤。
     *
     * 此方法在網路請求完成或失敗後被呼叫。
     *
     * @param traceInfo 由 [startTrace] 回傳的 [ApiTraceInfo] 物件。
     * @param responseCode HTTP 回應代碼，可為空。
     * @param payloadData 負載資料大小，可為空。
     */
    fun endTrace(
        traceInfo: ApiTraceInfo,
        responseCode: Int?,
        payloadData: Long?
    )

    /**
     * 發送應用程式日誌 (App Log)。
     *
     * @param request 原始的 OkHttp 請求。
     * @param response [ApiResponse] 處理後的通用 API 回應。
     */
    fun <T> sendAppLog(
        request: Request,
        response: ApiResponse<out T>
    )

    /**
     * API 追蹤資訊的資料類別。
     *
     * 用於在 API 呼叫的開始和結束之間攜帶必要的追蹤度量和元數據。
     *
     * @property apiName API 的路徑。
     * @property startTime 追蹤開始的時間戳。
     * @property metric Firebase 的 [HttpMetric] 實例，用於報告網路效能數據。
     * @property trace Firebase 的 [Trace] 實例。
     */
    data class ApiTraceInfo(
        val apiName: String,
        val startTime: Long,
        val metric: HttpMetric,
        val trace: Trace
    )
}
