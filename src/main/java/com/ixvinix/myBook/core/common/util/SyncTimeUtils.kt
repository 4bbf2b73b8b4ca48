/*
 * Stores sync timestamps as strings in the shared preferences under caller-chosen keys, returning
 * "0" when a key has none, and removes them one at a time or by key prefix.
 */
package com.ixvinix.myBook.core.common.util

import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.foundation.ext.removeByCondition
import java.text.SimpleDateFormat

object SyncTimeUtils {

    /**
     * Fourteen-digit pattern from year to second, with no separators.
     */
    val sdf = SimpleDateFormat("yyyyMMddHHmmss")

    fun getSyncTime(key: String): String {
        val pref = MyBookCoreSharedPreferences.getSharedPreferences()
        return pref.getString(key, "0")!!
    }

    fun writeSyncTime(key: String, syncTime: String?) {
        val pref = MyBookCoreSharedPreferences.getSharedPreferences()
        val editor = pref.edit()
        editor.putString(key, syncTime)
        editor.apply()
    }

    fun deleteSyncTime(key: String) {
        val pref = MyBookCoreSharedPreferences.getSharedPreferences()
        val editor = pref.edit()
        editor.remove(key)
        editor.apply()
    }

    /**
     * 刪除Key以指定前綴開頭的Sync Time
     *
     * @param prefix: Key的前綴
     */
    fun deleteSyncTimeWithKeyPrefix(prefix: String) {
        // The predicate passed to removeByCondition matches keys that start with prefix, so an
        // empty prefix matches every key.
        val pref = MyBookCoreSharedPreferences.getSharedPreferences()
        // Key是字串型別，所以使用它來判斷字串
        pref.removeByCondition { key: String -> key.startsWith(prefix) }
    }
}
