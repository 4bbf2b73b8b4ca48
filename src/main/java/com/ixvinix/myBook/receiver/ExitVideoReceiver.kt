/*
 * Listens through the in-process LocalBroadcastManager for the exit-video action and passes the
 * carried video id to a listener. register builds the receiver, subscribes it for that one action
 * and returns it. Callers keep that instance and later pass it to unregister, which accepts null
 * and logs a failure instead of throwing it.
 */
package com.ixvinix.myBook.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixvinix.myBook.foundation.util.LogUtils

class ExitVideoReceiver(private val exitVideoListener: ExitVideoListener?) : BroadcastReceiver() {
    companion object {

        fun register(context: Context, listener: ExitVideoListener) : ExitVideoReceiver {
            val exitVideoReceiver = ExitVideoReceiver(listener)
            // This action string must match the one checked in onReceive, or broadcasts are
            // delivered and then ignored.
            val intentFilter = IntentFilter("key_broadcast_exit_video")
            LocalBroadcastManager.getInstance(context).registerReceiver(
                exitVideoReceiver, intentFilter
            )
            return exitVideoReceiver
        }

        fun unregister(context: Context, receiver: ExitVideoReceiver?) {
            if (receiver != null) {
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
                } catch (e: Exception) {
                    LogUtils.e("ExitVideoReceiver", e.message, e)
                }
            }
        }
    }

    /**
     * The action is checked again although the filter admits only this one; other actions are
     * ignored, and a missing extra gives a null id.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when(intent?.action) {
            "key_broadcast_exit_video" -> {
                val videoId = intent.getStringExtra("key_video_id")
                exitVideoListener?.onExitVideo(videoId)
            }
        }
    }
}
