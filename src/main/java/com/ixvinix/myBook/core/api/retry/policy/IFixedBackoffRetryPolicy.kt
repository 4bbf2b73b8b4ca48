/*
 * Adds a constant-wait interval setter to the retry policy contract.
 */
package com.ixvinix.myBook.core.api.retry.policy

interface IFixedBackoffRetryPolicy : IRetryPolicy {
    fun withInterval(milliseconds: Long): IFixedBackoffRetryPolicy
}
