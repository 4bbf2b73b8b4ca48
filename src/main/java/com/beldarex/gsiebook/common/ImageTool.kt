/*
 * Decodes an image file into a Bitmap through its file descriptor. It returns null when the file
 * is missing or when decoding throws an I/O error or runs out of memory.
 */
package com.beldarex.gsiebook.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build

import com.ixvinix.myBook.foundation.ext.hasOSVersion
import com.ixvinix.myBook.foundation.util.LogUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

object ImageTool {

    private const val TAG = "ImageTool"

    fun decodeImageByFileDescriptor(imgFile: File): Bitmap? {
        LogUtils.d("decodeImage", "f.getPath()=" + imgFile.path)
        var imgFile: File? = imgFile
        var bitmap: Bitmap? = null
        val opts = BitmapFactory.Options()
        // inDither is ignored from Android N on, so it is set only on older versions.
        if (!hasOSVersion(Build.VERSION_CODES.N)) {
            opts.inDither = false
        }
        // This 32 KB scratch buffer is used by the decoder in place of allocating its own.
        opts.inTempStorage = ByteArray(32 * 1024)
        imgFile = File(imgFile!!.path)
        try {
            if (!imgFile.exists()) {
                return null
            }
            // use closes the stream once decoding returns, and also when decoding throws.
            FileInputStream(imgFile).use { fs ->
                bitmap = BitmapFactory.decodeFileDescriptor(fs.fd, null, opts)
            }
        } catch (e: FileNotFoundException) {

            LogUtils.e(TAG, e.message, e)
        } catch (ioex: IOException) {

            LogUtils.e(TAG, ioex.message, ioex)
        } catch (ooex: OutOfMemoryError) {

            LogUtils.e(TAG, ooex.message, ooex)
        }

        return bitmap

    }
}
