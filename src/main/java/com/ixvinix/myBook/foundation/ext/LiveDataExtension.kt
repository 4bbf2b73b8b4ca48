/*
 * Combines two LiveData into one that emits only after both sources have changed since its last
 * output.
 */
package com.ixvinix.myBook.foundation.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Trigger onChange when LiveDataA and LiveDataB are both changed.
 */
fun <T, A, B> LiveData<A>.merge(
    other: LiveData<B>,
    onChange: (A?, B?) -> T
): LiveData<T> {
    // Each merge call gets its own flags, shared by the closures below.
    var sourceAChanged = false
    var sourceBChanged = false

    val result = MediatorLiveData<T>()

    val onChangedAction: () -> Unit = {
        val a = this.value
        val b = other.value

        if (sourceAChanged && sourceBChanged) {
            result.value = onChange.invoke(a, b)

            sourceAChanged = false
            sourceBChanged = false
        }
    }

    val onChangedATrigger: (A?) -> Unit = {
        sourceAChanged = true
        onChangedAction.invoke()
    }

    val onChangedBTrigger : (B?) -> Unit = {
        sourceBChanged = true
        onChangedAction.invoke()
    }

    result.addSource(this, onChangedATrigger)
    result.addSource(other, onChangedBTrigger)

    return result
}
