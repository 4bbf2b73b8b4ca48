/*
 * Reads the observed key as a String and asserts that the result is non-null; a null result
 * throws.
 */
package com.ixvinix.myBook.foundation.livedata

import android.content.SharedPreferences

class LiveStringSharedPref(sharedPref: SharedPreferences, key: String, defValue: String) : LiveSharedPreference<String>(sharedPref, key, defValue) {
    override fun getValueFromPref(sharedPref: SharedPreferences, key: String, defValue: String): String {
        return sharedPref.getString(key, defValue)!!
    }
}
