/*
 * Callback that TimeoutInterceptor invokes with the URL of a request that timed out.
 */
package com.ixvinix.myBook.core.api

interface OnTimeoutListener {
    fun onSocketTimeout(url: String)
}
