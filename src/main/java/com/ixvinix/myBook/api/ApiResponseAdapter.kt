/*
 * Connects ApiResponseCall to Retrofit: responseType gives Retrofit the body type to convert, and
 * adapt wraps each call so callers receive ApiResponse values instead of raw bodies.
 */
package com.ixvinix.mybook.api

import com.ixvinix.mybook.api.logging.ILogger
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class ApiResponseAdapter(
    private val type: Type,
    private val logger: ILogger?
) : CallAdapter<Type, Call<ApiResponse<Type>>> {

    override fun responseType(): Type = type

    override fun adapt(call: Call<Type>): Call<ApiResponse<Type>> {
        @Suppress("UNCHECKED_CAST")
        return ApiResponseCall(call, logger) as Call<ApiResponse<Type>>
    }
}
