/*
 * Saves activity.currentPreferences for the given book id through bookSettingsManager.
 */
package com.ixvinix.myBook.readingmode.epub

/**
 * 儲存閱讀器設定
 */
internal suspend fun saveReaderSettings(activity: ReadiumReaderActivity, id: String) {
    activity.bookSettingsManager.saveBookSettings(id, activity.currentPreferences)
}
