/*
 * Feeds every highlight decoration emission into a HighlightSyncCollector and suspends until the
 * flow completes.
 */
package com.ixvinix.myBook.readingmode.epub

import com.ixvinix.myBook.readingmode.epub.reader.ReaderViewModel

/**
 * 從 HighlightManager 同步劃線列表
 */
internal suspend fun syncHighlightsFromManager(vm: ReaderViewModel, activity: ReadiumReaderActivity) {
    vm.highlightManager.highlightDecorations.collect(HighlightSyncCollector(activity))
}
