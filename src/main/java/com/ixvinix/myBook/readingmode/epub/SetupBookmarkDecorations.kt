/*
 * Collects bookmark lists and only logs their size. The call suspends until the flow ends or its
 * coroutine is cancelled.
 */
package com.ixvinix.myBook.readingmode.epub

import android.util.Log
import com.ixvinix.myBook.readingmode.epub.reader.ReaderViewModel

/** 監聽書籤資料並記錄載入筆數 */
internal suspend fun setupBookmarkDecorations(vm: ReaderViewModel) {
    vm.bookmarkManager.bookmarks.collect { bookmarks ->
        Log.d("jordan,ReadiumReaderActivity,\ud83d\udd10DRM", "✅ 書籤資料已載入: ${bookmarks.size} 筆（僅 Locator，供 UI 跳轉使用）")
    }
}
