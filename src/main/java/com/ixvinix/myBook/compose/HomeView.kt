/*
 * Builds the Compose home screen from a HomeFragment.HomeUiState: a top bar with notification,
 * search and, when logged in, download and delete icons, then a category tab row whose selected
 * tab drives a refreshable list holding a banner carousel and horizontal book rows. Every user
 * action goes up through a single onClick(ActionType, payload) callback, so navigation and side
 * effects stay with the caller; in the shown code the payload is null, a MomoBanner, a Pair of
 * category code and name, or a Triple of book id, category code and name. LiveData fields of the
 * complete state are read as Compose state, and a shimmering skeleton stands in while no category
 * holds any book. The banner and its indicator are Android views hosted through AndroidView and
 * linked by a remembered BannerState that carries the pager's selected page to the indicator.
 */
package com.ixvinix.myBook.compose

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.HomeBannerAdapter
import com.ixvinix.myBook.bean.BookTypeData
import com.ixvinix.myBook.bean.SubBookTypeData
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.data.entity.MomoBanner
import com.ixvinix.myBook.foundation.ext.dpToPx
import com.ixvinix.myBook.fragment.HomeFragment
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.ui.theme.AppColors
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView
import com.zj.shimmer.ShimmerConfig
import com.zj.shimmer.shimmer

/**
 * Root of the screen; only a CompleteState gets the top bar and the tab content, while any other
 * state still gets the 1dp spacer on the gray background, so the screen is otherwise empty until
 * the state completes.
 */
@Composable
fun HomeView(
    state: HomeFragment.HomeUiState,
    onClick: (ActionType, Any?) -> Unit,
) {
    Column(
        modifier = Modifier.background(AppColors.homeBackGroundGray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        with(state) {
            // The smart cast to CompleteState is needed to reach its LiveData fields, so each
            // child is guarded by its own check.
            if (this is HomeFragment.HomeUiState.CompleteState)
                SearchTitle(this, onClick)
            // The 1dp gap lets the gray column background show as a thin line between the white
            // top bar and the tab row.
            Spacer(modifier = Modifier.height(1.dp))
            if (this is HomeFragment.HomeUiState.CompleteState)
                TopTabSelector(this, onClick)
        }

    }

}

/**
 * Top bar of fixed 46dp height; its three LiveData values are observed here so only this bar
 * recomposes when login, badge count or unread state changes.
 */
@Composable
private fun SearchTitle(
    state: HomeFragment.HomeUiState.CompleteState,
    onClick: (ActionType, String?) -> Unit
) {
    // Local query text kept only for the search bar's placeholder logic; it is not read back from
    // the state.
    var text by remember { mutableStateOf("") }
    // Initial values make the bar render as logged out with no unread dot before the LiveData
    // emits.
    val isLogin: Boolean by state.isLogin.observeAsState(initial = false)
    // No initial value, so downloadBadge is null until the first emission and no badge is drawn
    // meanwhile.
    val downloadBadge by state.downloadBadge.observeAsState()
    val hasUnread by state.hasUnreadNotification.observeAsState(initial = false)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .background(AppColors.homeBackGroundWhite)
            .padding(start = 12.dp, end = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        NotificationIcon(
            hasUnread = hasUnread,
            onClick = {
                onClick(ActionType.NOTIFICATION_CENTER, null)
            }
        )

        Spacer(modifier = Modifier.width(4.dp))
        // weight(1f) gives the search bar all width left after the notification icon and, when
        // shown, the two badge icons.
        RoundedSearchBar(
            query = text,
            modifier = Modifier
                .weight(1f)
                .height(30.dp), // 右側佔滿剩餘空間
            onQueryChange = { newText ->
                text = newText
            },
            onClick = onClick
        )


        // Download and delete entries appear only for a logged-in user; the spacers sit inside the
        // branch so a logged-out bar has no trailing gap.
        if (isLogin) {
            Spacer(modifier = Modifier.width(8.dp))
            // Maps the count to badge text: null or 0 gives no badge, 1 to 99 shows the number,
            // and anything above shows "99+"; for example 5 gives "5" and 150 gives "99+".
            val badge = downloadBadge?.let {
                if (it > 99) {
                    "99+"
                } else if (it == 0) {
                    null
                } else {
                    it.toString()
                }
            }
            // The click lambda is passed by position as onClick, between the named iconRes and
            // text arguments.
            BadgeIcon(
                iconRes = R.drawable.nav_icb_download_enabled,
                { onClick(ActionType.DOWNLOAD, null) },
                text = badge
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The delete icon never gets a badge, so text keeps its null default.
            BadgeIcon(
                iconRes = R.drawable.nav_icb_delete_enabled,
                { onClick(ActionType.DELETE, null) })
        }
    }
}

/**
 * Bell icon whose drawable is chosen by hasUnread; clicks have no ripple because indication is
 * null.
 */
@Composable
private fun NotificationIcon(
    hasUnread: Boolean,
    onClick: () -> Unit
) {
    // 根據 hasUnread 選擇對應的圖示
    val painter = if (hasUnread) {
        painterResource(R.drawable.broadcast_center_news)
    } else {
        painterResource(R.drawable.broadcast_center)
    }

    // The interaction source is remembered so the same instance survives recomposition of the
    // clickable modifier.
    val interactionSource = remember { MutableInteractionSource() }
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = onClick
            )
    )

}

