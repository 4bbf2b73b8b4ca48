/*
 * Compose screen listing book-selection history. BookSelectionRecordView reads bookList from the
 * view model as state and calls getHistory when it enters composition. It then shows either a card
 * of (title, date) rows followed by a disclaimer, or a no-record message. BookHistoryItem draws
 * one row and rounds its corners according to its ItemPosition, so consecutive rows look like one
 * continuous card. The two previews render a single row and the whole screen for design-time
 * display.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.text.style.TextAlign
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.common.MomoToolbarView
import com.ixvinix.myBook.ui.theme.AppColors
import com.ixvinix.myBook.viewmodel.BookSelectionRecordViewModel

@Composable
fun BookSelectionRecordView(
    vm: BookSelectionRecordViewModel,
    onBackPressed: () -> Unit,
) {
    // The first composition uses the empty list, so the no-record branch can appear until the
    // LiveData delivers a value.
    val bookList by vm.bookList.observeAsState(emptyList())
    // Keyed on Unit, this block runs when the composable enters composition, not on every
    // recomposition. Leaving and re-entering composition runs it again.
    LaunchedEffect(Unit) {
        vm.getHistory()
    }
    Column(
        modifier = Modifier
            .background(AppColors.homeBackGroundGray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        MomoToolbarView(
            previousTitle = stringResource(R.string.book_selection_title),
            title = stringResource(R.string.book_selection_query_record),
            onBack = onBackPressed
        )
        Divider(
            color = AppColors.dividerLine1, thickness = 1.dp
        )
        // The section heading only appears when there is at least one entry, so the empty state
        // shows just the message.
        if (bookList.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColors.homeBackGroundGray)
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                BookSelectionRecordSectionTitle(stringResource(R.string.book_selection_title_record))
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (bookList.isNotEmpty()) {
                LazyColumn() {
                    items(bookList.size) { index ->
                        val book = bookList[index]
                        // ONLY is checked first; otherwise a single entry at index 0 would match
                        // FIRST and keep square bottom corners. With three entries, indices 0, 1
                        // and 2 become FIRST, MIDDLE and LAST.
                        val itemPosition = when {
                            bookList.size == 1 -> ItemPosition.ONLY
                            index == 0 -> ItemPosition.FIRST
                            index == bookList.lastIndex -> ItemPosition.LAST
                            else -> ItemPosition.MIDDLE
                        }
                        // Each entry is a pair whose first value is shown as the title and whose
                        // second as the date.
                        BookHistoryItem(book.first, book.second, itemPosition)
                        // Dividers go only between rows, so no line sits under the last row's
                        // rounded bottom edge.
                        if (index != bookList.lastIndex) {
                            Divider(
                                color = AppColors.dividerLine2
                            )
                        }
                    }

                    // The disclaimer is a trailing lazy item, so it scrolls with the list instead
                    // of staying fixed at the bottom.
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillParentMaxWidth()
                                .padding(top = 16.dp, bottom = 16.dp),
                            contentAlignment = Alignment.BottomCenter
                        ){
                            DisclaimerTextLink()
                        }
                    }
                }
            } else {
                // Empty branch: a centred message fills the remaining area in place of the list
                // and disclaimer.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColors.homeBackGroundGray),
                    contentAlignment = Alignment.TopCenter
                ) {
                    Text(
                        text = stringResource(R.string.book_selection_title_no_record),
                        modifier = Modifier.padding(40.dp),
                        color = AppColors.colorTextSecondary,
                        fontSize = 16.sp
                    )
                }
            }
        }


    }

}


@Composable
fun BookHistoryItem(
    title: String,
    date: String,
    position: ItemPosition,
) {
    // Rounding the outer corners by position lets stacked rows read as one card. FIRST rounds only
    // the top, LAST only the bottom, MIDDLE neither and ONLY all four.
    val shape = when (position) {
        ItemPosition.ONLY -> RoundedCornerShape(8.dp)
        ItemPosition.FIRST -> RoundedCornerShape(
            topStart = 8.dp,
            topEnd = 8.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        )

        ItemPosition.MIDDLE -> RoundedCornerShape(0.dp)
        ItemPosition.LAST -> RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 0.dp,
            bottomStart = 8.dp,
            bottomEnd = 8.dp
        )
    }
    // The background is applied before the padding, so the white shape covers the padded area as
    // well as the text.
    Row(
        modifier = Modifier
            .background(Color.White, shape)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives the title whatever width the spacer and date leave. A long title then
        // wraps to two lines and ends in an ellipsis instead of pushing the date out of the row.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            color = AppColors.colorGrey900,
            maxLines = 2
        )
        // Keeps a fixed gap so a wrapped title never touches the date.
        Spacer(modifier = Modifier.width(22.dp))
        Text(
            text = date,
            fontSize = 14.sp,
            color = AppColors.colorGrey900
        )
    }
}

@Composable
fun BookSelectionRecordSectionTitle(title: String) {
    Text(
        fontSize = 14.sp,
        color = AppColors.colorTextSecondary,
        fontWeight = FontWeight.Bold,
        text = title
    )
}


/**
 * Shows one row in the ONLY position, with all four corners rounded, at phone size.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 640)
@Composable
fun BookHistoryItemPreview() {
    BookHistoryItem(
        title = "正念殺機 【NETFLIX影集 Murder Mindfulli 蓄勢待發】(電子書)", date = "2024/11/10",
        position = ItemPosition.ONLY)
}


@Preview(
    showBackground = true,
    widthDp = 360,
    heightDp = 640
)
@Composable
fun BookSelectionRecordViewPreview() {
    // Builds the view model with its no-argument constructor, so the preview shows whatever
    // bookList holds for that instance.
    BookSelectionRecordView(
        vm = BookSelectionRecordViewModel(), onBackPressed = {})
}

/**
 * 選書紀錄下方的活動說明
 */
@Composable
private fun DisclaimerTextLink() {
    // Centred small secondary text rendered under the last history row.
    Text(
        text = stringResource(R.string.book_selection_disclaimer),
        color = AppColors.colorTextSecondary,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}
