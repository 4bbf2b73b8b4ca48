/*
 * Retry policy with a constant wait: nextBackoffMillis returns the interval whatever the attempt
 * count. The setters clamp a negative interval or max retries to zero and return the same
 * instance. canRetry needs retryOn to have been called, the exception to be an instance of a
 * listed class, and fewer than maxRetries retries so far.
 */
package com.ixvinix.myBook.core.api.retry.policy

class FixedBackoffRetryPolicy : IFixedBackoffRetryPolicy {
    private var maxRetries: Int = DEFAULT_MAX_RETRIES
    private var interval: Long = DEFAULT_INTERVAL
    private var exceptions: Array<out Class<out Exception>>? = null


    override fun withInterval(milliseconds: Long): IFixedBackoffRetryPolicy {
        interval = Math.max(0L, milliseconds)
        return this
    }


    override fun retryOn(vararg exceptions: Class<out Exception>): IRetryPolicy {
        this.exceptions = exceptions
        return this
    }


    override fun withMaxRetries(maxRetries: Int): IRetryPolicy {
        // A value of zero disables retrying, since canRetry is false already at retries 0.
        this.maxRetries = Math.max(0, maxRetries)
        return this
    }

    override fun nextBackoffMillis(retries: Int): Long {
        //retries is ignore for fixred interval.
        return interval
    }

    override fun canRetry(retries: Int, e: Throwable?): Boolean {
        val retriesExceeded = maxRetries <= retries
        val hasRetryableExceptions = exceptions != null
        return if (!hasRetryableExceptions) {
            false
        } else {
            containsException(exceptions!!, e) && !retriesExceeded
        }
    }

    private fun containsException(exceptions: Array<out Class<out Exception>>, inException: Throwable?): Boolean {
        for (exception in exceptions) {
            // Subclasses match too; a null exception never matches.
            if (exception.isInstance(inException)) {
                return true
            }
        }

        return false
    }

    companion object {
        private const val DEFAULT_MAX_RETRIES = 2
        private const val DEFAULT_INTERVAL = 100L
    }
}
