package com.ixvinix.myBook.readingmode.epub.reader.highlight

import java.util.Date
import org.readium.r2.shared.publication.Locator

/**
 * 劃線資料
 */
data class HighlightData(
    val id: String,
    val epubPath: String,
    val locator: Locator,
    val text: String,
    val note: String? = null,

    /**
     * 劃線顏色
     */
    val style: HighlightStyle = HighlightStyle.YELLOW,

    val createdAt: Date = Date(),
    val updatedAt: Date = Date(),

    /**
     * 章節標題
     * 預設使用 Locator.title
     */
    val chapterTitle: String? = locator.title,

    /**
     * 整體閱讀進度（0-100）
     *
     * 使用 Readium 的 totalProgression
     */
    val progressPercent: Int =
        ((locator.locations.totalProgression ?: 0.0) * 100).toInt()
)
