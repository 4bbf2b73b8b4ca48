/*
 * Builds the app's storage locations under one root folder and creates each folder on demand,
 * returning the path with a trailing separator. The root is external app storage when media is
 * mounted and internal files otherwise. Book removal runs on a GlobalScope coroutine, so callers
 * get control back before it finishes. It deletes the book body, its temporary copy, an EPUB
 * sibling for TEB books and the per-book folder, then the book's TOC rows, its hashed setting file
 * and its PDF page-size and outline files.
 */
package com.ixvinix.myBook.core.common.util

import android.content.Context
import android.os.Environment
import android.text.TextUtils

import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.foundation.ext.deleteIfExist
import com.ixvinix.myBook.foundation.util.LogUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FilePathUtils {
    private const val TAG = "FilePathUtils"
    private const val TEMP_BOOK_TYPE = ".tmp"

    /**
     * Storage state is checked on every call, so the same context can get a different root if
     * media is unmounted between calls.
     */
    fun getDiskRootDir(context: Context): String {
        val rootDir: String
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            rootDir = getExternalFilesDirPath(context)
        } else {
            rootDir = context.filesDir.path
            LogUtils.d(TAG, "internal storage=$rootDir")
        }
        return rootDir
    }

    fun getBasePath(context: Context): String {
        val dir = File(getDiskRootDir(context), "twmebook")

        // The returned path does not depend on whether mkdirs succeeded.
        dir.mkdirs()

        return dir.absolutePath + File.separator
    }

    fun getBaseUserPicPath(context: Context): String {
        val dir = File(getDiskRootDir(context), "userPic")

        dir.mkdirs()

        return dir.absolutePath + File.separator
    }

    /**
     * The deliverID becomes a subfolder of the book base folder, the same folder that
     * deleteBookFile later removes.
     */
    fun getPDFTextFilePath(context: Context, deliverID: String): String {
        val dir = File(getDiskRootDir(context), "twmebook/$deliverID")

        dir.mkdirs()

        return dir.absolutePath + File.separator
    }

    fun getFileFolder(context: Context, folderName: String): String {
        val baseDir = File(getDiskRootDir(context), "twmebook/")
        val dir = File(baseDir, folderName)

        dir.mkdirs()

        return dir.absolutePath + File.separator
    }

    /**
     * The name is the decimal String.hashCode of name plus postfix and may be negative. The same
     * deliverId with different postfixes yields separate files.
     */
    fun getHashedFileName(name: String, postfix: String): String {
        return (name + postfix).hashCode().toString()
    }

    /**
     * Unlike getBasePath, this does not create the folder and returns no trailing separator.
     */
    fun getBookPath(context: Context, fileName: String): String {
        val baseDir = File(getDiskRootDir(context), "twmebook/")
        return File(baseDir, fileName).absolutePath
    }

    fun deleteBookFile(context: Context, deliverId: String, bookType: String) {
        GlobalScope.launch(Dispatchers.Default) {
            File(getBasePath(context), "$deliverId${bookType}$TEMP_BOOK_TYPE").run {
                if (exists()) {
                    delete()
                }
            }

            File(getBasePath(context), "$deliverId${bookType}").run {
                if (exists()) {
                    delete()
                }
            }

            // Only TEB books also have an EPUB file under the same deliverId removed.
            if (!TextUtils.isEmpty(bookType) && bookType == BookBodyType.TEB.type) {
                File(getBasePath(context), "$deliverId${BookBodyType.EPUB.type}").run {
                    if (exists()) {
                        delete()
                    }
                }
            }

            // The per-book folder is emptied first because File.delete removes only empty
            // directories.
            File("${getBasePath(context)}/${deliverId}").run {
                if (exists()) {
                    deleteFolder(this)
                    delete()
                }
            }

            // Database and metadata cleanup run after the file deletion on the same coroutine, so
            // they happen even when no file existed.
            MyBookDB.get().bookTocDao().delete(deliverId)
            deleteEpubSettingFile(context, deliverId)
            deletePDFMetaFile(deliverId)
        }
    }

    /**
     * Removes the whole base folder with every book in it, asynchronously on the IO dispatcher.
     */
    fun deleteBookFolder(context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            File(getBasePath(context)).run {
                if (exists()) {
                    deleteFolder(this)
                    delete()
                }
            }
        }
    }

    /**
     * Get external files directory path with error handling and fallback:
     * first Context.getExternalFilesDir(null), then the manually built
     * Android/data/<package>/files path, and finally internal storage.
     */
    private fun getExternalFilesDirPath(context: Context): String {
        // Use internal files directory as fallback
        val externalFile = try {
            // Try to get external files directory using Context API
            context.getExternalFilesDir(null)?.takeIf { it.exists() }
                ?: run {
                    // Fallback to manual path construction if getExternalFilesDir returns null or a missing directory
                    File(
                        File(
                            File(Environment.getExternalStorageDirectory(), "Android/data"),
                            context.packageName
                        ),
                        "files"
                    ).takeIf { it.exists() || it.mkdirs() }
                        ?: run {
                            LogUtils.w(TAG, "External storage unavailable, using internal storage")
                            context.filesDir
                        }
                }
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error accessing external storage: ${e.message}", e)
            context.filesDir
        }

        // Whichever directory was chosen, including internal storage, is created here if missing.
        // A failure is logged, but the path is still returned.
        if (!externalFile.exists() && !externalFile.mkdirs()) {
            LogUtils.e(TAG, "Failed to create directory: ${externalFile.absolutePath}", null as Throwable?)
        }

        return externalFile.path
    }



    /**
     * Setting files live in a hidden .setting folder and are named by hashing the deliverId with
     * that same suffix.
     */
    internal fun deleteEpubSettingFile(context: Context, deliverId: String) {
        val fileFolder = getFileFolder(context, ".setting")
        File(
            fileFolder, getHashedFileName(
                deliverId, ".setting"
            )
        ).run {
            if (exists()) {
                delete()
            }
        }
    }

    /**
     * Empties the directory but leaves it in place, so callers delete the directory itself
     * afterwards. A non-directory argument is left untouched.
     */
    fun deleteFolder(dir: File) {
        if (dir.isDirectory) {
            // Each entry is deleted together with everything inside it.
            dir.list()?.forEach {
                File(dir, it).deleteRecursively()
            }
        }
    }

    /**
     * Uses the application context rather than a passed one. If the .meta folder cannot be created
     * there is nothing to delete, so the method returns early.
     */
    internal fun deletePDFMetaFile(deliverId: String) {
        val pageSizeFolder =
            File(getBasePath(CoreApplication.getCoreApplicationContext()), ".meta")
        if (!pageSizeFolder.exists()) {
            if (!pageSizeFolder.mkdirs()) {
                return
            }
        }
        File(pageSizeFolder, getHashedFileName(deliverId, ".pageSize")).deleteIfExist()
        File(pageSizeFolder, getHashedFileName(deliverId, ".outline")).deleteIfExist()
    }
}
