/*
 * Renders the book profile screen: a toolbar, then an upper card with cover, title, metadata and
 * an add-to-bookcase button, then a lower card whose tabs switch between the description and the
 * catalog. BookSelectionBookProfileView observes the view model's bookInfo LiveData. Once a value
 * arrives, it picks the phone or tablet upper card and passes the description and category list
 * down to LowerPart. LowerPart ties a TabRow and a HorizontalPager to one pager state, so tapping
 * and swiping stay in step. The back and add callbacks come from the caller and are only forwarded
 * here, and the remaining functions are previews built on mock BookInfo values.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.common.BookCover
import com.ixvinix.myBook.compose.common.MomoButton
import com.ixvinix.myBook.compose.common.MomoToolbarView
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.ui.theme.AppColors
import com.ixvinix.myBook.ui.theme.BookDisplayUtil
import com.ixvinix.myBook.viewmodel.BookInfo
import com.ixvinix.myBook.viewmodel.BookSelectionBookProfileViewModel
import com.ixvinix.mybook.api.bean.BodyCategory
import kotlinx.coroutines.launch

/**
 * Screen entry point. The caller owns navigation: previousTitle and onBackPressed go to the
 * toolbar, and addBookCase goes to whichever upper card is chosen.
 */
@Composable
fun BookSelectionBookProfileView(
    vm: BookSelectionBookProfileViewModel,
    previousTitle: String,
    onBackPressed: () -> Unit,
    addBookCase: () -> Unit
){
    // observeAsState yields null until the LiveData emits, and each new value recomposes the
    // screen with the latest BookInfo.
    val bookInfo by vm.bookInfo.observeAsState()
    Scaffold(
        topBar = {
            MomoToolbarView(
                previousTitle = previousTitle,
                title = stringResource(R.string.book_profile_title),
                onBack = onBackPressed
            )
        },
    )
    { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(AppColors.homeBackGroundGray),
            contentAlignment = Alignment.TopStart
        ) {
            // The 16 dp padding here sets the gap between the cards and the screen edge, and the
            // 16 dp spacer below sets the gap between the two cards.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
            ) {
                // While bookInfo is null the column stays empty, so neither card is composed and
                // no loading state is shown; both cards appear together on the first emission.
                bookInfo?.let {
                    // The device check runs on every recomposition with the current Context; a
                    // true result selects the layout where the button sits beside the cover
                    // instead of under it.
                    if(UtilTools.isTablet(LocalContext.current)) UpperPart_tablet(it, addBookCase) else UpperPart(it, addBookCase)
                    Spacer(modifier = Modifier.height(16.dp))
                    // Only the description and category list are passed down, so LowerPart does
                    // not depend on the whole BookInfo.
                    LowerPart(it.desc, it.bodyCategories)
                }
            }
        }
    }
}

/**
 * Phone layout of the upper card: cover and text sit in a row, and the add-to-bookcase button
 * spans the card width beneath them. Border and background use the same 12 dp rounded shape, so
 * the white fill and the outline share their corners.
 */
@Composable
fun UpperPart(bookInfo: BookInfo, addBookCase: () -> Unit) {
    Column(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = AppColors.homeBorder,
                shape = RoundedCornerShape(12.dp)
            )
            .background(
                color = Color.White,
                shape = RoundedCornerShape(12.dp)
            )
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 相关信息 View
        Row(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = 0.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The cover ignores taps; its onClick is an empty lambda.
            BookCover(
                coverUrl = bookInfo.coverUrl,
                onClick = {}
            )
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives this column the width left after the cover and the 12 dp spacer, so
            // long text wraps instead of pushing the row past the card edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                // The title has no maxLines, so it wraps onto as many lines as it needs; the phone
                // preview uses a very long title to show this.
                Text(
                    text = bookInfo.title,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start
                )
                Spacer(modifier = Modifier.height(8.dp))
                Column(
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each metadata line is a formatted string resource with one BookInfo value as
                    // its argument, drawn by BookInfoCustomText so it stays on one line.
                    BookInfoCustomText(
                        text = stringResource(R.string.book_selection_book_info_author, bookInfo.author)
                    )
                    BookInfoCustomText(
                        text = stringResource(R.string.book_selection_book_info_publisher, bookInfo.publisher)
                    )
                    BookInfoCustomText(
                        text = stringResource(R.string.book_selection_book_info_publish_date, bookInfo.publishDate)
                    )
                    BookInfoCustomText(
                        text = stringResource(R.string.book_selection_book_info_format, bookInfo.bodyTypeCode)
                    )
                    BookInfoCustomText(
                        text = stringResource(R.string.book_selection_book_info_sales_area, bookInfo.salesAreaName)
                    )
                }
            }
        }
        // add bookcase button
        MomoButton(
            text = stringResource(R.string.book_selection_add_to_bookcase),
            onClick = addBookCase,
            modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 12.dp
            )
        )
    }
}

