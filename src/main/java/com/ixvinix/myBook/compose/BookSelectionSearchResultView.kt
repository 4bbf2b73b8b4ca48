/*
 * Shows a paged book search result screen built with Jetpack Compose. On first composition the
 * screen asks the view model for the adult flag and hands it the keyword. It then collects the
 * view model's paging flow into LazyPagingItems. The refresh load state picks what is shown: a
 * centered spinner, a tappable network error message, a grid of covers, or a not-found message.
 * Each grid cell builds its cover URL from a configured base URL plus one of the book's cover
 * entries, and reports the book's deliverId when tapped.
 */
package com.ixvinix.myBook.compose

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp
import com.ixvinix.myBook.ui.theme.AppColors
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.common.BookCover
import com.ixvinix.myBook.compose.common.MomoToolbarView
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.viewmodel.BookSelectionSearchViewModel
import com.ixvinix.mybook.api.bean.Ebook

@Composable
fun BookSelectionSearchResultView(
    model: BookSelectionSearchViewModel = BookSelectionSearchViewModel(),
    context: Context,
    keyword: String,
    onBackPressed: (() -> Unit)? = null,
    onBookCoverClick: ((deliverId: String) -> Unit)? = null
) {
    // The Unit key makes this run once while the screen stays in composition, so recompositions do
    // not repeat the calls. getAdultFlag is called before setSearchKeyword.
    LaunchedEffect(Unit) {
        model.getAdultFlag(context)
        model.setSearchKeyword(keyword)
    }

    // Collecting here recomposes the screen whenever a page arrives or a load state changes.
    val bookList: LazyPagingItems<Ebook> = model.pagingFlow.collectAsLazyPagingItems()
    Scaffold(
        topBar = {
            MomoToolbarView(
                stringResource(R.string.search_zone),
                stringResource(R.string.search_result_page),
                onBack = { onBackPressed?.invoke() },
            )
        }, content = { innerPadding ->
            Column(
                modifier = Modifier
                    .background(colorResource(id = R.color.home_view_bg2))
                    .padding(horizontal = 0.dp, vertical = 16.dp)
                    .padding(innerPadding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val items: LazyPagingItems<Ebook> = bookList
                // Only the refresh state is checked, which covers the first load. Append loading
                // and append errors do not change which body is shown.
                when (items.loadState.refresh) {
                    is LoadState.Loading -> {
                        LoadingCircularProgressIndicator()
                    }
                    is LoadState.Error -> {
                        // A message is shown when the first load fails; tapping it retries
                        Box(modifier = Modifier.fillMaxWidth().clickable { items.retry() }) {
                            EmptyViewText(stringResource(id = R.string.network_error_message))
                        }
                    }
                    else -> {
                        // The snapshot holds only the items loaded so far. If it is still empty
                        // once refresh is no longer loading or failed, the search found nothing
                        // and the not-found hint is shown.
                        items.itemSnapshotList.items.let { ebookList: List<Ebook> ->
                            if (items.itemSnapshotList.items.isNotEmpty()) {
                                BookListLazyVerticalGrid(
                                    onBookCoverClick,
                                    items
                                )
                            } else {
                                EmptyViewText(
                                    stringResource(id = R.string.hint_searching_no_found)
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}

@Composable
fun BookListLazyVerticalGrid(
    onBookCoverClick: ((deliverId: String) -> Unit)?,
    bookList: LazyPagingItems<Ebook>
) {
    // The column count comes from DisplayUtil for the current context. The same 8.dp gap is used
    // between rows and between columns.
    val bookCaseColumn: Int = DisplayUtil.getBookCaseColumn(LocalContext.current)
    val spacedBy: Dp = 8.dp
    LazyVerticalGrid(
        columns = GridCells.Fixed(bookCaseColumn),
        modifier = Modifier.padding(
            start = 16.dp,
            top = 0.dp,
            end = 16.dp,
            bottom = 0.dp
        ),
        contentPadding = PaddingValues(horizontal = 0.dp),
        verticalArrangement = Arrangement.spacedBy(spacedBy),
        horizontalArrangement = Arrangement.spacedBy(spacedBy),
    ) {
        try {
            // Reading bookList[index] lets Paging load the next page as the user scrolls near the
            // end. A null entry is a placeholder, and its cell shows nothing.
            items(bookList.itemCount) { index: Int ->
                val ebook = bookList[index] ?: return@items
                val baseUrl: String =
                    PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL")
                // The base URL is read from properties for every cell. The cover entry is chosen
                // by DisplayUtil.bookCoverIndex(). For example, a base of "X/" and an imgUrl of
                // "c1.jpg" give "X/c1.jpg".
                val coverUrl = baseUrl + ebook.cover[DisplayUtil.bookCoverIndex()].imgUrl
                BookCover(ebook.title, coverUrl) {
                    onBookCoverClick?.invoke(ebook.deliverId)
                }
            }
            // The footer is added only when append has stopped loading, the last page has been
            // reached, and at least one item exists. It spans every column of its row and has no
            // content.
            if (bookList.loadState.append is LoadState.NotLoading) {
                if ((bookList.loadState.append as LoadState.NotLoading).endOfPaginationReached
                    && bookList.itemCount > 0
                ) {
                    // Full-width footer once the last page has been loaded
                    item(span = {
                        GridItemSpan(maxLineSpan)
                    }) {
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while the grid's items are declared is printed, and the grid
            // keeps whatever was declared before it.
            e.printStackTrace()
        }
    }
}

@Preview
@Composable
fun PreviewBookSelectionSearchResult() {
    // The preview relies on the default view model argument, so it builds a new
    // BookSelectionSearchViewModel.
    BookSelectionSearchResultView(
        context = LocalContext.current,
        keyword = "keyword",
    )
}

/**
 * 搜尋不到書時的提示文字
 */
@Composable
private fun EmptyViewText(text: String) {
    // The 40.dp top padding keeps the message near the top of the body instead of centering it
    // vertically.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 40.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        Text(
            text = text,
            color = AppColors.colorTextSecondary,
            fontSize = 16.sp
        )
    }
}

/**
 * 第一次載入中
 */
@Composable
private fun LoadingCircularProgressIndicator() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The Box fills the whole body, so the spinner sits in the middle of the screen below the
        // toolbar.
        CircularProgressIndicator(color = AppColors.colorAccent)
    }
}
