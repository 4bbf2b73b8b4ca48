/*
 * Draws one pager tab title whose weight and colour show whether its index is the pager's current
 * page. Tapping and scrolling are not handled here; the tab only reflects pagerState.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixvinix.myBook.ui.theme.AppColors

@Composable
internal fun ColumnScope.LowerPartTab(
    pagerState: PagerState,
    index: Int,
    title: String
) {
    // currentPage is read on each recomposition. For example, when currentPage is 2, the tab with
    // index 2 shows bold accent text and all other tabs show normal secondary text.
    Text(
        text = title,
        fontSize = 16.sp,
        modifier = Modifier.padding(16.dp),
        fontWeight = if (pagerState.currentPage == index) FontWeight.Bold else FontWeight.Normal,
        color = if (pagerState.currentPage == index) {
            AppColors.colorAccent
        } else {
            AppColors.colorTextSecondary
        }
    )
}
