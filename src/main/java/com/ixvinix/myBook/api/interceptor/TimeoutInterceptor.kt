package com.ixvinix.mybook.api.interceptor

import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.OnTimeoutListener
import okhttp3.Interceptor
import okhttp3.Response
import java.net.SocketTimeoutException

/**
 * OkHttp 攔截器：處理 API 呼叫的 Socket 超時。
 *
 * 此攔截器會捕獲 [SocketTimeoutException]，並在發生超時時呼叫
 * 提供的 [OnTimeoutListener] 來通知呼叫者，之後重新執行一次請求。
 *
 * @param onTimeoutListener [OnTimeoutListener] 實作，用於在 Socket 超時時接收回調。
 */
class TimeoutInterceptor(private val onTimeoutListener: OnTimeoutListener? = null) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Only one retry: a timeout on the second proceed propagates to the caller.
        try {
            // 嘗試執行請求鏈，如果發生 SocketTimeoutException，則進行處理
            return chain.proceed(chain.request())
        } catch (e: SocketTimeoutException) {
            // 捕獲 Socket 超時異常
            val simpleName = javaClass.simpleName
            // 記錄超時事件
            LogUtils.e(simpleName, e.message, e)
            // 呼叫 OnTimeoutListener 通知超時
            val url = chain.request().url.toString()
            // The listener runs before the retry, so it is notified even when the retry succeeds.
            onTimeoutListener?.onSocketTimeout(url)
            // 重新執行請求鏈
            return chain.proceed(chain.request())
        }
    }
}
