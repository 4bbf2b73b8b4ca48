package com.ixvinix.myBook.compose

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemContentType

import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.common.MomoToolbarView
import com.ixvinix.myBook.core.common.util.DateUtils
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.foundation.offline.NetworkStatusMonitor
import com.ixvinix.myBook.ui.theme.AppColors
import com.ixvinix.myBook.viewmodel.NotificationCenterViewModel
import com.ixvinix.mybook.api.bean.NotificationData

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val CONTENT_MAX_LENGTH = 70
private const val SCROLL_TOP_JUMP_THRESHOLD = 10

/**
 * 通知中心主畫面
 * 包含 TabRow（促銷/系統）和 HorizontalPager
 */
@Composable
fun NotificationCenterView(
    viewModel: NotificationCenterViewModel,
    onBackPress: () -> Unit,
    onItemClick: (NotificationData, Int) -> Unit,
) {
    val summary by viewModel.summary.observeAsState()
    val isRefreshing by viewModel.isRefreshing.observeAsState(false)

    val tabKeys = listOf(
        stringResource(R.string.notification_tab_promotions),
        stringResource(R.string.notification_tab_system)
    )
    // pageCount comes from tabKeys, which has 2 entries. The pager's when branches 0 and 1 must
    // match this tab order.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { tabKeys.size })
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so this runs once when the view enters composition, not on recomposition.
    // Later reloads come only from onRefresh.
    LaunchedEffect(Unit) {
        viewModel.loadSummary()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.homeBackGroundGray)
    ) {
        MomoToolbarView(
            stringResource(R.string.home_title),
            stringResource(R.string.notification_center_title),
            onBackPress
        )
        Divider(thickness = 1.dp, color = AppColors.dividerLine1)
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            backgroundColor = Color.White,
            contentColor = AppColors.colorAccent,
        ) {
            tabKeys.forEachIndexed { index, title ->
                // 取得 badge 顯示狀態
                val showBadge = when (index) {
                    // No badge while summary is null or when no detail has type "PROMO". Only a
                    // positive unreadCount turns it on.
                    0 -> {
                        summary?.details?.find { it.notificationType == "PROMO" }
                            ?.let { it.unreadCount > 0 } ?: false
                    }
                    1 -> {
                        // Same rule for the "SYSTEM" detail. Tab index 1 must stay paired with
                        // this type and with pager page 1.
                        summary?.details?.find { it.notificationType == "SYSTEM" }
                            ?.let { it.unreadCount > 0 } ?: false
                    }
                    else -> false
                }
                
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = { coroutineScope.launch { pagerState.animateScrollToPage(index) } },
                    selectedContentColor = AppColors.colorAccent,
                    unselectedContentColor = Color.Gray,
                ) {
                    NotificationTabWithBadge(
                        title = title,
                        selected = pagerState.currentPage == index,
                        showBadge = showBadge
                    )
                }
            }
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            when (page) {
                0 -> {
                    // Collected inside the page's composition, so each tab's flow is collected
                    // only while that page is composed.
                    val promoItems = viewModel.promoPagingFlow.collectAsLazyPagingItems()
                    NotificationPagingListContent(
                        pagingItems = promoItems,
                        tabIndex = 0,
                        onItemClick = onItemClick,
                        onMarkAllRead = {
                            // 促銷Tab「全部已讀」埋點
                            MomoAnalyticsUtil.clickPushAllRead(tabKeys[0])
                            viewModel.markAllPromoAsRead()
                        },
                        onRefresh = { 
                            viewModel.loadSummary()
                            promoItems.refresh()
                        },
                    )
                }
                1 -> {
                    val systemItems = viewModel.systemPagingFlow.collectAsLazyPagingItems()
                    NotificationPagingListContent(
                        pagingItems = systemItems,
                        tabIndex = 1,
                        onItemClick = onItemClick,
                        onMarkAllRead = {
                            // 系統Tab「全部已讀」埋點
                            MomoAnalyticsUtil.clickPushAllRead(tabKeys[1])
                            viewModel.markAllSystemAsRead()
                        },
                        onRefresh = { 
                            viewModel.loadSummary()
                            systemItems.refresh()
                        },
                    )
                }
            }
        }
    }
}

@Composable
fun NotificationTabWithBadge(
    title: String,
    selected: Boolean,
    showBadge: Boolean,
) {
    Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = title,
            color = if (selected) AppColors.colorAccent else AppColors.colorTextSecondary,
            fontSize = 16.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
        if (showBadge) {
            Spacer(modifier = Modifier.width(4.dp))
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(AppColors.badgeBackground, RoundedCornerShape(50))
            )
        }
    }
}

