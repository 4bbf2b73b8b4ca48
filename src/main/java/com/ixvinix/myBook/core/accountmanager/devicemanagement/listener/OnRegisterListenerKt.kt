/*
 * Lets suspending code run a block against a registration listener on the main dispatcher,
 * suspending until the block finishes.
 */
@file:JvmName("OnRegisterListenerKt")

package com.ixvinix.myBook.core.accountmanager.devicemanagement.listener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OnRegisterListener.runOnMain(block: OnRegisterListener.() -> Unit) {
    withContext(Dispatchers.Main) {
        block()
    }
}
