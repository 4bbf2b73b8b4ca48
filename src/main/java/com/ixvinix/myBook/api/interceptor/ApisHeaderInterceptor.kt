package com.ixvinix.mybook.api.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.HashMap

/**
 * API 專屬的攔截器，用於新增 API 呼叫的通用標頭。
 *
 * 繼承自 [HeaderInterceptor]，並預設添加了 "Content-Type" 和 "Accept" 為 "application/json"。
 * 此攔截器提供一個統一的方式來設定 API 請求的標頭資訊，
 * 例如追蹤標頭、版本號與平台資訊。
 */
class ApisHeaderInterceptor : HeaderInterceptor() {

    /**
     * This map is separate from the parent's private map, and only these two entries are applied
     * here.
     */
    private val headers = HashMap<String, String>()

    init {
        // 預設添加的標頭，用於 API 通訊
        headers["Content-Type"] = "application/json"
        headers["Accept"] = "application/json"
    }

    /**
     * This replaces the parent's intercept entirely, so no X-REQUEST-ID is added.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val requestBuilder: Request.Builder = request.newBuilder()

        // 若原請求已帶有 Accept 標頭，則不覆蓋預設的 Accept
        headers.forEach { (key, value) ->
            if (!key.equals("Accept", true) || request.header("Accept") == null) {
                // addHeader appends rather than replaces; only Accept is skipped when the request
                // already has one.
                requestBuilder.addHeader(key, value)
            }
        }

        // 新增追蹤標頭，用於分散式追蹤
        requestBuilder.addHeader("traceparent", generateTraceparent())

        // 將父類別中設定的 App 版本號添加到請求標頭中
        version?.let {
            requestBuilder.addHeader("Version", it)
        }

        // 將應用程式平台資訊添加到請求標頭中
        requestBuilder.addHeader("Platform", "android")

        return chain.proceed(requestBuilder.build())
    }
}
