package com.ixvinix.mybook.api

import com.ixvinix.mybook.api.logging.ILogger
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Adapts only calls whose result is ApiResponse<T> (for a suspend function Retrofit asks for
 * Call<ApiResponse<T>>). Any other return type, such as a raw ResponseBody or ImageUrlResponse,
 * gets null so Retrofit's own adapter handles it.
 */
class MyBookCallAdapterFactory(private val logger: ILogger?) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val callType = getParameterUpperBound(0, returnType)
        if (getRawType(callType) != ApiResponse::class.java || callType !is ParameterizedType) return null
        return ApiResponseAdapter(getParameterUpperBound(0, callType), logger)
    }
}
