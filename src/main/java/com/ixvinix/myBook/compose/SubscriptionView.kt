/*
 * Renders a subscription overview screen from the LiveData held in
 * SubscriptionActivity.SubscriptionUiState.CompleteState. SubscriptionView observes three streams
 * and shows one of three branches: a blank box while loading, NoSubscriptionView when both lists
 * are empty, or a scaffold with a monthly section and a single-purchase section. Each
 * SubscribeService becomes a SubscriptionItem through one of two composable mappers, and
 * determineSubscriptionType decides between TWM_IAP and MOMO from whether a fee is present.
 * SubscriptionItem then draws one row whose detail lines, click behaviour and trailing arrow
 * depend on that type.
 */
package com.ixvinix.myBook.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData

import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.SubscriptionActivity
import com.ixvinix.myBook.compose.common.MomoToolbarView
import com.ixvinix.myBook.ui.theme.AppColors
import com.ixvinix.mybook.api.bean.SubscribeService

@Composable
fun SubscriptionView(
    state: SubscriptionActivity.SubscriptionUiState.CompleteState,
) {

    // Until each LiveData emits, the lists read as empty and loading reads as true, so the first
    // frame shows the loading branch rather than the empty state.
    val subscriptions by state.monthlyService.observeAsState(emptyList())
    val singlePurchases by state.redeemService.observeAsState(emptyList())
    val isLoading by state.isGetSubscriptionLoading.observeAsState(true)

    // Branch order matters: loading is tested first, so the empty lists seen before data arrives
    // never trigger NoSubscriptionView.
    when {
        isLoading -> {
            // The box has no content, so nothing is drawn while loading.
            Box(modifier = Modifier) {

            }
        }
        // The empty view appears only when both lists are empty; if either has entries, the
        // scaffold is shown and any empty section is skipped.
        subscriptions.isEmpty() && singlePurchases.isEmpty() -> {
            NoSubscriptionView(state)
        }
        else -> {
            Scaffold(
                topBar = {
                    MomoToolbarView(stringResource(R.string.personal_account_title),
                        stringResource(R.string.personal_account_my_eligibility)
                    ) {
                        state.onBackPress.invoke()
                    }
                }) { innerPadding ->
                val modifier = Modifier
                    .background(AppColors.homeBackGroundGray)
                    .fillMaxSize()
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .padding(innerPadding)
                Column(modifier = modifier) {
                    // The two sections are independent, so a user with only single purchases sees
                    // just the second title and list.
                    if (subscriptions.isNotEmpty()) {
                        SubscriptionSectionTitle(stringResource(R.string.personal_account_monthly_rental_package))
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.White, RoundedCornerShape(8.dp))

                        ) {
                            LazyColumn {
                                items(subscriptions) { item ->
                                    SubscriptionItem(
                                        item.monthlyServiceToSubscriptionItem(),
                                        if (determineSubscriptionType(item.subscriptionFee) == SubscriptionType.MOMO) state.onTabSelected else { {} }
                                    )
                                    // Adds dividers between rows but not after the last one; the
                                    // check uses equality, so any item equal to the last element
                                    // also gets no divider.
                                    if (item != subscriptions.last())
                                        Divider(thickness = 1.dp, color = AppColors.homeBorder)
                                }
                            }
                        }
                        // This note is placed under the monthly section only and appears only when
                        // that section is shown.
                        Text(
                            text = stringResource(R.string.personal_account_message),
                            modifier = Modifier.padding(8.dp),
                            color = AppColors.colorTextSecondary,
                            fontSize = 12.sp
                        )
                    }
                    if (singlePurchases.isNotEmpty()) {
                        SubscriptionSectionTitle(stringResource(R.string.personal_account_single_purchase))
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.White, RoundedCornerShape(8.dp))
                        ) {
                            LazyColumn {
                                items(singlePurchases) { item ->
                                    SubscriptionItem(item.redeemServiceToSubscriptionItem(), {})
                                    if (item != singlePurchases.last())
                                        Divider(thickness = 1.dp, color = AppColors.homeBorder)
                                }
                            }
                        }
                    }
                }
            }

        }
    }


}

@Composable
fun SubscriptionSectionTitle(title: String) {
    Text(
        text = title,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        color = AppColors.colorTextSecondary,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp)
    )
}


