/*
 * Provides small file and stream helpers: closing without propagating IOException, deleting a file
 * only when it exists or is older than a cutoff date, reading a stream into one string, and
 * removing a folder recursively. Folder deletion works depth first, clearing each child directory
 * before deleting it, and logs entries that cannot be deleted.
 */
package com.ixvinix.myBook.core.common.util

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.foundation.util.LogUtils

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Date

import kotlin.jvm.JvmStatic

object IOUtil {
    private const val TAG = "IOUtil"

    /**
     * Only IOException is caught, so other exceptions from close still propagate.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            LogUtils.e(TAG, e.message, e)
        }
    }


    /**
     * 如果檔案存在就刪除
     *
     * @param deletingFile
     */
    @JvmStatic
    fun deleteFileIfExist(deletingFile: File?): Boolean {
        // Returns false both for a missing file and for a failed delete, so the result does not
        // tell the two apart.
        var result = false
        if (deletingFile != null && deletingFile.exists()) {
            result = deletingFile.delete()
        }
        return result
    }


    /**
     * A file counts as expired when its last-modified time is strictly before dueDay. For example,
     * a file modified at 1,000 ms with a dueDay of 2,000 ms is deleted, but one modified at
     * exactly 2,000 ms is kept.
     */
    fun deleteFileIfExpired(deletingFile: File?, dueDay: Date): Boolean {
        var result = false
        if (deletingFile != null && deletingFile.exists() && deletingFile.lastModified() < dueDay.time) {
            result = deletingFile.delete()
        }
        return result
    }

    /**
     * Applies the same strict expiry test as deleteFileIfExpired without deleting anything.
     */
    fun checkFileIsExpired(deletingFile: File?, dueDay: Date): Boolean {
        var result = false
        if (deletingFile != null && deletingFile.exists() && deletingFile.lastModified() < dueDay.time) {
            result = true
        }
        return result
    }

    /**
     * 將 InputStream 轉換為字串
     *
     * @param inStream
     */
    @JvmStatic
    fun convertStreamToString(inStream: InputStream): String {
        val sb = StringBuilder()
        try {
            // Lines are joined with no separator, so line breaks are lost, and trimIndent then
            // strips blank edge lines and common indentation. If reading fails, nothing is
            // appended and an empty string is returned. The stream is closed by use.
            InputStreamReader(inStream).buffered().use {
                sb.append(it.lineSequence().joinToString("").trimIndent())
            }
        } catch (ioException: IOException) {
            LogUtils.e(TAG, ioException.message, ioException)
        } catch (exception: Throwable) {
            LogUtils.e(TAG, exception.message, exception)
        }

        return sb.toString()
    }

    @JvmStatic
    fun deleteFolder(folder: File) {
        LogUtils.v(TAG, "enter deleteFolder()")
        // A missing folder is a no-op.
        if (!folder.exists()) return

        cleanFolder(folder)
        folder.delete()
    }

    private fun cleanFolder(file: File) {
        LogUtils.v(TAG, "enter cleanFolder()")
        if (file.exists()) {
            // listFiles returns null for a plain file, so such an argument is skipped here and
            // deleted by deleteFolder.
            file.listFiles()?.forEach { child ->
                if (child.isDirectory) {
                    // Children are emptied first because delete fails on a non-empty directory.
                    cleanFolder(child)
                }

                if (!child.delete()) {
                    LogUtils.e(
                        "cleanFolder",
                        " deleting ${child.name} failed.",
                        AccountDataManager.getUid()
                    )
                }
            }
        }
    }
}
