/*
 * Draws one catalog row as a full-width title, followed by a divider unless the row is the last
 * category. This keeps dividers between rows only, with none trailing after the list.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixvinix.myBook.ui.theme.AppColors
import com.ixvinix.mybook.api.bean.BodyCategory

@Composable
fun LazyItemScope.CatalogContentItemContent(
    items: List<BodyCategory>,
    bodyCategories: List<BodyCategory>,
    index: Int
) {
    // items[index] is read directly, so index must be within items. The divider check uses the
    // last element of bodyCategories, which must not be empty, and compares by equals. For
    // example, with three categories, rows 0 and 1 get dividers and row 2 does not.
    val category = items[index]
    Text(
        text = category.title,
        fontSize = 16.sp,
        color = AppColors.colorTextPrimary,
        textAlign = TextAlign.Start,
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
    )

    // No divider after the last category
    if (category != bodyCategories.last()) {
        val lineColor = AppColors.homeBorder
        Divider(
            color = lineColor,
            thickness = 1.dp
        )
    }
}
