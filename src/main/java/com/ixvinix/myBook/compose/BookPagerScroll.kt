/*
 * Suspends until the pager's animated scroll to the given page ends.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToSelectedPage(pagerState: PagerState, selectedIndex: Int) {
    pagerState.animateScrollToPage(selectedIndex)
}
