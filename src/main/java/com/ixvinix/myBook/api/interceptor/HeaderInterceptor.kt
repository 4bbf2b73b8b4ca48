package com.ixvinix.mybook.api.interceptor

import com.ixvinix.myBook.foundation.util.FileUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.UUID

/**
 * 通用 HTTP 標頭攔截器。
 *
 * 此攔截器負責在發送每個 API 請求前，自動添加一些固定的標頭資訊，
 * 例如唯一的請求 ID ("X-REQUEST-ID")、應用程式版本號 ("Version") 和平台資訊 ("Platform")。
 * 這些標頭資訊對於伺服器端的請求追蹤、版本管理和除錯非常有用。
 */
open class HeaderInterceptor : Interceptor {

    // App 版本號，可由子類別或外部設定
    var version: String? = null

    // 用於生成預設 HTTP 標頭的映射
    private val headers = HashMap<String, String>()

    // SimpleDateFormat 用於生成請求 ID 中的時間戳
    private val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())

    /**
     * 生成唯一請求 ID。
     *
     * 此方法使用 UUID 和當前時間戳，並透過 FileUtils.hashKeyForDisk() 進行雜湊，
     * 以生成一個識別碼，用於追蹤請求。
     *
     * @return 唯一的請求 ID 字串。
     */
    private fun getUniqueRequestId(): String {
        // The hash input is the UUID, "_", then the 17-digit yyyyMMddHHmmssSSS time, so two calls
        // differ in input unless their UUIDs collide.
        val uuid = UUID.randomUUID().toString()
        val timeStamp = synchronized(sdf) { sdf.format(Date()) }
        return FileUtils.hashKeyForDisk("${uuid}_$timeStamp")
    }

    /**
     * 生成 W3C 分散式追蹤 `traceparent` 標頭。
     *
     * `traceparent` 是 W3C Trace Context 標準的一部分，用於在服務間傳遞追蹤資訊。
     * 格式為：`00-{trace-id}-{parent-id}-{trace-flags}`。
     * - `trace-id`: 32 個十六進制字元，唯一識別一個分散式追蹤。
     * - `parent-id`: 16 個十六進制字元，識別當前服務/請求在追蹤中的位置。
     * - `trace-flags`: 2 個十六進制字元，表示追蹤的取樣狀態 (例如 "01" 表示已取樣)。
     *
     * @return 格式化後的 `traceparent` 字串。
     */
    protected fun generateTraceparent(): String {
        val random = SecureRandom() // 使用安全隨機數生成器

        val traceId = ByteArray(16) // 16 bytes for trace-id (32 hex characters)
        val parentId = ByteArray(8)  // 8 bytes for parent-id (16 hex characters)

        random.nextBytes(traceId)
        random.nextBytes(parentId)

        // 將 ByteArray 轉換為十六進制字串
        val traceIdHex = traceId.joinToString("") { String.format("%02x", it) }
        val parentIdHex = parentId.joinToString("") { String.format("%02x", it) }

        // trace-flags ("01" 表示已取樣)
        val traceFlags = "01"

        // Version "00" plus fixed flags gives 55 characters in all: "00-" + 32 hex + "-" + 16 hex
        // + "-01".
        return "00-$traceIdHex-$parentIdHex-$traceFlags"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // 獲取唯一的請求 ID
        val uniqueRequestId = getUniqueRequestId()
        // addHeader appends, so if the request already carries any of these headers, both values
        // are sent.
        val requestBuilder = chain.request().newBuilder()

        // 添加 "X-REQUEST-ID" 標頭，用於請求的唯一標識
        requestBuilder.addHeader("X-REQUEST-ID", uniqueRequestId)

        // 添加 "traceparent" 標頭，用於分散式追蹤
        requestBuilder.addHeader("traceparent", generateTraceparent())

        // 添加應用程式版本號到請求標頭，方便後端識別客戶端版本
        version?.let {
            // Skipped while version is null; set it before requests go out.
            requestBuilder.addHeader("Version", it)
        }

        // 添加應用程式平台資訊，例如 "android"，方便後端區分客戶端類型
        requestBuilder.addHeader("Platform", "android")

        // 添加在此映射中定義的其他預設標頭
        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        // 處理修改後的請求並返回響應
        return chain.proceed(requestBuilder.build())
    }
}
