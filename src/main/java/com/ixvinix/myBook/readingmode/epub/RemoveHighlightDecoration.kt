/*
 * Deletes the tapped highlight through the view model's highlight manager, using the decoration's
 * id, then logs that id and shows a short toast on the given activity.
 */
package com.ixvinix.myBook.readingmode.epub

import android.util.Log
import android.widget.Toast
import com.ixvinix.myBook.readingmode.epub.reader.ReaderViewModel
import org.readium.r2.navigator.Decoration

/** 刪除被點選的劃線並提示使用者 */
internal suspend fun removeHighlightDecoration(vm: ReaderViewModel, decoration: Decoration, activity: ReadiumReaderActivity) {
    // 呼叫 ViewModel 的 HighlightManager 刪除劃線
    vm.highlightManager.deleteHighlight(decoration.id)
    
    Log.d("jordan,ReadiumReaderActivity,\ud83d\udd10DRM", "✅ 劃線已刪除: id=${decoration.id}")
    
    Toast.makeText(activity, "已刪除劃線", Toast.LENGTH_SHORT).show()
}
