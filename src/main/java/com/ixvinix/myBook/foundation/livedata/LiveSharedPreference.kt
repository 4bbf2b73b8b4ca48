/*
 * Exposes one SharedPreferences key as LiveData: when it becomes active it loads the current value
 * and starts listening for changes, and when it goes inactive it stops listening. Subclasses
 * supply only the typed read.
 */
package com.ixvinix.myBook.foundation.livedata

import android.content.SharedPreferences

import androidx.lifecycle.LiveData

abstract class LiveSharedPreference<T>(private val sharedPref: SharedPreferences, private val key: String, private val defValue: T) : LiveData<T>() {
    private val onChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, s ->
        if (s == key) {
            value = getValueFromPref(sharedPreferences!!, s, defValue)
        }
    }

    override fun onActive() {
        super.onActive()
        value = getValueFromPref(sharedPref, key, defValue)
        sharedPref.registerOnSharedPreferenceChangeListener(onChangeListener)
    }

    override fun onInactive() {
        super.onInactive()
        sharedPref.unregisterOnSharedPreferenceChangeListener(onChangeListener)
    }

    abstract fun getValueFromPref(sharedPref: SharedPreferences, key: String, defValue: T): T
}
