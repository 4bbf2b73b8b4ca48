/*
 * Shows a subscription's details from a CompleteState: a toolbar with back navigation, a list of
 * title and content rows, and one action chosen by the subscription status. SubscriptionDetailView
 * lays out the screen and draws each row with SubscriptionDetailItem. User actions go back to the
 * caller only through the state's callbacks. The parameterless overload builds a sample state so
 * the screen can be previewed.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.SubscriptionDetailActivity.SubscriptionDetailUiState.CompleteState
import com.ixvinix.myBook.compose.common.MomoButton
import com.ixvinix.myBook.compose.common.MomoToolbarView
import com.ixvinix.myBook.ui.theme.AppColors

/**
 * Reads the state and never changes it, so what the screen shows depends entirely on the
 * CompleteState passed in.
 */
@Composable
fun SubscriptionDetailView(state: CompleteState) {
    // The Scaffold's inner padding is applied to the Column below so the content starts under the
    // top bar instead of behind it.
    Scaffold(
        modifier = Modifier,
        topBar = {
            MomoToolbarView(
                previousTitle = state.previousTitle,
                title = state.title) { state.onBackPress() }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .background(AppColors.homeBackGroundGray)
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            LazyColumn {
                // The divider check compares each row to last() with equals, so any row equal to
                // the final row also gets no divider.
                items(state.subscriptionsDetail) { subscriptionDetail ->
                    SubscriptionDetailItem(subscriptionDetail)

                    // No divider after the last row
                    if (subscriptionDetail != state.subscriptionsDetail.last()) {
                        // The divider is one pixel-density unit thick and sits between rows, so
                        // the list looks like one grouped block.
                        Divider(
                            thickness = 1.dp,
                            color = AppColors.homeBorder
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // ACTIVE shows a red cancel link and CANCELED shows a subscribe button. Any other
            // status falls to the empty else branch and shows no action.
            when (state.subscribeStatus) {
                SubscriptionStatus.ACTIVE -> {
                    // The interaction source is remembered so the same one is reused on each
                    // recomposition. Passing indication as null below means the tap shows no
                    // ripple.
                    val interactionSource = remember { MutableInteractionSource() }
                    // align centres this text within the Column, even though the Column aligns its
                    // children to the start by default.
                    Text(
                        modifier = Modifier
                            .align(alignment = Alignment.CenterHorizontally)
                            .padding(7.5.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                onClick = { state.onUnsubscribe() },
                                indication = null
                            ),
                        text = stringResource(R.string.personal_account_cancel_subscribing),
                        fontSize = 16.sp,
                        color = Color.Red
                    )
                }

                // The button fills the width except for 12dp on each side.
                SubscriptionStatus.CANCELED -> {
                    MomoButton(
                        text = stringResource(R.string.personal_account_goto_subscribe),
                        onClick = { state.onSubscribe() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp)
                    )
                }

                else -> {}
            }
        }
    }
}

@Composable
fun SubscriptionDetailItem(item: SubscriptionDetailData) {
    // One white row per entry, with the title on the left and the content on the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the title all the width the content does not need, which pushes the
        // content to the row's end.
        Text(
            modifier = Modifier.weight(1f),
            text = item.title,
            fontSize = 16.sp,
            color = AppColors.colorTextPrimary
        )
        // isWarningColor is compared with true, so both null and false give the primary text
        // colour and only true gives red.
        Text(
            modifier = Modifier.align(alignment = Alignment.CenterVertically),
            text = item.content,
            fontSize = 16.sp,
            color = if (item.isWarningColor == true) AppColors.red else AppColors.colorTextPrimary
        )
    }
}

/**
 * A preview-only overload with no parameters that feeds fixed sample data into the real view.
 */
@Preview(showBackground = true)
@Composable
fun SubscriptionDetailView() {
    // ACTIVE is used so the preview shows the cancel link, and every callback is a no-op.
    val state =  CompleteState(
        previousTitle = "我的使用資格",
        title = "雜誌樂讀包",
        subscribeStatus = SubscriptionStatus.ACTIVE,
        onBackPress = {},
        onTabSelected = {},
        onUnsubscribe = {},
        onSubscribe = {},
        subscriptionsDetail = listOf(
            SubscriptionDetailData(
                title = "月租包狀態",
                content = "訂閱中"
            ),
            SubscriptionDetailData(
                title = "金額",
                content = "$149"
            ),
            SubscriptionDetailData(
                title = "下次扣款日",
                content = "2024-11-11"
            )
        ),
    )

    SubscriptionDetailView(state)
}
