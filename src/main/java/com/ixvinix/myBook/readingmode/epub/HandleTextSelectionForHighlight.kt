/*
 * Turns the navigator's current text selection into a highlight. With no selection it shows a
 * prompt and returns. Otherwise it asks the highlight manager to add the highlight, shows a toast
 * on failure, and then clears the selection.
 */
package com.ixvinix.myBook.readingmode.epub

import android.util.Log
import android.widget.Toast

import com.ixvinix.myBook.readingmode.epub.reader.ReaderViewModel
import com.ixvinix.myBook.readingmode.epub.reader.highlight.AddHighlightResult

import org.readium.r2.navigator.SelectableNavigator

private suspend fun ReadiumReaderActivity.handleTextSelectionForHighlight(navigator: SelectableNavigator, vm: ReaderViewModel) {
    val selection = navigator.currentSelection()
    if (selection == null) {
        Log.w("dev,ReadiumReaderActivity,🔐DRM", "沒有選取的文字")
        Toast.makeText(this, "請先選取文字", Toast.LENGTH_SHORT).show()
        return
    }
    // Logs an empty string when the locator carries no highlighted text.
    Log.d("dev,ReadiumReaderActivity,🔐DRM", "選取的文字: ${selection.locator.text.highlight ?: ""}")

    // 執行劃線建立
    when (val result = vm.highlightManager.addHighlight(selection.locator)) {
        is AddHighlightResult.Success -> {
            Log.d("dev,ReadiumReaderActivity,🔐DRM", "✅ 劃線建立成功: id=${result.decorationId}")
        }
        is AddHighlightResult.Failure -> {
            Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show()
            Log.w("dev,ReadiumReaderActivity,🔐DRM", "劃線建立失敗: ${result.errorMessage}")
        }
    }
    // 清除選取狀態
    navigator.clearSelection()
}
