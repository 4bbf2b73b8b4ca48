/*
 * Decides whether a failed call may be retried and how long to wait, with waits growing
 * geometrically as interval × multiplier^retries. The builder-style setters change this instance
 * and return it. Nonpositive values for interval, elapsed time, multiplier and randomization
 * factor are ignored, so the defaults stay. A retry is allowed only if retryOn listed a class
 * matching the exception, fewer than maxRetries retries are done, and the next wait is below
 * maxElapsedTime.
 */
package com.ixvinix.myBook.core.api.retry.policy

class ExponentialBackoffRetryPolicy : IExponentialBackoffRetryPolicy {
    private var maxRetries = DEFAULT_MAX_RETRIES
    private var interval = DEFAULT_INTERVAL
    private var randomizationFactor = DEFAULT_RANDOMIZATION_FACTOR
    private var maxElapsedTime = DEFAULT_MAX_ELAPSED_TIME
    private var multiplier = DEFAULT_MULTIPLIER
    private var exceptions: Array<out Class<out Exception>>? = null

    override fun withInitialInterval(milliseconds: Long): IExponentialBackoffRetryPolicy {
        if (milliseconds > 0) {
            interval = milliseconds
        }
        return this
    }

    override fun withMaxElapsedTime(milliseconds: Long): IExponentialBackoffRetryPolicy {
        if (milliseconds > 0) {
            maxElapsedTime = milliseconds
        }
        return this
    }

    override fun withMultiplier(multiplier: Double): IExponentialBackoffRetryPolicy {
        if (multiplier > 0) {
            this.multiplier = multiplier
        }
        return this
    }

    override fun withRandomizationFactor(randomizationFactor: Float): IExponentialBackoffRetryPolicy {
        if (randomizationFactor > 0) {
            this.randomizationFactor = randomizationFactor
        }
        return this
    }

    override fun retryOn(vararg exceptions: Class<out Exception>): IRetryPolicy {
        this.exceptions = exceptions
        return this
    }

    /**
     * Unlike the other setters this takes any value; zero or a negative count makes canRetry false
     * from the first failure.
     */
    override fun withMaxRetries(maxRetries: Int): IRetryPolicy {
        this.maxRetries = maxRetries
        return this
    }

    override fun nextBackoffMillis(retries: Int): Long {
        // With defaults, retries 0 gives 100 × 2^0 = 100 and retries 1 gives 200; the Double
        // product is truncated to Long.
        return (interval.toDouble() * Math.pow(multiplier, retries.toDouble())).toLong()
    }

    override fun canRetry(retries: Int, e: Throwable?): Boolean {
        val retriesExceeded = maxRetries <= retries
        // Only the next single wait is compared: with interval 100 and multiplier 2, retries 7
        // gives 12800 and passes, while retries 8 gives 25600 ≥ 15000 and blocks.
        val maxElapsedTimeExceeded = maxElapsedTime <= nextBackoffMillis(retries)
        val hasRetryableExceptions = exceptions != null
        // exceptions stays null until retryOn is called, and then nothing is retried.
        return if (!hasRetryableExceptions) {
            false
        } else {
            containsException(exceptions!!, e) && !retriesExceeded && !maxElapsedTimeExceeded
        }
    }

    private fun containsException(
        exceptions: Array<out Class<out Exception>>,
        inException: Throwable?
    ): Boolean {
        for (exception in exceptions) {
            // isInstance also matches subclasses and is false for a null exception.
            if (exception.isInstance(inException)) {
                return true
            }
        }
        return false
    }

    companion object {
        private const val DEFAULT_MAX_RETRIES = 2
        private const val DEFAULT_INTERVAL = 100L
        private const val DEFAULT_RANDOMIZATION_FACTOR = 0.5f
        private const val DEFAULT_MAX_ELAPSED_TIME = 15000L
        private const val DEFAULT_MULTIPLIER = 2.0
    }
}
