/*
 * Defines the three reader themes and maps each one to the Readium navigator Theme and to the
 * colors used for page background and text. Every mapping is an exhaustive when, so adding a
 * constant requires a new branch in each of the three methods.
 */
package com.ixvinix.myBook.readingmode.epub.reader.settings

import android.graphics.Color

import org.readium.r2.navigator.preferences.Theme

/**
 * 閱讀器主題
 *
 * 提供白色、米黃、黑色三種主題選項
 * 每種主題包含背景色與文字色
 */
enum class ReaderTheme(val displayName: String) {
    LIGHT("白色"),      // 白色背景
    SEPIA("米黃"),       // 米黃背景
    DARK("黑色");    // 黑色背景

    /**
     * Each constant maps one-to-one onto the Readium theme of the same name.
     */
    fun toReadiumTheme(): Theme {
        return when (this) {
            LIGHT -> Theme.LIGHT
            SEPIA -> Theme.SEPIA
            DARK -> Theme.DARK
        }
    }

    /**
     * parseColor on a six-digit hex string returns a fully opaque ARGB int.
     */
    fun getBackgroundColor(): Int {
        return when (this) {
            LIGHT -> Color.parseColor("#FFFFFF")
            SEPIA -> Color.parseColor("#FAF4E8")
            DARK -> Color.parseColor("#000000")
        }
    }

    fun getTextColor(): Int {
        return when (this) {
            // LIGHT and SEPIA share the same text color; only DARK differs.
            LIGHT -> Color.parseColor("#121212")
            SEPIA -> Color.parseColor("#121212")
            DARK -> Color.parseColor("#FEFEFE")
        }
    }
}
