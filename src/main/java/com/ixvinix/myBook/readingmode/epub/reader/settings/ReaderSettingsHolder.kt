package com.ixvinix.myBook.readingmode.epub.reader.settings

import android.content.Context
import android.content.SharedPreferences

/**
 * Manages Shared Preferences for reader settings and tutorial state.
 */
class ReaderSettingsHolder(context: Context) {
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        PREFS_NAME, 0
    )

    /** In-memory cache of current reader settings. */
    var currentSettings: ReaderSettings = ReaderSettings()

    /** Check if tutorial should show. Defaults return TRUE (empty prefs = first launch). */
    fun checkNeedsTutorial(): Boolean {
        val showPortrait = prefs.getBoolean(KEY_SHOW_MANUAL, true)
        val showLandscape = prefs.getBoolean(KEY_SHOW_MANUAL_LANDSCAPE, true)
        // Missing keys read as true, so first use shows the tutorial. Once either flag is false,
        // this returns false.
        return showPortrait && showLandscape
    }

    /** Mark tutorial as seen. */
    fun markTutorialSeen() {
        // Clearing only the portrait flag is enough to make checkNeedsTutorial return false.
        prefs.edit().putBoolean(KEY_SHOW_MANUAL, false).apply()
    }

    companion object {
        private const val PREFS_NAME = "reader_Preference"
        private const val KEY_SHOW_MANUAL = "show_manual"
        private const val KEY_SHOW_MANUAL_LANDSCAPE = "show_manual_landscape"
    }
}
