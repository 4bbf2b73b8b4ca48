/*
 * Renders a horizontally scrollable row of text tabs, one per entry in itemNames, and marks the
 * tab at selectedTabIndex with an accent underline and bold accent text. It holds no selection
 * state of its own. The caller owns selectedTabIndex and must update it from onTabSelected, which
 * receives the tapped tab's position, for the highlight to move. A preview shows six tabs with the
 * first one selected.
 */
package com.ixvinix.myBook.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixvinix.myBook.R
import com.ixvinix.myBook.ui.theme.AppColors

@Composable
fun TabBar(itemNames: List<String>, selectedTabIndex: Int, onTabSelected: (Int) -> Unit) {
    // selectedTabIndex must lie in 0 until itemNames.size, because the indicator looks up
    // tabPositions[selectedTabIndex]; an empty list or an out-of-range index throws there. Zero
    // edgePadding lines the first tab up with the row's start, and the empty divider lambda draws
    // no line under the row.
    ScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = Modifier.fillMaxWidth(),
        contentColor = AppColors.colorAccent,
        edgePadding = 0.dp,
        indicator =  { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = Modifier
                    .height(2.dp)
                    .tabIndicatorOffset(tabPositions[selectedTabIndex])
                    .clip(RoundedCornerShape(1.dp)),
                color = AppColors.colorAccent
            )
        },
        divider = { /* Don't need a divider */ },
        tabs = {
            itemNames.forEachIndexed { index, title ->
                val selected = selectedTabIndex == index
                // Each tab reports its position rather than its title, so tabs with duplicate
                // titles stay distinct; tapping the third tab calls onTabSelected(2).
                Tab(
                    selected = selected,
                    onClick = { onTabSelected(index) },
                    modifier = Modifier.background(colorResource(id = R.color.home_view_bg1)),
                    text = {
                        Text(
                            text = title,
                            color = if (selectedTabIndex == index) AppColors.colorAccent else AppColors.homeText,
                            fontSize = 16.sp,
                            style = if (selectedTabIndex == index)
                                MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold)
                            else
                                MaterialTheme.typography.bodyLarge
                        )
                    }
                )
            }
        }
    )
}

@Preview()
@Composable
fun PreviewTabBar() {
    TabBar(
        listOf("Tab 1", "Tab 2", "Tab 3", "Tab 4", "Tab 5", "Tab 6"),
        selectedTabIndex = 0,
        onTabSelected = {})
}
