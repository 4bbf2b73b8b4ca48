/*
 * Checks a deliver id, a destination and a zip file, has ZipUtil.unzipAll extract the archive, and
 * reports the outcome through a listener rather than a return value or exception. The checks run
 * in order, so a missing id is reported before a missing destination or zip file. Calls on one
 * instance run one at a time, and a null listener silences every report.
 */
package com.ixvinix.myBook.core.common.util

import android.util.Log
import java.io.File

class ZipHelper {

    interface ZipEventListener {
        fun onZipNotFound()
        fun onUnZipDone(destination: File)
        fun onUnZipError(e: Exception)
        fun onZipDone()
        fun onZipError(e: Exception)
    }

    private inner class DefaultZipEventListener : ZipEventListener {
        override fun onZipNotFound() = Unit

        override fun onUnZipDone(destination: File) = Unit

        override fun onUnZipError(e: Exception) = Unit

        override fun onZipDone() = Unit

        override fun onZipError(e: Exception) = Unit
    }

    /**
     * Starts as a no-op listener so callers that ignore results need not set one.
     */
    var zipEventListener: ZipEventListener? = DefaultZipEventListener()

    @Synchronized
    fun unZipAll(deliverId: String?, zipFile: File?, destination: File?) {
        // True for both null and empty ids, since null != false.
        if (deliverId?.isEmpty() != false) {
            zipEventListener?.onUnZipError(Exception("no deliverId"))
            return
        }

        destination ?: run {
            zipEventListener?.onUnZipError(Exception("no destination"))
            return
        }

        zipFile?.takeIf { it.exists() } ?: run {
            zipEventListener?.onZipNotFound()
            return
        }

        try {
            // A null result, as when no password can be derived, becomes an exception so it also
            // reaches onUnZipError.
            ZipUtil.unzipAll(deliverId, zipFile, destination)?.let {
                zipEventListener?.onUnZipDone(it)
            } ?: throw Exception("Unzip folder is null.")
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
            zipEventListener?.onUnZipError(e)
        }
    }

    companion object {
        private const val TAG = "ZipHelper"
    }
}
