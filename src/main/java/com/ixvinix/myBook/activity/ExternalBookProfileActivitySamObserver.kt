/*
 * Adapts a Kotlin lambda to a lifecycle Observer, forwarding each changed value to it.
 */
package com.ixvinix.myBook.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Emulation of the SAM-conversion for Kotlin lambda functions. */
internal class ExternalBookProfileActivitySamObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two adapters are equal when they wrap the same function, so a new adapter around an already
     * used lambda compares equal to the earlier one; hashCode follows the delegate to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
