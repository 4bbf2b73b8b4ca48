/*
 * Saves the whole activity.currentPreferences under the given book id.
 */
package com.ixvinix.myBook.readingmode.epub

/**
 * 儲存字體大小設定
 */
internal suspend fun saveFontSize(activity: ReadiumReaderActivity, id: String) {
    activity.bookSettingsManager.saveBookSettings(id, activity.currentPreferences)
}