@Composable
private fun NotificationPagingListContent(
    pagingItems: LazyPagingItems<NotificationData>,
    tabIndex: Int,
    onItemClick: (NotificationData, Int) -> Unit,
    onMarkAllRead: () -> Unit,
    onRefresh: () -> Unit,
) {
    // Each page keeps its own list state, so switching tabs does not share a scroll position.
    val listState = rememberLazyListState()
    val pullRefreshState = rememberPullToRefreshState()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    
    // 下拉刷新重試狀態
    var isSimulatingRefresh by remember { mutableStateOf(false) }
    
    // 下拉刷新狀態
    val isRefreshing = pagingItems.loadState.refresh is LoadState.Loading && pagingItems.itemCount > 0 || isSimulatingRefresh

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.homeBackGroundGray)
    ) {
        // The indicator spins for a refresh only while items exist, because with zero items branch
        // 270 already shows a full-screen spinner. When offline, only isSimulatingRefresh drives
        // it.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = {
                if (!NetworkStatusMonitor.isConnected()) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.notification_center_offline_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                    
                    // When offline, onRefresh is never called, so neither the summary nor the list
                    // reloads. The callback from simulateRefreshDone is the only thing that sets
                    // isSimulatingRefresh.
                    coroutineScope.launch {
                        simulateRefreshDone { isDoneSimulating -> isSimulatingRefresh = isDoneSimulating }
                    }
                } else {
                    onRefresh()
                }
            },
            modifier = Modifier.fillMaxSize(),
            state = pullRefreshState,
            indicator = {
                PullToRefreshDefaults.Indicator(
                    state = pullRefreshState,
                    isRefreshing = isRefreshing,
                    modifier = Modifier.align(Alignment.TopCenter),
                    containerColor = Color.White,
                    color = AppColors.colorTextPrimary
                )
            }
        ) {
            when {
                // 首次載入中
                pagingItems.loadState.refresh is LoadState.Loading && pagingItems.itemCount == 0 -> {
                    // verticalScroll makes this non-list state scrollable, so the pull gesture
                    // still reaches PullToRefreshBox when there is no LazyColumn.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = AppColors.colorAccent)
                    }
                }
                
                // 首次載入錯誤
                pagingItems.loadState.refresh is LoadState.Error -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = stringResource(R.string.notification_load_error),
                                color = AppColors.colorTextSecondary,
                                fontSize = 16.sp
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = stringResource(R.string.notification_retry),
                                color = AppColors.colorAccent,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.clickable { onRefresh() }
                            )
                        }
                    }
                }
                
                // 空資料
                pagingItems.itemCount == 0 -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppColors.homeBackGroundGray)
                            .verticalScroll(rememberScrollState()),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        Text(
                            text = stringResource(R.string.notification_empty),
                            modifier = Modifier.padding(40.dp),
                            color = AppColors.colorTextSecondary,
                            fontSize = 16.sp
                        )
                    }
                }
                
                // 正常顯示資料
                else -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 16.dp),
                            state = listState,
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Header: 全部已讀按鈕
                            item {
                                // The header is LazyColumn item 0, so paging item n sits at list
                                // index n + 1. ScrollToTopButton's firstVisibleItemIndex counts
                                // the header too.
                                MarkAllReadHeader(onMarkAllRead = onMarkAllRead)
                            }
                            
                            // 資料項目
                            items(
                                count = pagingItems.itemCount,
                                contentType = pagingItems.itemContentType { "item" }
                            ) { index ->
                                pagingItems[index]?.let { notification ->
                                    NotificationDataItemView(
                                        notification = notification,
                                        onClick = { onItemClick(notification, tabIndex) }
                                    )
                                }
                            }
                            
                            // 底部狀態
                            when (val appendState = pagingItems.loadState.append) {
                                is LoadState.Loading -> {
                                    item {
                                        LoadingFooter()
                                    }
                                }
                                
                                is LoadState.NotLoading -> {
                                    if (appendState.endOfPaginationReached) {
                                        item {
                                            EndOfListFooter()
                                        }
                                    }
                                }
                                
                                is LoadState.Error -> {
                                    item {
                                        AppendErrorFooter(onRetry = { pagingItems.retry() })
                                    }
                                }
                            }
                        }
                        
                        // 返回最上頭按鈕
                        ScrollToTopButton(
                            listState = listState,
                            modifier = Modifier.align(Alignment.BottomEnd)
                        )
                    }
                }
            }
        }
    }
}


/**
 * 通知項目 Item
 */
