/*
 * Saves activity.currentPreferences under the book id, and newRate is used only in the log line.
 */
package com.ixvinix.myBook.readingmode.epub

import android.util.Log

/**
 * 儲存 TTS 語速設定
 */
internal suspend fun saveTtsRate(activity: ReadiumReaderActivity, id: String, newRate: Double) {
    activity.bookSettingsManager.saveBookSettings(id, activity.currentPreferences)
    Log.d("mira,ReadiumReaderActivity,🔐DRM", "🔊 TTS 語速已儲存: bookId=$id, rate=${newRate}x")
}
