/*
 * A callback that receives the WebView it was posted to.
 */
package com.ixvinix.myBook.readingmode.pdf.ext

import android.webkit.WebView

interface WebViewPostRunnable {
    fun run(wv: WebView)
}
