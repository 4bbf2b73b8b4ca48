package com.ixvinix.myBook.core

import android.app.NotificationChannel
import android.app.PictureInPictureParams

object Api26ObjectFactory {
    // Helpers that construct framework objects only available on newer API levels
    @JvmStatic
    fun noOp() {}

    /**
     * NotificationChannel and PictureInPictureParams exist only from API 26, so callers must gate
     * both calls on the device version.
     */
    @JvmStatic
    fun createNotificationChannel(id: String, name: CharSequence, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    @JvmStatic
    fun createPictureInPictureParamsBuilder(): PictureInPictureParams.Builder {
        return PictureInPictureParams.Builder()
    }
}
