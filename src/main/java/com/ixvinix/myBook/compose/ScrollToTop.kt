/*
 * Suspends until the grid's animated scroll back to its first item ends.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.lazy.grid.LazyGridState

suspend fun scrollToTop(listState: LazyGridState) {
    listState.animateScrollToItem(0)
}
