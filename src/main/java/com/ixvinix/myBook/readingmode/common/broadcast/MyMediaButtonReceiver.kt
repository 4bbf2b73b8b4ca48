/*
 * Wraps the androidx media button receiver so that any exception thrown while it handles a media
 * button broadcast is logged at debug level instead of escaping onReceive.
 */
package com.ixvinix.myBook.readingmode.common.broadcast

import android.content.Context
import android.content.Intent

import androidx.media.session.MediaButtonReceiver

import com.ixvinix.myBook.foundation.util.LogUtils

class MyMediaButtonReceiver : MediaButtonReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            super.onReceive(context, intent)
        }catch (e: Exception){
            LogUtils.d(javaClass.name,e.message)
        }

    }
}
