package com.ixvinix.myBook.readingmode.epub.reader.highlight

/**
 * Highlight 顏色樣式
 */
enum class HighlightStyle(val colorCode: String) {
    /**
     * Codes are #RRGGBB strings, parsed by Color.parseColor in the list adapter.
     */
    YELLOW("#FFFF00"),     // 黃色
    GREEN("#00FF00"),      // 綠色
    BLUE("#00BFFF"),       // 藍色
    PINK("#FFB6C1"),       // 粉色
    PURPLE("#DA70D6")      // 紫色
}
