/*
 * Key-value store over the shared preferences from MyBookCoreSharedPreferences, fetched once when
 * the object is first used. Writers dispatch on the value's runtime type and save with apply;
 * readers return 0, false, empty text, an empty map or null for missing keys. Maps are kept as
 * JSON text and lists as comma-joined text.
 */
package com.ixvinix.myBook.core.common.util

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import org.json.JSONObject

object PropertiesModel {
    private val mPref = MyBookCoreSharedPreferences.getSharedPreferences()

    @JvmStatic
    fun setPropertiesValue(mKey: String, mValue: Any?) {
        val editor = mPref.edit()

        if (mValue is String) {
            editor.putString(mKey, mValue)
            // 上傳網址若非 https 開頭，將 http 改為 https
            if (mKey == "DELIVERY_URL" && mValue.startsWith("https").not()) {
                editor.putString("DELIVERY_URL", mValue.replaceFirst("(http)".toRegex(), "https"))
            }
        } else if (mValue is Int) {
            editor.putInt(mKey, mValue)
        } else if (mValue is Long) {
            editor.putLong(mKey, mValue)
        } else if (mValue is Boolean) {
            editor.putBoolean(mKey, mValue)
        } else if (mValue is Set<*>) {
            editor.putStringSet(mKey, mValue as Set<String>)
        } else if (mValue is Float) {
            editor.putFloat(mKey, mValue)
        } else if (mValue is List<*>) {
            editor.putString(mKey, TextUtils.join(",", mValue))
        } else if (mValue == null) {
            editor.remove(mKey)
        }
        editor.apply()
    }

    fun setMapValue(key: String, value: Map<*, *>?) {
        val jsonObject = JSONObject(value).toString()
        val editor = mPref.edit()
        editor.remove(key).apply()
        editor.putString(key, jsonObject)
        editor.apply()
    }

    fun removeKey(key: String) {
        setPropertiesValue(key, null)
    }

    @JvmStatic
    fun getPropertiesValue(mKey: String): String {
        return mPref.getString(mKey, "").toString()
    }

    fun getInt(mKey: String): Int {
        return mPref.getInt(mKey, 0)
    }

    fun getLong(mKey: String): Long {
        try {
            // getLong throws when the key holds an Int, so that case is read as an Int and
            // widened.
            return mPref.getLong(mKey, 0)
        } catch (e: Exception) {
            return mPref.getInt(mKey, 0).toLong()
        }
    }

    fun getBoolean(mKey: String, defaultValue: Boolean = false): Boolean {
        return mPref.getBoolean(mKey, defaultValue)
    }

    fun getMap(mKey: String): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        val json: String?
        try {
            json = mPref.getString(mKey, JSONObject().toString())
            val jsonObject = JSONObject(json)
            val keysItr = jsonObject.keys()
            while (keysItr.hasNext()) {
                val theKey = keysItr.next()
                val value = jsonObject[theKey]
                // A non-integer value throws here, and the catch returns only the entries read so
                // far; a missing key parses the default {} into an empty map.
                map[theKey] = value as Int
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    fun getStringArray(mKey: String): Array<String>? {
        val json = mPref.getString(mKey, null)
        if (json == null || json.length == 0) {
            return null
        }
        val gson = GsonBuilder().create()
        // Expects JSON array text such as ["a","b"]; malformed text throws from Gson and is not
        // caught.
        return gson.fromJson(json, Array<String>::class.java)
    }

    fun isPropertiesEmpty(): Boolean {
        val data = mPref.all
        return (data == null || data.isEmpty())
    }

    operator fun contains(mKey: String): Boolean {
        return mPref.contains(mKey)
    }

    fun isIntValue(key: String): Boolean {
        // -0x7fffffff acts as a sentinel: a missing key or a non-Int value yields it and gives
        // false, and so does a stored int of that same value.
        var value = -0x7fffffff
        try {
            value = mPref.getInt(key, -0x7fffffff)
        } catch (e: Exception) {
        }
        return -0x7fffffff != value
    }
}
