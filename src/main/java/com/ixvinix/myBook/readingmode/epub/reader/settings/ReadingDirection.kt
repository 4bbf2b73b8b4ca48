package com.ixvinix.myBook.readingmode.epub.reader.settings

import org.readium.r2.navigator.preferences.ReadingProgression

/**
 *  閱讀方向：橫排 (左→右) 或 直排 (右→左)
 */
enum class ReadingDirection(val displayName: String) {
    HORIZONTAL("橫排（左→右）"),
    VERTICAL("直排（右→左）");
    
    /**
     * 轉換為 Readium 的屬性
     * @return Pair<verticalText, readingProgression>
     */
    fun toReadiumSettings(): Pair<Boolean, ReadingProgression> {
        // Vertical text always pairs with right-to-left progression, and horizontal text with
        // left-to-right.
        return when (this) {
            HORIZONTAL -> Pair(false, ReadingProgression.LTR)
            VERTICAL -> Pair(true, ReadingProgression.RTL)
        }
    }
}
