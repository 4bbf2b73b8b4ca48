/*
 * Reads a raw resource as text and parses it with Gson into the TypeToken's type; any read or
 * parse failure prints the stack trace and returns null.
 */
package com.ixvinix.myBook.extension

import android.content.Context
import androidx.annotation.RawRes
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun <T> readResJson(context: Context, @RawRes resId: Int, typeToken: TypeToken<T>): T? {
    return try {
        val json = readJson(context, resId)
        Gson().fromJson(json, typeToken.type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

private fun readJson(context: Context, @RawRes resId: Int): String {
    return context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
}
