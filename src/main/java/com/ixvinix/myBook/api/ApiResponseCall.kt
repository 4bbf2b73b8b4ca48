/*
 * Wraps a Retrofit call so that execute and enqueue return a successful Retrofit Response whose
 * body is an ApiResponse, turning HTTP error codes and exceptions into Failure or NetworkError
 * values. Both paths build the result in wrapResponse or wrapFailure and then pass it, with its
 * request, to the optional logger.
 */
package com.ixvinix.mybook.api

import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.bean.JsonStreamResponse
import com.ixvinix.mybook.api.bean.ResponseData
import com.ixvinix.mybook.api.logging.ILogger
import java.io.IOException
import okhttp3.Request
import okio.Buffer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiResponseCall<T>(
    proxy: Call<T>,
    private val logger: ILogger?
) : CallDelegate<T, ApiResponse<T>>(proxy) {

    private val tagName = this::class.java.simpleName

    override fun executeImpl(): Response<ApiResponse<T>> {
        // Any throwable raised inside the try, from execute or from wrapping the response (such as
        // a non-numeric Content-Length), goes to wrapFailure, so this method returns a value
        // instead of throwing.
        return try {
            val response = proxy.execute()
            val apiResponse = wrapResponse(response)
            logger?.sendAppLog(response.raw().request, apiResponse)
            Response.success(apiResponse)
        } catch (t: Throwable) {
            val apiResponse = wrapFailure(proxy, t)
            logger?.sendAppLog(proxy.request(), apiResponse)
            Response.success(apiResponse)
        }
    }

    override fun enqueueImpl(callback: Callback<ApiResponse<T>>) {
        proxy.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val apiResponse = wrapResponse(response)
                // The callback receives the wrapped result before it is logged, and onFailure uses
                // the same order.
                callback.onResponse(this@ApiResponseCall, Response.success(apiResponse))
                logger?.sendAppLog(response.raw().request, apiResponse)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                val apiResponse = wrapFailure(call, t)
                callback.onResponse(this@ApiResponseCall, Response.success(apiResponse))
                logger?.sendAppLog(call.request(), apiResponse)
            }
        })
    }

    /**
     * Clones the underlying call so the copy can run again, because a Retrofit call executes only
     * once.
     */
    override fun cloneImpl(): ApiResponseCall<T> {
        return ApiResponseCall(proxy.clone(), logger)
    }

    private fun wrapResponse(response: Response<T>): ApiResponse<T> {
        val code = response.code()
        val url = response.raw().request.url.toString()
        val apiName = response.raw().request.url.toUrl().path
        val method = response.raw().request.method
        val body = response.body()
        // Copy the stream metadata from the response headers.
        if (body is JsonStreamResponse) {
            // A missing Content-Length gives 0, and a header of "2048" gives 2048.
            body.byteLength = response.headers()["Content-Length"]?.toInt() ?: 0
            body.lastModified = response.headers()["Last-Modified"]
            body.mimeType = response.headers()["Content-Type"]
        }
        // Only codes 200 through 299 count as Success, so 204 gives a Success with whatever body
        // Retrofit produced and 404 gives a Failure. The returnCode and desc are filled only when
        // the body is a ResponseData.
        return if (code in 200..299) {
            val data = body as? ResponseData
            ApiResponse.Success(
                url,
                method,
                apiName,
                response.raw().request.headers.toString(),
                requestBody(response.raw().request),
                response.message(),
                response.code(),
                response.headers(),
                data?.code,
                data?.desc,
                body
            )
        } else {
            val data = body as? ResponseData
            // The desc of this Failure is the HTTP status message, not a desc from the body, and
            // error stays null.
            ApiResponse.Failure(
                url,
                method,
                apiName,
                response.raw().request.headers.toString(),
                requestBody(response.raw().request),
                response.message(),
                response.code(),
                data?.code,
                response.message(),
                null
            )
        }
    }

    private fun wrapFailure(call: Call<T>, t: Throwable): ApiResponse<T> {
        LogUtils.w(tagName, "${call.request().url.toUrl()} Fail: ${t.message}")
        val url = call.request().url.toString()
        val method = call.request().method
        // An IOException, which covers connection and timeout errors, maps to the shared
        // NetworkError with no details, while any other throwable becomes a Failure holding only
        // request details.
        return when (t) {
            is IOException -> ApiResponse.NetworkError
            else -> {
                ApiResponse.Failure(
                    url,
                    method,
                    call.request().url.toUrl().path,
                    call.request().headers.toString(),
                    requestBody(call.request()),
                    null,
                    null,
                    null,
                    null,
                    null
                )
            }
        }
    }

    /**
     * Copies the request and writes its body into an in-memory buffer, then reads it as UTF-8
     * text. A request without a body gives an empty string, and so does an IOException while
     * writing.
     */
    private fun requestBody(request: Request): String {
        return try {
            val copy: Request = request.newBuilder().build()
            val buffer = Buffer()
            copy.body?.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            ""
        }
    }
}
