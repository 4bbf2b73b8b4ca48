/*
 * Builds Retrofit service implementations for a given interface. create checks the base URL, then
 * createOkHttpClient assembles an OkHttp client with the configured timeouts and interceptors.
 * createRetrofit wraps that client with the caller's call adapter and three converter factories
 * before Retrofit generates the implementation. Each call builds a new client and Retrofit
 * instance, and nothing is cached between calls.
 */
package com.ixvinix.mybook.api

import com.ixvinix.mybook.api.converter.JsonStreamResponseConverterFactory
import com.ixvinix.mybook.api.converter.ToStringConverterFactory
import com.ixvinix.mybook.api.interceptor.ApiTraceInterceptor
import com.ixvinix.mybook.api.interceptor.HeaderInterceptor
import com.ixvinix.mybook.api.interceptor.TimeoutInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**Api Factory
 */
object ApiFactory {

    fun <T> create(connectionSetting: ConnectionSetting, apiInterface: Class<T>, callAdapterFactory : CallAdapter.Factory,
                   traceInterceptor: ApiTraceInterceptor? = null, timeoutInterceptor: TimeoutInterceptor? = null, headerInterceptor: HeaderInterceptor? = null) : T {
        if (connectionSetting.baseUrl.isNullOrEmpty()
            || (!connectionSetting.baseUrl.startsWith("https://") && !connectionSetting.baseUrl.startsWith("http://"))) {
            throw RuntimeException("baseUrl is incorrect. Input baseUrl = ${connectionSetting.baseUrl}")
        }

        val okhttp = createOkHttpClient(connectionSetting, traceInterceptor, timeoutInterceptor, headerInterceptor)
        return createRetrofit(connectionSetting.baseUrl.replace("http://", "https://"), okhttp, callAdapterFactory)
            .create(apiInterface)
    }

    private fun createOkHttpClient(setting: ConnectionSetting, traceInterceptor: ApiTraceInterceptor?,
                                   timeoutInterceptor: TimeoutInterceptor?, headerInterceptor: HeaderInterceptor?): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.readTimeout(setting.readTimeoutMillis, TimeUnit.MILLISECONDS)
        builder.connectTimeout(setting.connectTimeoutMillis, TimeUnit.MILLISECONDS)

        // Interceptors run in the order they are added, so the trace interceptor, when given, sees
        // each request before the timeout and header interceptors handle it.
        traceInterceptor?.let {
            builder.addInterceptor(it)
        }
        builder.addInterceptor(timeoutInterceptor ?: TimeoutInterceptor())
        builder.addInterceptor(headerInterceptor ?: HeaderInterceptor())

        return builder.build()
    }

    private fun createRetrofit(baseUrl: String, okHttpClient: OkHttpClient, callAdapterFactory: CallAdapter.Factory): Retrofit {
        val builder = Retrofit.Builder()
            .client(okHttpClient)
        return builder.baseUrl(baseUrl)
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(ToStringConverterFactory())
            .addConverterFactory(JsonStreamResponseConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
