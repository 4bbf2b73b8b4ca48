/*
 * Callback contract that receives the URL of a call that hit a socket timeout.
 */
package com.ixvinix.mybook.api

interface OnTimeoutListener {
    fun onSocketTimeout(url: String)
}
