/*
 * Runs the supplied callback for every broadcast it receives, ignoring context, action and extras;
 * the filter used at registration decides what arrives.
 */
package com.ixvinix.myBook.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CleanDBReceiver(private val onFinished: () -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        onFinished()
    }
}
