/*
 * Reads the observed preference key as an Int, falling back to the default held by the base class.
 */
package com.ixvinix.myBook.foundation.livedata

import android.content.SharedPreferences

class LiveIntSharedPref(sharedPref: SharedPreferences, key: String, defValue: Int) : LiveSharedPreference<Int>(sharedPref, key, defValue) {
    override fun getValueFromPref(sharedPref: SharedPreferences, key: String, defValue: Int): Int {
        return sharedPref.getInt(key, defValue)
    }
}
