package com.ixvinix.myBook.readingmode.epub.reader.ui

/**
 *  閱讀器 UI 狀態資料
 * 包含控制列顯示、側邊欄開關、閱讀進度等狀態
 */
data class ReaderUIState(
    val isToolbarVisible: Boolean = true,
    val isBottomBarVisible: Boolean = true,
    val currentProgress: Float = 0f,
    val currentChapter: String? = null,
    val totalPages: Int? = null,
    val currentPage: Int? = null,

    // --- SideNav visibility ---
    val isOutlineSheetOpen: Boolean = false,

    val isBookmarkSheetOpen: Boolean = false,
    val isHighlightSheetOpen: Boolean = false,
    val isSettingsSheetOpen: Boolean = false,

    val isCurrentPageBookmarked: Boolean = false
)
