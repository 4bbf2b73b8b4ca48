/*
 * Runs a Retrofit call synchronously and retries it after a policy-chosen delay when the failure
 * is one the policy accepts. Flow: execute starts scheduleApiCall with no delay, and a failure
 * goes to handleException. That asks the policy via canRetry and nextBackoffMillis, then schedules
 * a clone of the call again, recursively until it succeeds or is refused. The retries counter is
 * shared by every execute on one instance and is only ever incremented.
 */
package com.ixvinix.myBook.core.api.retry.executor

import com.ixvinix.myBook.core.api.retry.policy.ExponentialBackoffRetryPolicy
import com.ixvinix.myBook.core.api.retry.policy.IRetryPolicy
import com.ixvinix.myBook.foundation.util.LogUtils
import retrofit2.Call
import retrofit2.Response
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class BackoffRetryExecutor<T : IRetryPolicy> : IApiRetryExecutor<T> {

    /**
     * Until withRetryPolicy supplies a policy that had retryOn called, canRetry is false and no
     * failure is retried.
     */
    private var retryPolicy: IRetryPolicy = ExponentialBackoffRetryPolicy()
    private var retries: Int = 0

    override fun execute(apiCall: Call<*>): Response<*>? {
        return try {
            scheduleApiCall(apiCall, 0)
        } catch (e: Exception) {
            LogUtils.w(TAG, e.message, e)
            if (retryPolicy != null) {
                handleException(apiCall, e.cause)
            } else {
                null
            }
        }
    }

    override fun withRetryPolicy(retryPolicy: T): IApiRetryExecutor<*> {
        this.retryPolicy = retryPolicy
        return this
    }

    private fun scheduleApiCall(apiCall: Call<*>, delay: Long): Response<*>? {
        // A new scheduler is made per attempt, and get() blocks the caller until the call has run
        // after the delay. shutdownNow in finally releases the thread on every outcome.
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        return try {
            scheduler
                .schedule(ScheduledExecutor(apiCall), delay, TimeUnit.MILLISECONDS).get()
        } catch (e: InterruptedException) {
            LogUtils.w(TAG, e.message, e)
            null
        } catch (e: ExecutionException) {
            LogUtils.w(TAG, e.message, e)
            // The call's own exception arrives wrapped in ExecutionException, so its cause is what
            // the policy checks.
            handleException(apiCall, e.cause)
        } finally {
            scheduler.shutdownNow()
        }
    }

    private fun handleException(apiCall: Call<*>, e: Throwable?): Response<*>? {
        return if (retryPolicy.canRetry(retries, e)) {
            // The delay is read before the increment, so with default policy values the first
            // retry waits 100 ms and the second 200 ms.
            val nextBackoffMillis = retryPolicy.nextBackoffMillis(retries)
            retries++
            val call = apiCall.clone()
            scheduleApiCall(call, nextBackoffMillis)
        } else {
            null
        }
    }

    private class ScheduledExecutor(private val apiCall: Call<*>) :
        Callable<Response<*>> {
        override fun call(): Response<*> {
            return apiCall.execute()
        }
    }

    companion object {
        private const val TAG = "BackoffRetryExecutor"
    }
}
