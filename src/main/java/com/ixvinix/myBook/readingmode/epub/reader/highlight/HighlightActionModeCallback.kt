/*
 * Adds a single highlight button to the text-selection action mode and reports when a selection
 * starts and ends through callbacks. Creating the mode signals true and adds the button. Tapping
 * the button runs the highlight request, then finishes the mode. Finishing leads to
 * onDestroyActionMode, which signals false.
 */
package com.ixvinix.myBook.readingmode.epub.reader.highlight

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * 劃線 ActionMode 回呼
 */
class HighlightActionModeCallback(
    private val onHighlightRequest: () -> Unit,
    private val onSelectionStateChanged: (Boolean) -> Unit = {}
) : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // 回報選取狀態：true = 有選取內容
        onSelectionStateChanged(true) 
        // 直接顯示「劃線」按鈕
        menu.add(0, MENU_ID_HIGHLIGHT, 0, "劃線")
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        return true
    }

    // Returning false tells the framework the menu was not changed, so it keeps the single item
    // added in onCreateActionMode.
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(
        mode: ActionMode,
        item: MenuItem
    ): Boolean {

        if (item.itemId == MENU_ID_HIGHLIGHT) {
            onHighlightRequest()
            // Finishing closes the selection menu after the request runs, and the destroy callback
            // then reports false.
            mode.finish()
            return true
        }

        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // 回報選取狀態：false = 選取已取消
        onSelectionStateChanged(false)
    }
    companion object {
        private const val MENU_ID_HIGHLIGHT = 1001
    }
}
