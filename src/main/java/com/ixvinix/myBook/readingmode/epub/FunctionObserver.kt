/*
 * Wraps a lambda as a LiveData Observer that passes every value, null included, straight to it.
 */
package com.ixvinix.myBook.readingmode.epub

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver<T>(val function: (T?) -> Unit): Observer<T?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(t: T?) {
        function(t)
    }
    /**
     * Two observers are equal when both expose a function delegate and those delegates are equal,
     * so two wrappers around the same lambda match; hashCode uses the same delegate.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