@Composable
fun NotificationDataItemView(
    notification: NotificationData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(8.dp)
    
    // 格式化日期時間，無法解析時顯示原字串
    val formattedDateTime = notification.sentDateTime?.let { dateStr ->
        DateUtils.parseDate(dateStr, "yyyy-MM-dd HH:mm:ss")?.let { date ->
            DateUtils.formatDate(date, "yyyy年MM月dd日")
        } ?: dateStr
    } ?: ""

    // 處理內容: 只[NO_LINK] 且 字數 > 70 → 截斷顯示
    val displayContent = if (notification.linkType == "NO_LINK" && notification.content.length > CONTENT_MAX_LENGTH) {
        "${notification.content.take(CONTENT_MAX_LENGTH)}..."
    } else {
        notification.content
    }

    // Remembered so the same source survives recomposition. With indication set to null, clicks
    // give no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    
    Row(
        modifier = modifier
            .background(Color.White, shape)
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null, // 移除 Ripple 效果
                onClick = onClick
            )
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.Top
    ) {

        // Moves the 8dp unread dot 6dp down from the top of the row, which is aligned with
        // Alignment.Top.
        val hasMarginTop = 6

        // 未讀標記
        if (!notification.isRead) {
            // The unread dot is 8dp plus an 8dp spacer, which equals the 16dp spacer used for read
            // items. Both keep the text column at the same start.
            Box(
                modifier = Modifier
                    .padding(top = hasMarginTop.dp)
                    .size(8.dp)
                    .background(AppColors.badgeBackground, RoundedCornerShape(50))
            )
            Spacer(modifier = Modifier.width(8.dp))
        } else {
            // 已讀也要佔位，保持對齊
            Spacer(modifier = Modifier.width(16.dp))
        }

        Column(
            modifier = Modifier.weight(1f).padding(end = 8.dp)
        ) {
            Text(
                text = notification.title ?: "",
                color = AppColors.colorGrey900,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = displayContent,
                color = AppColors.colorTextSecondary,
                fontSize = 12.sp
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = formattedDateTime,
                color = AppColors.colorTextSecondary,
                fontSize = 12.sp,
                modifier = Modifier.align(Alignment.End)
            )
        }

        // >呈現小icon
        if (notification.linkType == "OPEN_LINK") {
            Spacer(modifier = Modifier.size(12.dp))
        } else {
            Image(
                painter = painterResource(R.drawable.icb_right_enabled),
                contentDescription = null,
                modifier = Modifier
                    .size(12.dp)
                    .align(Alignment.CenterVertically)
            )
        }
    }
}

/**
 * 返回最上頭按鈕（漸進式顯示/隱藏）
 */
@Composable
private fun ScrollToTopButton(
    listState: androidx.compose.foundation.lazy.LazyListState,
    modifier: Modifier = Modifier
) {
    val coroutineScope = rememberCoroutineScope()
    
    val showButton by remember {
        // derivedStateOf recomposes only when the boolean flips, not on every scroll frame. The
        // button appears once item 0, the header, has left the top.
        derivedStateOf { listState.firstVisibleItemIndex > 0 }
    }
    
    AnimatedVisibility(
        visible = showButton,
        modifier = modifier.padding(end = 20.dp, bottom = 40.dp),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        FloatingActionButton(
            onClick = {
                coroutineScope.launch {
                    // 距離過遠時先跳近再平滑捲動
                    if (listState.firstVisibleItemIndex > SCROLL_TOP_JUMP_THRESHOLD) {
                        listState.scrollToItem(SCROLL_TOP_JUMP_THRESHOLD)
                    }
                    listState.animateScrollToItem(0)
                }
            },
            backgroundColor = colorResource(R.color.color_text_secondary)
        ) {
            ScrollToTopIcon()
        }
    }
}

/**
 * 全部已讀按鈕（列表第一列，靠右）
 */
@Composable
private fun MarkAllReadHeader(onMarkAllRead: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        horizontalArrangement = Arrangement.End
    ) {
        Text(
            text = stringResource(R.string.notification_mark_all_read),
            color = AppColors.colorAccent,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.clickable { onMarkAllRead() }
        )
    }
}

/**
 * 載入下一頁中
 */
@Composable
private fun LoadingFooter() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = AppColors.colorAccent
        )
    }
}

/**
 * 已無更多通知
 */
@Composable
private fun EndOfListFooter() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.notification_end_of_list),
            color = AppColors.colorTextSecondary,
            fontSize = 12.sp
        )
    }
}

/**
 * 下一頁載入失敗，點擊重試
 */
@Composable
private fun AppendErrorFooter(onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.notification_load_error),
            color = AppColors.colorTextSecondary,
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.notification_retry),
            color = AppColors.colorAccent,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.clickable { onRetry() }
        )
    }
}

/**
 * 向上箭頭（右箭頭圖示轉向）
 */
@Composable
private fun ScrollToTopIcon() {
    Image(
        painter = painterResource(R.drawable.icb_right_enabled),
        contentDescription = stringResource(R.string.notification_scroll_to_top),
        modifier = Modifier
            .size(24.dp)
            .rotate(-90f)
    )
}

/**
 * 離線時的假刷新：指示器轉一秒後收起
 */
private suspend fun simulateRefreshDone(onSimulating: (Boolean) -> Unit) {
    onSimulating(true)
    delay(1000L)
    onSimulating(false)
}
