/*
 * Wraps a one-argument Kotlin function as a LiveData Observer: onChanged casts the function and
 * passes each value to it, while equality and hashing follow the wrapped function.
 */
package com.ixvinix.myBook.core.activity

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: Function1<*, Unit?>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(o: Any?) {
        (function as Function1<Any?, Unit>).invoke(o)
    }

    override fun equals(other: Any?): Boolean {
        // Two adapters wrapping the same function compare equal, matching the shared hashCode.
        return if (other is Observer<*> && other is FunctionAdapter) functionDelegate == other.functionDelegate else false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