/**
 * Tablet layout of the upper card: the button moves into the text column beside the cover, so the
 * card is a single row with 12 dp bottom padding instead of a row plus a full-width button.
 */
@Composable
fun UpperPart_tablet(bookInfo: BookInfo, addBookCase: () -> Unit) {
    Column(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = AppColors.homeBorder,
                shape = RoundedCornerShape(12.dp)
            )
            .background(
                color = Color.White,
                shape = RoundedCornerShape(12.dp)
            )
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 相关信息 View
        Row(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = 12.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            BookCover(
                coverUrl = bookInfo.coverUrl,
                onClick = {}
            )
            Spacer(modifier = Modifier.width(12.dp))
            // This column has a fixed height from BookDisplayUtil.bookHeight. That bounded height
            // lets the weighted metadata column below take the space left after the title, spacer
            // and button, which places the button at the bottom edge of the column.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .height(BookDisplayUtil.bookHeight.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = bookInfo.title,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start
                )
                Spacer(modifier = Modifier.height(8.dp))
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start
                ) {
                    BookInfoCustomText(
                        text = stringResource(R.string.book_selection_book_info_author, bookInfo.author)
                    )
                    BookInfoCustomText(
                        text = stringResource(R.string.book_selection_book_info_publisher, bookInfo.publisher)
                    )
                    BookInfoCustomText(
                        text = stringResource(R.string.book_selection_book_info_publish_date, bookInfo.publishDate)
                    )
                    BookInfoCustomText(
                        text = stringResource(R.string.book_selection_book_info_format, bookInfo.bodyTypeCode)
                    )
                    BookInfoCustomText(
                        text = stringResource(R.string.book_selection_book_info_sales_area, bookInfo.salesAreaName)
                    )
                }
                // add bookcase button
                MomoButton(
                    text = stringResource(R.string.book_selection_add_to_bookcase),
                    onClick = addBookCase,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 0.dp,
                            top = 8.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        )
                )
            }
        }
    }
}

/**
 * Shared style for the metadata rows: secondary text colour at 12 sp, and text longer than one
 * line is cut with an ellipsis rather than wrapped.
 */
@Composable
fun BookInfoCustomText(
    text: String
){
    Text(
        text = text,
        color = AppColors.colorTextSecondary,
        fontSize = 12.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Lower card with two tabs over a horizontal pager that shows the description or the catalog.
 */
@Composable
fun LowerPart(desc: String, bodyCategories: List<BodyCategory>) {
    // Tab order defines page order. Index 0 is the intro and index 1 is the catalog, and the when
    // block in the pager must keep the same mapping.
    val tabs = listOf(
        stringResource(R.string.book_selection_tab_intro),
        stringResource(R.string.book_selection_tab_catalog)
    )
    // pageCount reads tabs.size, so the pager has exactly as many pages as tab titles, which is
    // two here.
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    // The scope is tied to this composable, so a page animation started from a tab is cancelled if
    // LowerPart leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = AppColors.homeBorder,
                shape = RoundedCornerShape(12.dp)
            )
            .background(Color.White, shape = RoundedCornerShape(12.dp))
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        // The selected tab follows pagerState.currentPage, so a swipe in the pager also moves the
        // tab indicator without extra state.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            backgroundColor = Color.Transparent,
            contentColor = AppColors.colorAccent
        ) {
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        coroutineScope.launch {
                            // animateScrollToPage is a suspend function, which is why the click
                            // handler launches it in the remembered scope. For example, tapping
                            // the catalog tab while on page 0 animates to page 1. currentPage then
                            // becomes 1, and the row recomposes with that title bold and in the
                            // accent colour.
                            pagerState.animateScrollToPage(index)
                        }
                    },
                    selectedContentColor = AppColors.colorAccent,
                    unselectedContentColor = Color.Gray,
                    content = {
                        Text(
                            text = title,
                            fontWeight = if (pagerState.currentPage == index) FontWeight.Bold else FontWeight.Normal
                        )
                    }
                )
            }
        }
        // fillMaxSize lets each page take the rest of the card's height; each page handles its own
        // scrolling.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            when (page) {
                // The when has no else branch, so a page index other than 0 or 1 would draw
                // nothing; with two tabs the pager only produces pages 0 and 1.
                0 -> IntroContent(desc = desc)
                1 -> CatalogContent(bodyCategories = bodyCategories)
            }
        }
    }
}

/**
 * Intro page: the description sits inside a vertically scrolling column, so text taller than the
 * page can be scrolled within the pager.
 */
