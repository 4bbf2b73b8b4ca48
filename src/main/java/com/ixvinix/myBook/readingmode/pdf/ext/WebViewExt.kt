/*
 * Runs a callback on the WebView's message queue, either at once or after a delay. Only weak
 * references to the view and the callback are captured. If either has been collected before the
 * callback runs, nothing happens, so the caller must keep its own reference to the runnable. A
 * null receiver posts nothing.
 */
package com.ixvinix.myBook.readingmode.pdf.ext

import android.webkit.WebView
import java.lang.ref.WeakReference

fun WebView?.postRun(runnable: WebViewPostRunnable) {
    if (this != null) {
        val weakSelf = WeakReference(this)
        val weakRunnable = WeakReference(runnable)
        post {
            val wv: WebView? = weakSelf.get()
            if (wv != null) {
                val rb = weakRunnable.get()
                rb?.run(wv)
            }
        }
    }
}


fun WebView?.postDelayedRun(delayMillis: Long, runnable: WebViewPostRunnable) {
    if (this != null) {
        val weakSelf = WeakReference(this)
        val weakRunnable = WeakReference(runnable)
        postDelayed({
            val wv: WebView? = weakSelf.get()
            if (wv != null) {
                val rb = weakRunnable.get()
                rb?.run(wv)
            }
        }, delayMillis)
    }
}