/**
 * A 30dp box with a 24dp icon anchored bottom-center and optional text anchored top-end, so the
 * badge sits over the icon's upper right corner within the same 30dp bounds.
 */
@Composable
private fun BadgeIcon(
    iconRes: Int,
    onClick: (() -> Unit)? = null,
    text: String? = null
) {
    Box(
        modifier = Modifier
            .size(30.dp)
            .clickable(
                indication = null, // 禁用点击波纹效果
                interactionSource = remember { MutableInteractionSource() },
                onClick = { onClick?.invoke() }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .size(24.dp)
        )

        // The badge pill is only composed when text is non-null, which is how a zero count hides
        // it.
        text?.let {
            Text(
                text = it,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(
                        color = AppColors.badgeBackground,
                        shape = RoundedCornerShape(100)
                    )
                    .wrapContentHeight()
                    .padding(start = 3.dp, end = 3.dp),
                color = AppColors.badgeText,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
/**
 * Looks like an input field but holds no editable text: a tap anywhere on the row reports
 * ActionType.SEARCH with a null payload and the caller opens the real search.
 */
@Composable
fun RoundedSearchBar(
    query: String, // 当前搜索框的文本内容
    modifier: Modifier = Modifier, // 父组件的 modifier
    onQueryChange: (String) -> Unit, // 当文本变化时调用的回调
    onClick: (ActionType, String?) -> Unit
) {
    var isFocused by remember { mutableStateOf(false) } // 追踪焦点状态
    val interactionSource = remember { MutableInteractionSource() } // 记录交互状态

    // 设计搜索框样式
    Row(
        modifier = modifier
            .height(30.dp) // 固定高度
            .clip(RoundedCornerShape(24.dp))
            .border(1.dp, AppColors.homeBorder, RoundedCornerShape(24.dp))
            .padding(horizontal = 12.dp) // 内部水平填充
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = {
                    onClick(ActionType.SEARCH, null)
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.nav_search_enabled),
            contentDescription = "Search Icon",
            modifier = Modifier.size(12.dp)
        )

        Spacer(modifier = Modifier.width(4.dp)) // 图标与文本之间的间距

        // Box that would hold the text; only the placeholder is drawn into it here.
        Box(
            modifier = Modifier
        ) {
            // 显示占位符
            if (query.isEmpty() && !isFocused) {
                Text(
                    text = stringResource(id = R.string.search_default_text),
                    color = AppColors.homeText, // 占位符颜色
                    fontSize = 14.sp
                )
            }
        }

    }
}

/**
 * Chooses between the skeleton and the real content from the observed book type list, then lays
 * out the tab row above a swipe-to-refresh list for the selected tab.
 */
@Composable
private fun TopTabSelector(
    state: HomeFragment.HomeUiState.CompleteState,
    onClick: (ActionType, Any?) -> Unit
) {
    // Created here, above the LazyColumn, so the banner's page survives when the banner item
    // scrolls out of view and is recomposed.
    val bannerState = rememberBannerState()
    // observeAsState can still yield null if the LiveData holds null, so the elvis falls back to
    // an empty list.
    val bookTypeList: List<BookTypeData> = state.bookTypeList.observeAsState(emptyList()).value ?: emptyList()
    val isLoading: Boolean by state.isLoading.observeAsState(initial = false)

    // True when no sub category of any tab has a book; all() on an empty list is true, so an empty
    // bookTypeList also counts as empty.
    val isEmpty = bookTypeList.all {
        it.subBookTypeList.all {
            it.bookList.isNullOrEmpty()
        }
    }

    // The two conditions are exact opposites, so exactly one of skeleton or content is shown; for
    // example one tab whose only sub list has a null bookList shows the skeleton.
    if (bookTypeList.isEmpty() || isEmpty) {
        HomeContentSkeleton()
    }

    if (bookTypeList.isNotEmpty() && !isEmpty) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tab selection is owned by the state: the row reads selectedTabIndex and reports taps
            // to onTabSelected, and the list below reads the same index.
            TopTabRow(bookTypeList, state.selectedTabIndex, state.onTabSelected)
            var isRefreshing by remember { mutableStateOf(false) }
            // The pull gesture calls state.onRefresh; refresh work and the loading flag come from
            // the state owner.
            SwipeRefresh(
                state = rememberSwipeRefreshState(isRefreshing = isRefreshing),
                onRefresh = state.onRefresh,
            ) {
                LazyColumn(
                    modifier = Modifier
                        .shimmer(isLoading, ShimmerConfig()),
                    contentPadding = PaddingValues(0.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The banner is the first list item, so it scrolls away together with the book
                    // rows.
                    item {
                        TopBannerItem(state, bannerState, onClick)
                    }
                    // Each sub category of the selected tab becomes one list item; SubBookItem
                    // skips those without books.
                    items(bookTypeList[state.selectedTabIndex].subBookTypeList) {
                        SubBookItem(it, onClick)
                    }
                    // Extra 16dp at the end so the last row is not flush with the bottom edge.
                    item {
                        Spacer(modifier = Modifier.height(16.dp))
                    }

                }
            }
        }

    }
}

/**
 * Gray placeholder shaped like the loaded screen: one wide banner block, then three sections of a
 * title bar and a row of cover blocks, all under one shimmer.
 */
@Composable
private fun HomeContentSkeleton() {
    val centerColor = Color(0xffe0e0e0)
    // Cover width is the screen width split by the configured column count; with 360dp and 3
    // columns each cover is 120dp.
    val itemSize = LocalConfiguration.current.screenWidthDp.dp / DisplayUtil.getHomeBookColumn(
        LocalContext.current
    )
    // Keeps the 98:136 cover ratio used by BookItemView; 120dp wide gives about 166.5dp tall.
    val height = itemSize * 136f / 98f
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shimmer(true, ShimmerConfig()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(itemSize * 0.6f)
                .clip(RoundedCornerShape(8.dp))
                .background(centerColor)
        )

        // The inclusive range 0..2 draws three sections.
        for (i in 0..2) {
            Box(
                Modifier
                    .padding(start = 16.dp, top = 6.dp, bottom = 12.dp)
                    .width(120.dp)
                    .height(20.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(centerColor)
            )
            Row(
                modifier = Modifier.padding(start = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The inclusive range draws one box more than the column count, for example four
                // boxes for three columns, and the row is not scrollable, so the last box is cut
                // at the screen edge.
                for (i in 0..DisplayUtil.getHomeBookColumn(LocalContext.current)) {
                    Box(
                        Modifier
                            .width(itemSize - 4.dp)
                            .height(height)
                            .clip(RoundedCornerShape(8.dp))
                            .background(centerColor)
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }

    }

}

/**
 * Scrollable tab row with one tab per book type; the default divider is removed and the indicator
 * is a 2dp accent line under the selected tab.
 */
@Composable
private fun TopTabRow(
    bookTypeList: List<BookTypeData>,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit
) {
    ScrollableTabRow(
        modifier = Modifier.fillMaxWidth(),
        selectedTabIndex = selectedTabIndex,
        contentColor = AppColors.colorAccent,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                color = AppColors.colorAccent,
                modifier = Modifier
                    .height(2.dp)
                    .tabIndicatorOffset(tabPositions[selectedTabIndex])
                    .clip(RoundedCornerShape(1.dp))
            )
        },
        divider = {}
    ) {
        // The lambda name says subBookTypeList, but each element is a whole BookTypeData whose
        // bookType names the tab.
        bookTypeList.forEachIndexed { index, subBookTypeList ->
            Tab(
                modifier = Modifier
                    .background(colorResource(id = R.color.home_view_bg1)),
                selected = selectedTabIndex == index,
                text = {
                    TopTabRowItem(subBookTypeList, selectedTabIndex, index)
                },
                onClick = { onTabSelected(index) }
            )
        }
    }
}

/**
 * Stacks the banner pager over its dot indicator and wires the pager's page callbacks into
 * bannerState, whose values the indicator then reads.
 */
@Composable
internal fun BannerAndIndicatorView(
    banners: List<MomoBanner>,
    bannerState: BannerState,
    onClick: (ActionType, MomoBanner?) -> Unit
) {
    val configuration = LocalConfiguration.current
    // Screen width in dp, converted to pixels below because the pager's reveal width is set in
    // pixels.
    val screenWidth = configuration.screenWidthDp

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(
                start = 0.dp,
                top = 16.dp,
                end = 0.dp,
                bottom = 8.dp
            ),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The AndroidView factories run once and capture banners, so keying on the list rebuilds
        // both views with fresh data when it changes; without it clicks and the indicator count
        // would keep using the first list.
        key(banners) {
            BannerPagerView(
                banners = banners,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2.5f), // 设置宽高比
                onPageChange = {
                    bannerState.onPageChange(it)
                },
                onPageScrolled = { position, positionOffset, positionOffsetPixels ->
                    bannerState.onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                },
                onClick,
                screenWidth = screenWidth.dpToPx()
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Reading bannerState values here makes this composable recompose on every page
            // change, which triggers the indicator's update block.
            IndicatorView(
                banners.size,
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                bannerState.currentPage.value,
                bannerState.positionOffset.value,
                bannerState.positionOffsetPixels.value
            )
        }

    }

}


/**
 * Hosts a BannerViewPager configured once in its factory; page selections go out through
 * onPageChange and taps through onClick with the banner at the tapped position.
 */
@Composable
fun BannerPagerView(
    banners: List<MomoBanner>,
    modifier: Modifier,
    onPageChange: (Int) -> Unit,
    onPageScrolled: (Int, Float, Int) -> Unit,
    onClick: (ActionType, MomoBanner?) -> Unit,
    screenWidth: Int = DisplayUtil.widthPixels
) {
    AndroidView(
        factory = { context ->
            val adapter = HomeBannerAdapter()
            BannerViewPager<MomoBanner>(context).apply {
                setAdapter(adapter)
                setClickable(true)
                setOnPageClickListener { _, position ->
                    onClick.invoke(ActionType.BANNER, banners[position])
                }
                setPageStyle(8)
                // The side pages reveal a slice on each side, so the width is doubled; a 1080px
                // screen gives 1080 times 0.078 times 2, about 168.5, truncated to 168px.
                val scaleValue = 0.078
                val pagerWidth = screenWidth * scaleValue * 2
                setRevealWidth(pagerWidth.toInt())
                val pagePadding = 8
                // The margin is given in dp and converted, so 8dp becomes 16px at a density of 2.
                setPageMargin(pagePadding.dpToPx())
                // Auto-play moves to the next page every 5000 ms, and each slide animates for 1000
                // ms.
                setInterval(5000)
                setScrollDuration(1000)
                setAutoPlay(true)
                // The pager's own indicator is hidden because the separate IndicatorView below
                // draws the dots.
                setIndicatorVisibility(View.GONE)
                // The ViewPager2 callback forwards each selected position, which
                // rememberBannerState stores as currentPage.
                registerOnPageChangeCallback(
                    object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            onPageChange(position)
                        }
                    }
                )
                // All settings are applied before create(), and the data is handed over only after
                // it.
                create()
                refreshData(banners)
            }
        },
        modifier = modifier
    )
}

/**
 * Dot indicator built once with the page count; every recomposition reruns update with the latest
 * page and scroll values and asks the view to redraw.
 */
@Composable
fun IndicatorView(count: Int, modifier: Modifier, page: Int, offset: Float, pixels: Int) {
    AndroidView(
        factory = { context ->
            IndicatorView(context).apply {
                setSliderColor(
                    ContextCompat.getColor(context, R.color.color_stroke_01),
                    ContextCompat.getColor(context, R.color.color_primary_main)
                )
                setSliderWidth(16f)
                setSliderHeight(16f)
                setSlideMode(4)
                setIndicatorStyle(0)
                // The page count is fixed at creation, so a new count needs a new view, which the
                // key in BannerAndIndicatorView provides.
                setPageSize(count)
            }
        },
        modifier = modifier,
        update = {
            it.onPageSelected(page)
            it.onPageScrolled(page, offset, pixels)
            it.notifyDataChanged()
        }
    )
}

/**
 * Emits a clickable header row and a horizontal book list as two siblings, relying on the caller's
 * Column to stack them.
 */
@Composable
fun BookTypeListView(
    subBookTypeList: SubBookTypeData,
    onClick: (ActionType, Any?) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() } // 用于监听交互事件
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 6.dp,
                end = 16.dp,
                bottom = 12.dp
            )
            .clickable(
                indication = null,
                interactionSource = interactionSource
            ) {
                // The payload is a Pair of category code and sub category name, which the caller
                // receives as Any?.
                onClick(
                    ActionType.CATAGORY_DETIAl,
                    Pair(subBookTypeList.categoryCode, subBookTypeList.subBookType)
                )
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = subBookTypeList.subBookType,
            modifier = Modifier.weight(1f),
            color = colorResource(id = R.color.home_view_subtitle),
            fontSize = 16.sp,
            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold)
        )

        Image(
            painter = painterResource(id = R.drawable.icb_right_enabled),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
        )
    }
    // Only the start has padding, so the row scrolls off the right edge without an end gap.
    LazyRow(
        modifier = Modifier
            .padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
        contentPadding = PaddingValues(0.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A null bookList gives an empty row; each book also gets this row's category code and
        // name for the click payload.
        itemsIndexed(subBookTypeList.bookList ?: emptyList()) { _, book ->
            BookItemView(book, subBookTypeList.categoryCode, subBookTypeList.subBookType, onClick)
        }
    }

}

