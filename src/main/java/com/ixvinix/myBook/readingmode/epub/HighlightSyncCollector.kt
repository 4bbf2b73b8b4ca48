/*
 * Mirrors each emitted list of decorations into activity.highlights, so that after every emission
 * it holds exactly that list's entries.
 */
package com.ixvinix.myBook.readingmode.epub

import android.util.Log

import com.ixvinix.myBook.readingmode.epub.reader.highlight.HighlightData
import com.ixvinix.myBook.readingmode.epub.reader.highlight.HighlightStyle

import java.util.Date

import kotlinx.coroutines.flow.FlowCollector

import org.readium.r2.navigator.Decoration

// ✅ 把現有的 highlights 同步到 activity.highlights
internal class HighlightSyncCollector(
    private val activity: ReadiumReaderActivity
) : FlowCollector<List<Decoration>> {
    override suspend fun emit(value: List<Decoration>) {
        // Clearing first drops decorations missing from the new emission, and an empty emission
        // empties the list.
        activity.highlights.clear()
        activity.highlights.addAll(
            value.map { decoration ->
                HighlightData(
                    decoration.id,
                    activity.intent.getStringExtra("epub_path") ?: "",
                    decoration.locator,
                    decoration.locator.text.highlight ?: "",
                    null,
                    HighlightStyle.YELLOW,
                    Date(),
                    Date()
                )
            }
        )
        Log.d(
            "mira,ReadiumReaderActivity,🔐DRM",
            "同步劃線列表: ${activity.highlights.size} 筆"
        )
    }
}
