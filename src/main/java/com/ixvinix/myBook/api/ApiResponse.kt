/*
 * Models the outcome of one HTTP call as one of three cases: a Success with request and response
 * details plus the parsed body, a Failure with whichever details were known, or NetworkError.
 * Failure and NetworkError are typed Nothing, so the covariant out T lets them stand for any
 * ApiResponse<T>.
 */
package com.ixvinix.mybook.api

import okhttp3.Headers

sealed class ApiResponse<out T> {

    /**
     * The data of a Success; null for Failure, NetworkError or a Success without data.
     */
    val success: T?
        get() = (this as? Success)?.data

    data class Success<T>(
        val url: String,
        val method: String,
        val apiName: String,
        val requestHeader: String,
        val requestBody: String,
        val responseMessage: String,
        val responseCode: Int,
        val headers: Headers,
        val returnCode: String?,
        val desc: String?,
        val data: T?
    ) : ApiResponse<T>()

    data class Failure(
        val url: String,
        val method: String,
        val apiName: String,
        val requestHeader: String,
        val requestBody: String,
        val responseMessage: String?,
        val responseCode: Int?,
        val returnCode: String?,
        val desc: String?,
        val error: Throwable?
    ) : ApiResponse<Nothing>()

    /**
     * A single shared instance that carries no URL, status or cause.
     */
    object NetworkError : ApiResponse<Nothing>()
}