/**
 * One book card: cover with download overlay and status badge, optional read progress bar, a
 * two-line title, and stickers overhanging the card's top-right corner.
 */
@Composable
fun BookItemView(
    book: Book,
    categoryCode: String,
    categoryName: String,
    onClick: (ActionType, Any?) -> Unit
) {
    // The cover URL is the configured image base read from properties, joined directly to the
    // book's cover path.
    val url =
        PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL") +
                book.cover
    // Same width formula as the skeleton, so the placeholders line up with the real cards.
    val itemSize = LocalConfiguration.current.screenWidthDp.dp / DisplayUtil.getHomeBookColumn(
        LocalContext.current
    )
    val height = itemSize * 136f / 98f
    val badgeSize = 24.dp

    val interactionSource = remember { MutableInteractionSource() } // 用于监听交互事件

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
    ) {

        val shape = RoundedCornerShape(8.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .border(width = 1.dp, color = AppColors.homeBorder, shape = RoundedCornerShape(8.dp))
                .clickable(
                    indication = null, // 禁用默认的波纹效果
                    interactionSource = interactionSource // 自定义交互源
                ) {
                    // A Triple of deliver_id, category code and category name goes to the caller
                    // as the BOOK_DETAIL payload.
                    onClick(
                        ActionType.BOOK_DETAIL,
                        Triple(book.deliver_id, categoryCode, categoryName)
                    )
                }, // 添加外部的圆角边框
            shape = shape,
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(
                modifier = Modifier.width(itemSize),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height)
                ) {
                    // Coil loads the cover asynchronously and shows the same default cover
                    // drawable while loading and on failure.
                    Image(
                        painter = rememberAsyncImagePainter(
                            model = url,
                            placeholder = painterResource(R.drawable.img_bookcover),
                            error = painterResource(R.drawable.img_bookcover)
                        ),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(), // 填充 Box
                        contentScale = ContentScale.Crop // 根据需要设置缩放方式
                    )
                    // The mask only covers books with a status other than FINISH or UNDOWNLOADED,
                    // such as DOWNLOADING or PAUSE; a null status shows no mask.
                    if (book.status != null && book.status !in listOf(
                            "FINISH",
                            "UNDOWNLOADED"
                        )
                    ) {
                        DownloadMask(book = book)
                    }

                    // The downloaded icon needs both is_download_book equal to "1" and status
                    // FINISH; any other combination gets the not-downloaded icon.
                    val imageRes =
                        if (book.is_download_book == "1" && book.status == "FINISH") {
                            R.drawable.status_dl_downloaded
                        } else {
                            R.drawable.status_dl_undownload
                        }
                    Image(
                        painter = painterResource(id = imageRes),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.BottomEnd) // 将图象对齐到底部的右边
                            .size(badgeSize)
                            .offset(x = (-4).dp, y = ((4).dp)) // 向左移动 4.dp,向下移动 4.dp
                            .then(
                                // 根据book.status来决定是否显示这个标记
                                if (book.status in listOf(
                                        "WAITING",
                                        "DOWNLOADING",
                                        "PAUSE",
                                        "UNDOWNLOADED",
                                        "CANCEL",
                                        "FINISH",
                                        "SYSTEM_PAUSE"
                                    )
                                ) {
                                    Modifier
                                } else {
                                    Modifier.size(0.dp)
                                }
                            )
                    )

                }
                // read_percent is text; a value that is null or does not parse skips the bar.
                val readPercentF = book.read_percent?.toFloatOrNull()
                if (readPercentF != null) {
                    // Percent becomes a fraction, for example "45" gives 0.45.
                    val progress = readPercentF.div(100).toFloat()
                    LinearProgressIndicator(
                        progress = progress,
                        modifier = Modifier
                            // 设置进度条的粗细
                            .width(
                                itemSize - badgeSize
                            )
                            .padding(
                                start = 2.dp,
                                top = 2.dp,
                                end = 2.dp,
                                bottom = 0.dp
                            )
                            .height(2.dp)
                            .clip(RoundedCornerShape(2.dp)), // 确保进度条两端是圆形的
                        color = AppColors.colorAccent.copy(alpha = 0.5f),  // 设置进度条的颜色
                        trackColor = colorResource(id = R.color.color_stroke_01).copy(alpha = 0.5f)  // 设置轨道的颜色
                    )
                } else {
                    // Takes the bar's place so titles start at a similar height with or without
                    // progress.
                    Spacer(modifier = Modifier.height(4.dp))
                }

                Text(
                    modifier = Modifier
                        .padding(
                            start = 4.dp,
                            top = 0.dp,
                            end = 4.dp,
                            bottom = 0.dp
                        )
                        .fillMaxWidth()
                        .height(48.dp),
                    text = book.title ?: "",
                    fontSize = 12.sp,
                    style = MaterialTheme.typography.bodyMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
        // Drawn after the Card inside the Box, so the stickers sit above the card; the 6dp x
        // offset lets them extend past its right edge.
        BookStickers(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(
                    x = (6).dp, y = 2.dp
                ), book = book
        )
    }

}

