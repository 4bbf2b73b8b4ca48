/*
 * Extension helpers that pull a result out of an ApiResponse without writing a when block.
 */
@file:JvmName("ApiResponseKt")

package com.ixvinix.mybook.api

inline fun <reified T> ApiResponse<T>.getSuccess(): T? {
    return (this as? ApiResponse.Success)?.data
}

/**
 * Runs block only for a Success with non-null data, and every other case returns null without
 * calling it.
 */
inline fun <reified T, reified R> ApiResponse<T>.success(block: (T) -> R): R? {
    return if (this is ApiResponse.Success) {
        if (this.data != null) {
            return block(this.data)
        } else {
            null
        }
    } else {
        return null
    }
}

/**
 * NetworkError matches neither branch, so neither lambda runs and the result is null.
 */
inline fun <reified T, reified R> ApiResponse<T>.then(
    success: (ApiResponse.Success<T>) -> R,
    fail: (ApiResponse.Failure) -> R
): R? {
    return if (this is ApiResponse.Success) {
        success(this)
    } else if (this is ApiResponse.Failure) {
        fail(this)
    } else {
        null
    }
}
