/*
 * Contract a retry executor consults: which exceptions qualify, retry count, each wait, and
 * whether to retry.
 */
package com.ixvinix.myBook.core.api.retry.policy

interface IRetryPolicy {
    fun retryOn(vararg exceptions: Class<out Exception>): IRetryPolicy

    fun withMaxRetries(maxRetries: Int): IRetryPolicy

    fun nextBackoffMillis(retries: Int): Long

    fun canRetry(retries: Int, e: Throwable?): Boolean
}