/**
 * Vertical stack of labels for the book; the new label appears after an async check, the others
 * follow fields of the book directly.
 */
@Composable
fun BookStickers(modifier: Modifier = Modifier, book: Book) {
    // Starts false, so the new label is absent on first frame and may appear once the check below
    // finishes.
    var isShow by remember { mutableStateOf(false) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Reruns when a different book is passed in; the check treats a book as new within a span
        // of 3 days for the simple book store source.
        LaunchedEffect(book) {
            isShow = UtilTools.checkLatestBook(
                book,
                mOpenBookSource = OpenBookSource.SIMPLE_BOOK_STORE,
                latest_day = 3,
            )
        }

        if (isShow) {
            Sticker(text = stringResource(id = R.string.latest))
        }
        if (book.is_provide_text == "1") {
            Sticker(text = stringResource(id = R.string.text))
        }
        if (book.isVideo) {
            Sticker(text = stringResource(id = R.string.video))
        }
        if (book.isHdPdf) {
            Sticker(text = stringResource(id = R.string.high_definition))
        }
    }
}

/**
 * A yellow tag whose left corners are rounded 10dp and right corners 2dp, with a 2dp gap below so
 * stacked tags stay apart.
 */
@Composable
fun Sticker(text: String) {
    Box(
        modifier = Modifier
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 2.dp
            )
            .border(
                width = 1.dp,
                color = AppColors.homeBorder,
                shape = RoundedCornerShape(10.dp, 2.dp, 2.dp, 10.dp)
            )
            .background(
                color = Color(0xffffcc00),
                shape = RoundedCornerShape(10.dp, 2.dp, 2.dp, 10.dp),
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier
                .padding(start = 6.dp, top = 1.dp, end = 4.dp, bottom = 1.dp)
                .fillMaxWidth(),
            text = text,
            fontSize = 10.sp,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Overlay for a book in progress: a full ring as the track, the real progress ring on top, and a
 * status icon in the middle, each a third of the cover width and square.
 */
@Composable
fun DownloadMask(book: Book) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = AppColors.downloadMask,
                shape = RoundedCornerShape(0.dp)
            ), contentAlignment = Alignment.TopStart
    ) {
        CircularProgressIndicator(
            progress = 1f,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(0.33333333f)
                .aspectRatio(1f)
                .background(
                    color = AppColors.downloadMask, shape = RoundedCornerShape(100)
                ),
            color = AppColors.downloadProgressBg,
            strokeWidth = 4.dp

        )
        // download_percent is text; "30" gives 0.3 and a value that does not parse gives 0.
        val progress = book.download_percent
            .toFloatOrNull()?.div(100)
            ?.toFloat() ?: 0f
        CircularProgressIndicator(
            progress = progress,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(0.33333333f)
                .aspectRatio(1f),
            color = AppColors.colorAccent,
            strokeWidth = 4.dp

        )
        // Paused states show the continue icon and an active download shows the pause icon; every
        // other status, such as WAITING, shows the downloading icon.
        val resId = when (book.status) {
            "SYSTEM_PAUSE", "PAUSE" -> R.drawable.status_dl_continue
            "DOWNLOADING" -> R.drawable.status_dl_pause
            else -> R.drawable.status_dl_downloading
        }
        Image(
            painter = painterResource(resId),
            contentDescription = null, modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(0.33333333f)
                .aspectRatio(1f)
        )
    }
}

