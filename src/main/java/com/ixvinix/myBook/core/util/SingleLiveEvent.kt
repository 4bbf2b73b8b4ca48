/*
 * A LiveData that delivers each setValue to at most one observer, at most once. setValue raises a
 * pending flag, and every registered observer is wrapped in an InternalObserver that forwards only
 * if it can clear that flag. observerMap links each caller's observer to its wrapper, so
 * removeObserver can unregister the wrapper that LiveData actually holds.
 */
package com.ixvinix.myBook.core.util

import android.util.Log

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    private val mPending = AtomicBoolean(false)
    /**
     * Reusing the same wrapper for an observer that registers again means LiveData sees one
     * instance rather than a new duplicate.
     */
    private val observerMap = HashMap<Observer<in T>?, SingleLiveEvent<T>.InternalObserver?>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only a warning: additional observers are still registered, but just the first wrapper to
        // clear the flag receives each value.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }
        var internalObserver: InternalObserver? = observerMap[observer]
        if (internalObserver == null) {
            internalObserver = InternalObserver(observer)
            observerMap[observer] = internalObserver
        }

        // Register the wrapping observer
        super.observe(owner, internalObserver)
    }

    override fun observeForever(observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }
        var internalObserver: InternalObserver? = observerMap[observer]
        if (internalObserver == null) {
            internalObserver = InternalObserver(observer)
            observerMap[observer] = internalObserver
        }

        // Register the wrapping observer
        super.observeForever(internalObserver)
    }

    private inner class InternalObserver(private val observer: Observer<in T>) :
        Observer<T?> {
        override fun onChanged(t: T?) {
            // Atomically consumes the event. With two observers and setValue(x), the first wrapper
            // flips true to false and forwards x, and the second sees false and skips. A value
            // redelivered to a new subscriber is also dropped, because the flag is already false.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t as T)
            }
        }
    }

    override fun removeObserver(observer: Observer<in T>) {
        val internalObserver = observerMap[observer]
        if (internalObserver != null) {
            super.removeObserver(internalObserver)
            // Removes the map entry whose value is this wrapper, so the caller's observer can be
            // wrapped afresh later.
            observerMap.values.remove(internalObserver)
        } else {
            // Observers that were never wrapped are passed straight to LiveData.
            super.removeObserver(observer)
        }
    }

    override fun setValue(value: T?) {
        // The flag must be set before super.setValue, because that call dispatches to the
        // wrappers, and they check the flag.
        mPending.set(true)
        super.setValue(value)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    fun call() {
        // Fires an event whose payload is null.
        value = null
    }
}
