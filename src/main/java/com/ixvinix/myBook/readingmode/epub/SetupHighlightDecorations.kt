/*
 * Keeps the navigator's highlights group in step with the highlight manager: each emitted list
 * replaces that group's decorations.
 */
package com.ixvinix.myBook.readingmode.epub

import android.util.Log
import com.ixvinix.myBook.readingmode.epub.reader.ReaderViewModel
import org.readium.r2.navigator.DecorableNavigator

/** 監聽劃線裝飾並套用至 navigator */
internal suspend fun setupHighlightDecorations(vm: ReaderViewModel, decorableNavigator: DecorableNavigator) {
    // collect suspends until the flow completes, so statements after this call wait for that.
    vm.highlightManager.highlightDecorations.collect { decorations ->
        Log.d("jordan,ReadiumReaderActivity,\ud83d\udd10DRM", "套用 ${decorations.size} 個劃線裝飾")
        decorableNavigator.applyDecorations(decorations, "highlights")
    }
}
