/*
 * Suspend function object that, when invoked, animates pagerState to the fixed page index it was
 * built with.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope

internal class LowerPartScrollToPage(
    private val pagerState: PagerState,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.animateScrollToPage(index)
    }
}