@Composable
fun SubscriptionItem(item: SubscriptionItem, onClick: (SubscriptionItem) -> Unit = {}) {
    // indication = null removes the press ripple; the interaction source is remembered so each row
    // keeps the same instance across recompositions.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClick(item) }
            )
    ) {
        // Weight 1f gives the text column all remaining width, which pushes the optional arrow
        // image to the row's end.
        Column(
            modifier = Modifier.weight(1f)
        )
        {
            Text(
                text = item.serviceName,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = AppColors.colorTextPrimary
            )


            Spacer(modifier = Modifier.height(4.dp))

            // Each type shows different detail lines under the service name; the status comes from
            // item.status, not from statusString.
            when (item.subscriptionType) {
                SubscriptionType.TWM_IAP -> {
                    // TWM_IAP rows show only the subscribing or unsubscribed label.
                    Text(
                        text = if (item.status == SubscriptionStatus.ACTIVE) stringResource(R.string.personal_account_is_subscribing) else stringResource(R.string.personal_account_unsubscribed),
                        fontSize = 12.sp,
                        color = AppColors.colorTextSecondary
                    )
                }

                SubscriptionType.MOMO -> {
                    Text(
                        text = if (item.status == SubscriptionStatus.ACTIVE) stringResource(R.string.personal_account_is_subscribing) else stringResource(R.string.personal_account_unsubscribed),
                        fontSize = 12.sp,
                        color = AppColors.colorTextSecondary
                    )
                    // Given monthlyServiceToSubscriptionItem, at most one of these two dates is
                    // set: the red expiry date for cancelled items or the next billing date for
                    // active ones.
                    item.subscriptionEndDate?.let {
                        Text(
                            text = stringResource(R.string.personal_account_subscription_expiry_date) + "：$it",
                            fontSize = 12.sp,
                            color = AppColors.red
                        )
                    }
                    item.nextBillingDate?.let {
                        Text(
                            text = stringResource(R.string.personal_account_nextBillingDate) + "：$it",
                            fontSize = 12.sp,
                            color = AppColors.colorTextSecondary
                        )
                    }
                }

                // Single purchases show no status line, only their due time when it is non-null.
                SubscriptionType.MOMO_SINGLE_PURCHASE -> {
                    item.singlePurchaseEndDate?.let {
                        Text(
                            text = stringResource(R.string.personal_account_dueTime) + "：$it",
                            fontSize = 12.sp,
                            color = AppColors.colorTextSecondary
                        )
                    }
                }
            }
        }
        // The arrow is drawn only for MOMO rows, the same rows that receive a real click handler.
        if (item.subscriptionType == SubscriptionType.MOMO)
            Image(
                painter = painterResource(R.drawable.icb_right_enabled),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.CenterVertically)
            )

    }
}

/**
 * Only nullness is tested: a fee of null gives TWM_IAP, while a fee of 0 or 299 gives MOMO.
 */
internal fun determineSubscriptionType(subscriptionFee: Int?): SubscriptionType {
    return if (subscriptionFee == null) {
        SubscriptionType.TWM_IAP
    } else {
        SubscriptionType.MOMO
    }
}

@Composable
fun SubscribeService.monthlyServiceToSubscriptionItem(): SubscriptionItem {
    val subscriptionType = determineSubscriptionType(subscriptionFee)
    // The unsubscribe flag drives status, display text and date routing together, so they always
    // agree.
    val status = if (unsubscribe) SubscriptionStatus.CANCELED else SubscriptionStatus.ACTIVE
    val displayStatus =
        stringResource(if (unsubscribe) R.string.personal_account_unsubscribed else R.string.personal_account_is_subscribing)

    // dueTime goes to exactly one field: with unsubscribe true it becomes the end date and
    // nextBillingDate is null; with unsubscribe false the reverse.
    val subscriptionEndDate: String? = if (unsubscribe) dueTime else null
    val nextBillingDate: String? = if (unsubscribe) null else dueTime
    return SubscriptionItem(
        serviceName = serviceName,
        serviceItem = serviceItem,
        subscriptionType = subscriptionType,
        status = status,
        statusString = displayStatus,
        subscriptionEndDate = subscriptionEndDate,
        nextBillingDate = nextBillingDate,
        singlePurchaseEndDate = null,
        subscriptionFee = subscriptionFee
    )
}

@Composable
fun SubscribeService.redeemServiceToSubscriptionItem(): SubscriptionItem {
    // The type is fixed here regardless of subscriptionFee, so redeem entries never reach the
    // TWM_IAP or MOMO branches even though the fee is still copied.
    val subscriptionType = SubscriptionType.MOMO_SINGLE_PURCHASE
    val status = if (unsubscribe) SubscriptionStatus.CANCELED else SubscriptionStatus.ACTIVE
    val displayStatus =
        stringResource(if (unsubscribe) R.string.personal_account_unsubscribed else R.string.personal_account_is_subscribing)

    // Single purchases keep dueTime whatever the unsubscribe flag is, and both monthly date fields
    // are set to null.
    val singlePurchaseEndDate: String? = dueTime

    return SubscriptionItem(
        serviceName = serviceName,
        serviceItem = serviceItem,
        subscriptionType = subscriptionType,
        status = status,
        statusString = displayStatus,
        singlePurchaseEndDate = singlePurchaseEndDate,
        nextBillingDate = null,
        subscriptionEndDate = null,
        subscriptionFee = subscriptionFee,

    )
}

@Preview(showBackground = true)
@Composable
fun PreviewSubscriptionScreen() {
    // All lists are empty and loading is false, so the preview renders the NoSubscriptionView
    // branch.
    val subscriptions = MutableLiveData<List<SubscribeService>>(emptyList())
    val singlePurchases = MutableLiveData<List<SubscribeService>>(emptyList())
    val isLoading = MutableLiveData<Boolean>(false)
    SubscriptionView(

        state = SubscriptionActivity.SubscriptionUiState.CompleteState(
            onTabSelected = { index -> },
            onBackPress = {},
            monthlyService = singlePurchases,
            redeemService = subscriptions,
            isGetSubscriptionLoading = isLoading

        )


    )
}
