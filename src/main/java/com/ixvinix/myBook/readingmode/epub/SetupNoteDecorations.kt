/*
 * Works like the highlight version but for notes. Each emitted list replaces the navigator's notes
 * group, which is kept separate so notes and highlights never overwrite each other.
 */
package com.ixvinix.myBook.readingmode.epub

import android.util.Log
import com.ixvinix.myBook.readingmode.epub.reader.ReaderViewModel
import org.readium.r2.navigator.DecorableNavigator

/** 監聽筆記裝飾並套用至 navigator */
internal suspend fun setupNoteDecorations(vm: ReaderViewModel, decorableNavigator: DecorableNavigator) {
    vm.highlightManager.noteDecorations.collect { decorations ->
        Log.d("jordan,ReadiumReaderActivity,\ud83d\udd10DRM", "套用 ${decorations.size} 個筆記裝飾")
        decorableNavigator.applyDecorations(decorations, "notes")
    }
}
