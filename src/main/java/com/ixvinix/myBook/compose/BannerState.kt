/*
 * Banner pager state held as Compose MutableState so reads recompose, plus page-change and scroll
 * callbacks.
 */
package com.ixvinix.myBook.compose

import androidx.compose.runtime.MutableState

data class BannerState(
    var currentPage: MutableState<Int>,
    var positionOffset: MutableState<Float>,
    var positionOffsetPixels: MutableState<Int>,
    val onPageChange: (Int) -> Unit,
    val onPageScrolled: (Int, Float, Int) -> Unit
)
