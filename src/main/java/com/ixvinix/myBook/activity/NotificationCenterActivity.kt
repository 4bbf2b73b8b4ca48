/*
 * Shows the notification center screen in Compose, backed by a NotificationCenterViewModel, and
 * handles taps on its items. Each tap logs an analytics click, marks the item read through the
 * view model, then routes by the item's linkType: NO_LINK opens NotificationDetailActivity, and
 * any type other than NO_LINK or OPEN_LINK is parsed into a PayloadData and passed to
 * PushNavigator. A screen view is logged on each onCreate, and a dialog appears when the network
 * reports offline.
 */
package com.ixvinix.myBook.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.NotificationCenterView
import com.ixvinix.myBook.compose.common.GlobalSystemBarPadding
import com.ixvinix.myBook.core.bean.PayloadData
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.push.PushNavigator
import com.ixvinix.myBook.viewmodel.NotificationCenterViewModel
import com.ixvinix.mybook.api.bean.NotificationData

class NotificationCenterActivity : BaseActivity() {
    /**
     * Built with the AndroidViewModelFactory so the view model can receive the Application;
     * viewModels keeps the same instance across configuration changes.
     */
    private val viewModel by viewModels<NotificationCenterViewModel> {
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screenName = getString(R.string.momo_ga_screen_name_push_center)
        MomoAnalyticsUtil.screenView(screenName)
        setContent {
            GlobalSystemBarPadding {
                NotificationCenterView(
                    viewModel = viewModel,
                    onBackPress = { finish() },
                    onItemClick = { item, tabIndex -> onNotificationItemClick(item, tabIndex) }
                )
            }
        }
    }

    override fun doNetworkStatusChanged(isOnline: Boolean) {
        // Only going offline shows a dialog; coming back online does nothing here.
        if (!isOnline) {
            showRegularDialog(
                title = getString(R.string.notification_center_no_network_title),
                message = getString(R.string.notification_center_no_network_message),
                confirmButtonText = getString(R.string.confirm),
                onConfirmAction = {}
            )
        }
    }

    private fun onNotificationItemClick(item: NotificationData, tabIndex: Int) {
        // Index 0 maps to the promotions tab name and every other index to system, so tabIndex 1
        // logs the system tab.
        val tabName = if (tabIndex == 0) {
            getString(R.string.notification_tab_promotions)
        } else {
            getString(R.string.notification_tab_system)
        }
        MomoAnalyticsUtil.clickPushList(item.notificationRid, item.title, tabName)
        viewModel.markAsRead(item.notificationRid)

        when (item.linkType) {
            "NO_LINK" -> startActivity(NotificationDetailActivity.createIntent(this, item))
            "OPEN_LINK" -> {}
            else -> {
                // If the stored payload cannot be parsed, the result is null and navigation is
                // skipped without any message.
                val payloadData = PayloadData.processFcmPayload(item.metadata.payload)
                if (payloadData != null) {
                    PushNavigator(this, false, false).navigate(payloadData)
                }
            }
        }
    }
}
