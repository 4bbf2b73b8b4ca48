/*
 * Wraps a click listener so clicks within 3000 ms of the last accepted one are ignored.
 */
package com.ixvinix.myBook.extension

import android.view.View

fun View.setOnSafeClickListener(action: () -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime >= 3000) {
            lastClickTime = currentTime
            action()
        }
    }
}
