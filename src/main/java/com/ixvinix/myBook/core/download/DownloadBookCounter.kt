/*
 * Keeps a per-service-code integer counter in the core shared preferences, stored under
 * "KEY_DOWNLOAD_BOOK_NUMBER_" followed by the code. doAction dispatches on the action. With a
 * non-empty code it increments, removes or reads that single key. With a null or empty code only
 * EraseAll acts, clearing every counter key. Only Fetch returns the stored value; every other path
 * returns 0.
 */
package com.ixvinix.myBook.core.download

import android.content.SharedPreferences

import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.foundation.ext.removeByCondition

/**
 * 藉由 doAction 基於其 action 針對以serviceCode為key紀錄的整數做相對應的操作
 */
object DownloadBookCounter {
    enum class Action {
        Accumulate, Erase, Fetch, EraseAll
    }

    fun doAction(action: Action, serviceCode: String?): Int {
        val sp: SharedPreferences = MyBookCoreSharedPreferences.sharedPreferences
        val editor = sp.edit()

        val key = "KEY_DOWNLOAD_BOOK_NUMBER_$serviceCode"

        if (!serviceCode.isNullOrEmpty()) {
            when (action) {
                Action.Accumulate -> {
                    // A missing key counts as 0, so the first Accumulate stores 1, and a stored 2
                    // becomes 3.
                    val count = sp.getInt(key, 0)
                    editor.putInt(key, count + 1)
                    editor.apply()
                }
                Action.Erase -> {
                    editor.remove(key)
                    editor.apply()
                }
                Action.Fetch -> {
                    return sp.getInt(key, 0)
                }
                else -> {}
            }
        } else {
            when (action) {
                Action.EraseAll -> {
                    // The prefix match ignores case and has no trailing underscore, so it covers
                    // the counters for all service codes at once.
                    sp.removeByCondition {
                        it.startsWith("KEY_DOWNLOAD_BOOK_NUMBER", true)
                    }
                }
                else -> {}
            }
        }

        return 0
    }

}
