package com.ixvinix.myBook.foundation.util

import android.content.Context

internal object DebugMode {
    /**
     * Both arguments are ignored, so callers get no visible feedback from this call.
     */
    fun showToast(context: Context, msg: String?) {
        // Intentionally does nothing in this build.
    }
}
