/*
 * Adds headers to each outgoing OkHttp request: a fresh X-REQUEST-ID built from a random UUID plus
 * a millisecond timestamp, then each entry of a mutable header map that callers fill through
 * addHeader, addAllHeaders, setHeaders or clearHeaders. Changes to the map apply to requests
 * intercepted afterwards. The last rebuilt request is kept so getHeadersFromRequest can return its
 * headers on one line.
 */
package com.ixvinix.myBook.core.api.interceptor

import com.ixvinix.myBook.core.common.util.UtilTools
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.UUID

class HeaderInterceptor : Interceptor {

    private var request: Request? = null
    private val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
    private val RESPONSE_GZIP_ENCODING = "gzip"

    private var headers: MutableMap<String, String> = HashMap()

    /**
     * Generate an unique UUID as request id
     */
    private val uniqueRequestId: String
        get() {
            var uniqueRequestId = UUID.randomUUID().toString()
            // SimpleDateFormat is not thread-safe, so formatting is locked on the shared instance.
            uniqueRequestId += "_" + synchronized(sdf) { sdf.format(Date()) }
            uniqueRequestId = UtilTools.hashKeyForDisk(uniqueRequestId)
            return uniqueRequestId
        }

    fun getHeaders(): MutableMap<String, String> {
        return headers
    }

    fun setHeaders(headers: MutableMap<String, String>) {
        // The caller's map is kept by reference, so later addHeader or clearHeaders calls change
        // that same map.
        this.headers = headers
    }

    fun getHeadersFromRequest(): String {
        // Throws if called before any request has been intercepted, since the field is still null
        // then.
        return request!!.headers.toString().trim { it <= ' ' }.replace("\\n".toRegex(), " ")
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val uniqueRequestId = uniqueRequestId
        var request = chain.request()
        this.request = request
        val builder = request.newBuilder()
        builder.header("X-REQUEST-ID", uniqueRequestId)

        for (key in headers.keys) {
            val value = headers[key]
            // header() replaces any existing value for the name, so map entries override the
            // request's own headers and even X-REQUEST-ID.
            builder.header(key, value!!)
        }

        request = builder.build()
        this.request = request

        val response = chain.proceed(request)

        return response
    }

    // Add Header
    fun addHeader(key: String, value: String) {
        headers[key] = value
    }

    fun addAllHeaders(headers: Map<String, String>) {
        this.headers.putAll(headers)
    }

    fun clearHeaders() {
        headers.clear()
    }
}
