/*
 * Contract for running a Retrofit call synchronously, with retries governed by a policy of type T.
 */
package com.ixvinix.myBook.core.api.retry.executor

import com.ixvinix.myBook.core.api.retry.policy.IRetryPolicy
import retrofit2.Call
import retrofit2.Response

interface IApiRetryExecutor<T: IRetryPolicy> {
    fun execute(apiCall: Call<*>): Response<*>?

    fun withRetryPolicy(retryPolicy: T): IApiRetryExecutor<*>?
}
