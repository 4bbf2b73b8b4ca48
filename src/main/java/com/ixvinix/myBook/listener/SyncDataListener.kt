/*
 * Callback contract reporting a sync's start, its failure with a message, or its success.
 */
package com.ixvinix.myBook.listener

interface SyncDataListener {
    fun startSync()
    fun failure(message: String)
    fun success()
}
