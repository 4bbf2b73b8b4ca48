/*
 * Saves and loads single objects with Java serialization, using files in the app's private files
 * directory. All disk work runs on the IO dispatcher. saveObject writes a whole object graph.
 * getObject reads it back through readObject and returns null when the file is missing or cannot
 * be read.
 */
package com.ixvinix.myBook.util

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileUtils {

    /**
     * 儲存或更新 Data 進檔案
     * @param context Context
     * @param fileName 檔案名稱
     * @param state 要序列化儲存的物件
     */
    suspend fun saveObject(context: Context, fileName: String, state: Any?) {
        withContext(Dispatchers.IO) {
            val file = File(context.filesDir, fileName)
            // FileOutputStream replaces any existing content. The object must be Serializable, or
            // writeObject throws, and write errors reach the caller.
            FileOutputStream(file).use { fos ->
                ObjectOutputStream(fos).use { oos -> oos.writeObject(state) }
            }
        }
    }

    suspend fun <T> getObject(context: Context, fileName: String): T? {
        return withContext(Dispatchers.IO) {
            val file = File(context.filesDir, fileName)
            if (!file.exists()) {
                null
            } else {
                // The cast to T is unchecked because of type erasure, so a wrong type only fails
                // where the caller uses the value.
                readObject(file) as T
            }
        }
    }

    private suspend fun readObject(file: File): Any? {
        return withContext(Dispatchers.IO) {
            try {
                FileInputStream(file).use { fis ->
                    ObjectInputStream(fis).use { ois ->
                        val readObject = ois.readObject()
                        readObject
                    }
                }
            } catch (e: Exception) {
                // Any read failure, such as a corrupt file or a changed class, yields null, the
                // same as a missing file.
                null
            }
        }
    }

}
