package com.ixvinix.myBook.readingmode.epub.reader.settings

/**
 *  螢幕鎖定模式：解鎖、橫向鎖定、直向鎖定
 */
enum class ScreenLock {
    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal values.
     */
    NONE,        // 自由旋轉
    PORTRAIT,    // 鎖定直向
    LANDSCAPE    // 鎖定橫向
}
