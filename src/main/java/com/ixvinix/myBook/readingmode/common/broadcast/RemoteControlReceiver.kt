/*
 * Turns the notification's control broadcasts into calls on an OnNotificationListener. The
 * companion register creates a receiver, attaches the listener and registers it with the context
 * for the seven actions in intentFilter. onReceive then matches the incoming action and forwards
 * play, pause, next, previous, stop and pip to the listener, while cancel is only logged. Callers
 * keep the returned instance and call unregisterSelf with a context to stop receiving.
 */
package com.ixvinix.myBook.readingmode.common.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.readingmode.common.listener.OnNotificationListener
import com.ixvinix.myBook.readingmode.common.notification.NotificationMediaPlayer

class RemoteControlReceiver : BroadcastReceiver() {

    private val tagName = this.javaClass.simpleName

    /**
     * Lists all seven action constants NotificationMediaPlayer defines; an action left out here is
     * not delivered to a receiver set up through register.
     */
    val intentFilter = IntentFilter().apply {
        addAction(NotificationMediaPlayer.ACTION_PLAY)
        addAction(NotificationMediaPlayer.ACTION_PAUSE)
        addAction(NotificationMediaPlayer.ACTION_STOP)
        addAction(NotificationMediaPlayer.ACTION_PREVIOUS)
        addAction(NotificationMediaPlayer.ACTION_NEXT)
        addAction(NotificationMediaPlayer.ACTION_CANCEL)
        addAction(NotificationMediaPlayer.ACTION_PIP)
    }


    /**
     * The constructor leaves this null and register sets it; while it is null, each branch below
     * still logs but calls nothing.
     */
    var notificationListener: OnNotificationListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        println("RemoteControlReceiver OnReceive !!!")

        // A null action, or any action not listed, matches no branch and is ignored.
        when (intent.action) {
            NotificationMediaPlayer.ACTION_PLAY -> {
                notificationListener?.play()
                LogUtils.d(tagName, "PALY !!!")
            }
            NotificationMediaPlayer.ACTION_PAUSE -> {
                notificationListener?.pause()
                LogUtils.d(tagName, "PAUSE !!!")
            }
            NotificationMediaPlayer.ACTION_NEXT -> {
                notificationListener?.next()
                LogUtils.d(tagName, "NEXT !!!")
            }
            NotificationMediaPlayer.ACTION_PREVIOUS -> {
                notificationListener?.previous()
                LogUtils.d(tagName, "PREVIOUS !!!")
            }
            NotificationMediaPlayer.ACTION_STOP -> {
                notificationListener?.stop()
                LogUtils.d(tagName, "STOP !!!")
            }
            // Cancel is the broadcast NotificationMediaPlayer sends when its notification is
            // dismissed; no listener call is made for it.
            NotificationMediaPlayer.ACTION_CANCEL -> {
                LogUtils.d(tagName, "CANCEL !!!")
            }
            NotificationMediaPlayer.ACTION_PIP -> {
                notificationListener?.pip()
                LogUtils.d(tagName, "PIP !!!")
            }
        }
    }

    companion object {

        /**
         * Register the RemoteControl to the context with given listener
         * @param context
         * @param listener
         */
        fun register(context: Context, listener: OnNotificationListener): RemoteControlReceiver {
            val receiver = RemoteControlReceiver().apply {
                notificationListener = listener
            }

            // From API 26 the exported flag is passed explicitly; older versions use the overload
            // that takes no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                context.registerReceiver(
                    receiver,
                    receiver.intentFilter,
                    Context.RECEIVER_EXPORTED
                )

            } else {

                context.registerReceiver(receiver, receiver.intentFilter)

            }
            return receiver
        }
    }

    /**
     * unregister this RemoteControlReceiver
     * @param context
     */
    fun unregisterSelf(context: Context) {
        // Unregistering a receiver that is not registered, for example on a second call, throws
        // IllegalArgumentException; it is caught and printed, so repeated calls are harmless.
        try {
            context.unregisterReceiver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
