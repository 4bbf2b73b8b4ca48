package com.ixvinix.myBook.core.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ixvinix.myBook.foundation.util.LogUtils
import java.net.HttpURLConnection
import java.net.URL

object CoreImageTool {
    private const val TAG = "CoreImageTool"

    /**
     * Downloads and decodes an image; null when the URL can't be read or decoded. Blocks: call it off
     * the main thread.
     */
    @JvmStatic
    fun getBitmapFromURL(src: String): Bitmap? {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(src).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            LogUtils.e(TAG, e.message, e)
            null
        } finally {
            connection?.disconnect()
        }
    }
}
