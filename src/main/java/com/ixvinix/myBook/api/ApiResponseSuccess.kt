package com.ixvinix.mybook.api

/**
 * The data of a Success, or null for Failure, NetworkError or a Success without data. Read as
 * `response?.success`.
 */
val <T> ApiResponse<T>.success: T?
    get() = (this as? ApiResponse.Success)?.data
