/*
 * Deletes a note by the decoration's id through the highlight manager, then logs the id and shows
 * a short confirmation toast on the activity.
 */
package com.ixvinix.myBook.readingmode.epub

import android.util.Log

import com.ixvinix.myBook.readingmode.epub.reader.ReaderViewModel

import org.readium.r2.navigator.Decoration

/**
 * 刪除筆記
 */
internal suspend fun deleteDecorationNote(
    vm: ReaderViewModel,
    decoration: Decoration,
    activity: ReadiumReaderActivity
) {
    vm.highlightManager.deleteNote(decoration.id)
    Log.d("mira,ReadiumReaderActivity,🔐DRM", "✅ 筆記已刪除: id=${decoration.id}")

    android.widget.Toast.makeText(activity, "已刪除筆記", android.widget.Toast.LENGTH_SHORT).show()
}
