/*
 * Adds tuning for exponential backoff to the retry policy contract; each setter returns a policy,
 * so calls can be chained.
 */
package com.ixvinix.myBook.core.api.retry.policy

interface IExponentialBackoffRetryPolicy : IRetryPolicy {
    fun withInitialInterval(milliseconds: Long): IExponentialBackoffRetryPolicy

    fun withMaxElapsedTime(milliseconds: Long): IExponentialBackoffRetryPolicy

    fun withMultiplier(multiplier: Double): IExponentialBackoffRetryPolicy

    fun withRandomizationFactor(randomizationFactor: Float): IExponentialBackoffRetryPolicy
}
