/*
 * Gives Fragment versions of the Activity helpers. runIfContextIsValid also needs a non-null view,
 * so its block is skipped once the fragment's view is gone.
 */
package com.ixvinix.myBook.foundation.ext

import androidx.fragment.app.Fragment
import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor
import com.ixvinix.myBook.foundation.util.LogUtils

fun <R> Fragment.runIfContextIsValid(block: (Fragment) -> R): R? = if (this.isAdded && !isRemoving && !isDetached && view != null) {
    try {
        block(this)
    } catch (ex: Exception) {
        LogUtils.e(this::class.java.simpleName, ex.message, ex)
        null
    }
} else {
    null
}

fun Fragment.isOnline() = NetworkStatusMonitor.isConnected()
