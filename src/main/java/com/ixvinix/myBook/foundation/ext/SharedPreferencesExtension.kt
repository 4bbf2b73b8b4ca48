/*
 * Removes every key the predicate accepts, using one editor.
 */
package com.ixvinix.myBook.foundation.ext

import android.content.SharedPreferences

fun SharedPreferences.removeByCondition(predicate: (String) -> Boolean) {
    // The first apply is Kotlin's scope function; the trailing apply() is Editor.apply, which
    // commits asynchronously.
    this.edit().apply {
        all.entries.forEach { entry ->
            val key = entry.key
            if (key != null && predicate(key)) {
                remove(key)
            }
        }
    }.apply()
}
