/*
 * Loads the selection campaign once, then follows the view model's category list. Each time that
 * list changes, initBooksPager is given the category codes, and each pager page collects that
 * category's paging flow into its own grid. The tab bar and the horizontal pager share one
 * PagerState, so swiping moves the selected tab and a tab click scrolls the pager. Until the
 * category list is non-empty, only the toolbar, the header row and a spinner are drawn.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.collectAsLazyPagingItems
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.common.MomoToolbarSearchView
import com.ixvinix.myBook.compose.common.TabBar
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.ui.theme.AppColors
import com.ixvinix.myBook.viewmodel.BookSelectionViewModel
import kotlinx.coroutines.launch

/**
 * The book selection campaign: how many books are left to pick and until when, one tab per
 * category of the campaign with its books in a paged grid. The toolbar's search icon opens the
 * search page, the record link the picked-books record, and a cover the book's profile.
 */
@Composable
fun BookSelectionView(
    viewModel: BookSelectionViewModel,
    onBack: () -> Unit,
    onNavigateToSearch: () -> Unit,
    onNavigateToRecord: () -> Unit,
    onBookCoverClick: (deliverId: String) -> Unit,
) {
    // orEmpty gives an empty list until the LiveData holds a value, which keeps the spinner branch
    // below on screen.
    val categories = viewModel.bookTypeNameList.observeAsState().value.orEmpty()
    val headerInfo by viewModel.headerInfo.observeAsState()

    // The Unit key makes the load run once when this enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.iniBookSelectData()
    }
    // Each category gets its pager once the list arrives.
    LaunchedEffect(categories) {
        // This also runs on first composition with the still-empty list, so initBooksPager first
        // gets an empty list. It runs again whenever the list changes by equality.
        viewModel.initBooksPager(categories.map { it.categoryCode })
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.homeBackGroundGray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MomoToolbarSearchView(
            previousTitle = stringResource(R.string.personal_account_title),
            title = stringResource(R.string.book_selection_title),
            onBack = onBack,
            onSearch = onNavigateToSearch
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.homeBackGroundWhite)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // Both header texts are absent until headerInfo holds a value. The destructuring
                // takes its first component as the quantity and its second as the end date.
                headerInfo?.let { (availableQuantity, actionEndDate) ->
                    Text(
                        text = stringResource(R.string.book_selection_available_quantity, availableQuantity),
                        color = AppColors.colorTextPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = stringResource(R.string.book_selection_end_date, actionEndDate),
                        color = AppColors.colorTextSecondary,
                        fontSize = 12.sp
                    )
                }
            }
            Text(
                text = stringResource(R.string.book_selection_query_record),
                modifier = Modifier.clickable { onNavigateToRecord() },
                color = AppColors.colorAccent,
                fontSize = 14.sp
            )
        }

        // return@Column leaves only the Column's lambda, so the toolbar and header above stay
        // drawn while the tabs and pager wait for categories.
        if (categories.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors.colorAccent)
            }
            return@Column
        }

        val pagerState = rememberPagerState { categories.size }
        val coroutineScope = rememberCoroutineScope()
        TabBar(
            itemNames = categories.map { it.categoryName },
            selectedTabIndex = pagerState.currentPage.coerceAtMost(categories.lastIndex)
        ) { index ->
            coroutineScope.launch { scrollToSelectedPage(pagerState, index) }
        }
        // Pages index categories by position, in the same order as the tab names, so page n shows
        // the books of tab n.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            BookSelectionCategoryGrid(viewModel, categories[page].categoryCode, onBookCoverClick)
        }
    }
}

/**
 * Shows one category's books. It draws nothing until the view model has created that category's
 * pager flow.
 */
@Composable
private fun BookSelectionCategoryGrid(
    viewModel: BookSelectionViewModel,
    categoryCode: String,
    onBookCoverClick: (deliverId: String) -> Unit,
) {
    val pagerFlow by viewModel.getBooksPagerFlow(categoryCode).collectAsState()
    // The flow stays null until initBooksPager has run for this code, and until then the page is
    // left blank.
    val flow = pagerFlow ?: return
    val books = flow.collectAsLazyPagingItems()
    val gridState = rememberLazyGridState()
    val itemContent = BookPagerItemContent(
        books,
        PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL"),
        onBookCoverClick
    )
    // The column count comes from DisplayUtil for the current context, so it can differ between
    // devices.
    LazyVerticalGrid(
        columns = GridCells.Fixed(DisplayUtil.getBookCaseColumn(LocalContext.current)),
        state = gridState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The cell count follows books.itemCount, so the grid grows as the paging flow delivers
        // more pages. Each cell is drawn by itemContent with the grid scope and its index.
        items(books.itemCount) { index ->
            itemContent(this, index)
        }
    }
}
