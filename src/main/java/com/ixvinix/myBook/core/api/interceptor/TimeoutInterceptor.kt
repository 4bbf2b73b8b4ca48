/*
 * Watches each request for a socket timeout: on one it logs the exception, notifies the optional
 * listener with the request URL and retries the request once.
 */
package com.ixvinix.myBook.core.api.interceptor

import com.ixvinix.myBook.core.api.OnTimeoutListener
import com.ixvinix.myBook.foundation.util.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException

class TimeoutInterceptor : Interceptor {

    private var onTimeoutListener: OnTimeoutListener? = null

    fun setOnTimeoutListener(onTimeoutListener: OnTimeoutListener) {
        this.onTimeoutListener = onTimeoutListener
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (exception: SocketTimeoutException) {
            LogUtils.e(TAG, exception.message, exception)
            onTimeoutListener?.onSocketTimeout(chain.request().url.toString())

            // A timeout on this retry is not caught here and propagates to the caller.
            return chain.proceed(chain.request())
        }
    }

    companion object {
        private val TAG = "TimeoutInterceptor"
    }
}
