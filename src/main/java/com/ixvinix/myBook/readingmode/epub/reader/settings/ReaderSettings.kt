/*
 * Bundles display, paging, screen-lock and text-to-speech preferences into one immutable value
 * whose every field has a default.
 */
package com.ixvinix.myBook.readingmode.epub.reader.settings

/**
 * Change settings through copy(); the two nullable fields stay null unless set.
 */
data class ReaderSettings(
    val fontSize: Int = 100,
    val theme: ReaderTheme = ReaderTheme.LIGHT,
    val readingDirection: ReadingDirection = ReadingDirection.HORIZONTAL,
    val screenLock: ScreenLock = ScreenLock.NONE,
    val enableDoublePage: Boolean = false,
    val enableGesturePage: Boolean = true,
    val ttsRate: Double = 1.0,
    val ttsSubtitle: Boolean = false,
    val isShowPortrait: Boolean = true,
    val cmsPortraitDirection: ReadingDirection? = null, // CMS 直排偏好
    val fontStyleValue: String? = null
)
