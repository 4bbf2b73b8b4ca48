/*
 * Handles the return from the book profile screen. It first reloads bookmarks, highlights and
 * notes, then uses the type string to jump either to a highlight by its database id or to a
 * bookmark by its idRef and position within the HTML.
 */
package com.ixvinix.myBook.readingmode.epub

import android.content.Intent
import android.util.Log

import com.ixvinix.myBook.readingmode.epub.reader.ReaderViewModel

private suspend fun ReadiumReaderActivity.handleActivityResult(vm: ReaderViewModel, type: String, data: Intent?) {
    Log.d("dev,ReadiumReaderActivity,🔐DRM", "Book Profile 返回 → 重新載入書籤和劃線")
    vm.bookmarkManager.loadBookmarks()
    vm.highlightManager.loadHighlights()
    vm.highlightManager.loadNotes()

    if ("highlight" == type) {
        // A missing intent or extra gives -1, which fails the positive check below, so no jump
        // happens.
        val contentId = data?.getLongExtra("contentId", -1L) ?: -1L
        Log.d("dev,ReadiumReaderActivity,🔐DRM", "劃線跳轉請求：dbId=$contentId, idRef=${data?.getStringExtra("idRef")}")
        if (contentId > 0) {
            navigateToHighlightByDbId(contentId)
        }
    }
    else if ("bookmark" == type) {
        val idRef = data?.getStringExtra("idRef")
        // If the extra is absent, percentOfHtml defaults to 0.0.
        val percentOfHtml = data?.getDoubleExtra("percentOfHtml", 0.0) ?: 0.0
        // The three CFI values are only logged; navigation uses just idRef and percentOfHtml.
        val contentCFI = data?.getStringExtra("contentCFI")
        val horizontalContentCFI = data?.getStringExtra("horizontalContentCFI")
        val verticalContentCFI = data?.getStringExtra("verticalContentCFI")
        Log.d("dev,ReadiumReaderActivity,🔐DRM", "書籤跳轉請求：idRef=$idRef, percentOfHtml=$percentOfHtml")
        Log.d("dev,ReadiumReaderActivity,🔐DRM", "  contentCfi=$contentCFI, horizontalCfi=$horizontalContentCFI, verticalCfi=$verticalContentCFI")
        if (!idRef.isNullOrBlank()) {
            navigateToBookmarkByIdRef(idRef, percentOfHtml)
        }
    }
}
