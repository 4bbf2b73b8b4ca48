/*
 * Passes a purchase-acknowledged message to DebugMode.showToast; a null context throws
 * NullPointerException.
 */
package com.ixvinix.myBook.viewmodel

import android.content.Context

import com.ixvinix.myBook.foundation.util.DebugMode

suspend fun acknowledgeFinished(context: Context?) {
    DebugMode.showToast(context!!, "Purchase acknowledged")
}
