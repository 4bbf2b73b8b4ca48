/*
 * Sizes book covers in dp, with the width set by screen width and column count and the height
 * derived from the width.
 */
package com.ixvinix.myBook.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.ixvinix.myBook.core.util.DisplayUtil

object BookDisplayUtil {
    val bookWidth: Int
        @Composable
        get() {
            // Integer division truncates, so a 411 dp screen with 3 columns gives 137. The height
            // is then 137 × 136 / 98, or 190.
            return (LocalConfiguration.current.screenWidthDp /
                    DisplayUtil.getBookCaseColumn(LocalContext.current))
        }

    // Cover aspect ratio of 98:136 (width:height)
    val bookHeight: Int
        @Composable
        get() = bookWidth * 136 / 98
}
