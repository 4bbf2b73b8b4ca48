/*
 * Saves activity.currentPreferences under the book id, and newVisible only picks the on or off
 * word in the log.
 */
package com.ixvinix.myBook.readingmode.epub

import android.util.Log

/**
 * 儲存 TTS 字幕顯示狀態
 */
internal suspend fun saveTtsSubtitle(activity: ReadiumReaderActivity, id: String, newVisible: Boolean) {
    activity.bookSettingsManager.saveBookSettings(id, activity.currentPreferences)
    Log.d("mira,ReadiumReaderActivity,🔐DRM", "🔊 TTS 字幕已儲存: bookId=$id, subtitle=${if (newVisible) "開" else "關"}")
}
