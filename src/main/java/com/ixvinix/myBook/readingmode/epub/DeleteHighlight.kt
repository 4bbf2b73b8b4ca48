/*
 * Deletes a highlight through the highlight manager, confirms it with a toast and a log line, then
 * refreshes an open highlight list sheet.
 */
package com.ixvinix.myBook.readingmode.epub

import android.util.Log

import com.ixvinix.myBook.readingmode.epub.reader.ReaderViewModel
import com.ixvinix.myBook.readingmode.epub.reader.highlight.HighlightData
import com.ixvinix.myBook.readingmode.epub.reader.highlight.HighlightListBottomSheet

/**
 * 刪除劃線
 */
internal suspend fun deleteHighlight(
    vm: ReaderViewModel,
    highlight: HighlightData,
    activity: ReadiumReaderActivity
) {
    vm.highlightManager.deleteHighlight(highlight.id)

    android.widget.Toast.makeText(activity, "已刪除劃線", android.widget.Toast.LENGTH_SHORT).show()
    Log.d("mira,ReadiumReaderActivity,🔐DRM", "刪除劃線: ${highlight.id}")

    // 刷新 BottomSheet
    val fragment = activity.supportFragmentManager.findFragmentByTag("highlight_list")
    // Only a fragment tagged highlight_list is refreshed, and it gets a copy of
    // activity.highlights rather than the live list.
    if (fragment is HighlightListBottomSheet) {
        fragment.updateHighlights(activity.highlights.toList())
    }
}