@Composable
fun IntroContent(desc: String) {
    // 簡介
    Column(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = desc,
            modifier = Modifier.fillMaxWidth()
                .padding(vertical = 16.dp),
            color = AppColors.colorTextPrimary,
            fontSize = 16.sp,
            textAlign = TextAlign.Start
        )
    }
}

/**
 * Catalog page: a lazy list with one row per BodyCategory, so only the visible rows are composed.
 * Padding comes before background, so the white fill covers only the area inside the 12 dp and 16
 * dp insets.
 */
@Composable
fun CatalogContent(bodyCategories: List<BodyCategory>) {
    // 目录
    LazyColumn(
        modifier = Modifier
            .padding(
                horizontal = 12.dp,
                vertical = 16.dp
            ).background(Color.White)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) { items(bodyCategories.size) {
        // The category list is passed as both of the first two arguments, together with the row
        // index, to CatalogContentItemContent, which builds the row.
        CatalogContentItemContent(bodyCategories, bodyCategories, it)
    } }
}

/**
 * Phone-width preview; the long repeated mock strings show the wrapping title and the ellipsized
 * metadata lines.
 */
@Preview(showBackground = true, widthDp = 430)
@Composable
fun UpperPartPreview() {
    UpperPart(
        bookInfo = BookInfo(
            title = "Mock 書名Mock 書名Mock 書名Mock 書名Mock 書名Mock 書名Mock 書名Mock 書名Mock 書名Mock 書名",
            author = "Mock 作者Mock 作者Mock 作者Mock 作者Mock 作者",
            publisher = "Mock 出版社Mock 出版社Mock 出版社Mock 出版社Mock 出版社Mock 出版社",
            publishDate = "2023-01-01",
            bodyTypeCode = "EPUB",
            salesAreaName = "台灣",
            coverUrl = "https://example.com/mock_cover.jpg",
            desc = "Mock 書籍描述",
            bodyCategories = listOf()
        ),
        addBookCase = {}
    )
}

/**
 * Tablet preview of the side-by-side upper card with short mock values.
 */
@Preview(showBackground = true, device = Devices.TABLET)
@Composable
fun UpperPartPreview_tablet() {
    UpperPart_tablet(
        bookInfo = BookInfo(
            title = "Mock 書名",
            author = "Mock 作者",
            publisher = "Mock 出版社",
            publishDate = "2023-01-01",
            bodyTypeCode = "EPUB",
            salesAreaName = "台灣",
            coverUrl = "https://example.com/mock_cover.jpg",
            desc = "Mock 書籍描述",
            bodyCategories = listOf()
        ),
        addBookCase = {}
    )
}

/**
 * Lower card preview at 500 dp width; the empty category list leaves the catalog page blank.
 */
@Preview(showBackground = true, widthDp = 500)
@Composable
fun LowerPartPreview() {
    val bookInfo = BookInfo(
        title = "Mock 書名",
        author = "Mock 作者",
        publisher = "Mock 出版社",
        publishDate = "2023-01-01",
        bodyTypeCode = "EPUB",
        salesAreaName = "台灣",
        coverUrl = "https://example.com/mock_cover.jpg",
        desc = "Mock 書籍描述",
        bodyCategories = listOf()
    )
    LowerPart(desc = bookInfo.desc, bodyCategories = bookInfo.bodyCategories)
}

/**
 * LowerPart has no tablet variant, so this preview shows the same composable at tablet size.
 */
@Preview(showBackground = true, device = Devices.TABLET)
@Composable
fun LowerPartPreview_tablet() {
    val bookInfo = BookInfo(
        title = "Mock 書名",
        author = "Mock 作者",
        publisher = "Mock 出版社",
        publishDate = "2023-01-01",
        bodyTypeCode = "EPUB",
        salesAreaName = "台灣",
        coverUrl = "https://example.com/mock_cover.jpg",
        desc = "Mock 書籍描述",
        bodyCategories = listOf()
    )
    LowerPart(desc = bookInfo.desc, bodyCategories = bookInfo.bodyCategories)
}

/**
 * Catalog preview with four mock chapter categories, enough to show several rows in the lazy list.
 */
@Preview(showBackground = true)
@Composable
fun CatalogContentPreview() {
    val mockBodyCategories = listOf(
        BodyCategory(
            "Chapter 1: Introduction",
            ""
        ),
        BodyCategory(
            "Chapter 2: Getting Started",
            ""
        ),
        BodyCategory(
            "Chapter 3: Advanced Topics",
            ""
        ),
        BodyCategory(
            "Chapter 4: Conclusion",
            ""
        )
    )
    CatalogContent(bodyCategories = mockBodyCategories)
}
