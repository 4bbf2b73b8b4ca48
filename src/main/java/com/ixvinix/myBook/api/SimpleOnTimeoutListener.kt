/*
 * Implements the timeout callback by only logging the URL at debug level, with no retry and no
 * state change.
 */
package com.ixvinix.mybook.api

import android.util.Log

class SimpleOnTimeoutListener : OnTimeoutListener {
    override fun onSocketTimeout(url: String) {
        Log.d(TAG, "SocketTimeout when calling url ($url)")
    }

    companion object {
        private const val TAG = "OnTimeoutListener"
    }
}