/**
 * Holds the banner's page, offset and pixel values as three separate remembered states, wrapped in
 * one remembered BannerState so callers share them.
 */
@Composable
fun rememberBannerState(): BannerState {
    val currentPage = remember { mutableIntStateOf(0) }
    val positionOffset = remember { mutableFloatStateOf(0f) }
    val positionOffsetPixels = remember { mutableIntStateOf(0) }

    // The wrapper is remembered too, so its callbacks keep writing to the same state objects
    // across recompositions.
    return remember {
        BannerState(
            currentPage = currentPage,
            positionOffset = positionOffset,
            positionOffsetPixels = positionOffsetPixels,
            onPageChange = { page ->
                currentPage.intValue = page
            },
            onPageScrolled = { position, positionOffset, positionOffsetPixels ->
            }
        )
    }
}

@Composable
private fun TopBannerItem(
    state: HomeFragment.HomeUiState.CompleteState,
    bannerState: BannerState,
    onClick: (ActionType, Any?) -> Unit
) {
    // The banner area is left out while the selected tab has no banners.
    if (state.banners.isNotEmpty()) {
        BannerAndIndicatorView(state.banners, bannerState, onClick)
    }
}

/**
 * Wraps the header and book row of BookTypeListView in one white column, since that function emits
 * them without a container of its own.
 */
@Composable
private fun SubBookItem(
    subBookTypeList: SubBookTypeData,
    onClick: (ActionType, Any?) -> Unit
) {
    // A row with no books is not shown.
    if (!subBookTypeList.bookList.isNullOrEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.homeBackGroundWhite)
                .padding(bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BookTypeListView(subBookTypeList, onClick)
        }
    }
}

/**
 * Tab label that switches to accent color and bold when its index is the selected one, kept to one
 * line.
 */
@Composable
private fun TopTabRowItem(
    bookTypeData: BookTypeData,
    selectedTabIndex: Int,
    index: Int
) {
    val selected = selectedTabIndex == index
    Text(
        text = bookTypeData.bookType,
        color = if (selected) AppColors.colorAccent else AppColors.homeText,
        fontSize = 14.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        maxLines = 1
    )
}
