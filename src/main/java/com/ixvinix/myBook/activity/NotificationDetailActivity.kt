/*
 * Displays one notification's title, formatted sent date, content and tab title in Compose, all
 * read from intent extras. The companion builds that intent from a NotificationData in
 * createIntent. launchByRid fetches a notification by rid from NotificationCenterRepository and
 * starts this screen when one is found. The extra keys are private, so callers must build the
 * intent through createIntent or launchByRid.
 */
package com.ixvinix.myBook.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.NotificationDetailView
import com.ixvinix.myBook.compose.common.GlobalSystemBarPadding
import com.ixvinix.myBook.core.common.util.DateUtils
import com.ixvinix.myBook.repository.NotificationCenterRepository
import com.ixvinix.mybook.api.bean.NotificationData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, so the view never receives null for these three.
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val content = intent.getStringExtra(EXTRA_CONTENT).orEmpty()
        val sentDateTime = intent.getStringExtra(EXTRA_TIME).orEmpty()
        // Falls back to the promotions heading when the extra is absent, which matches
        // createIntent's choice for any non-SYSTEM type.
        val tabTitleStr = intent.getStringExtra(EXTRA_TAB_TITLE)
            ?: getString(R.string.notification_detail_title_promotions)

        // Converts the stored date into a year-month-day form with Chinese unit characters; if
        // parsing yields null, the raw sentDateTime string is shown unchanged.
        val displayDate =
            DateUtils.parseDate(sentDateTime, "yyyy-MM-dd HH:mm:ss")?.let {
                DateUtils.formatDate(it, "yyyy年MM月dd日")
            } ?: sentDateTime

        setContent {
            GlobalSystemBarPadding {
                NotificationDetailView(
                    title = title,
                    dateText = displayDate,
                    content = content,
                    tabTitle = tabTitleStr,
                    onBackPress = { finish() }
                )
            }
        }
    }

    companion object {
        private const val EXTRA_TITLE = "NOTIFICATION_TITLE"
        private const val EXTRA_CONTENT = "NOTIFICATION_CONTENT"
        private const val EXTRA_TIME = "NOTIFICATION_TIME"
        private const val EXTRA_TAB_TITLE = "NOTIFICATION_TAB_TITLE"
        private const val EXTRA_NOTIFICATION_RID = "NOTIFICATION_RID"

        fun createIntent(context: Context, data: NotificationData): Intent {
            // Only the exact value SYSTEM gets the system heading; every other value gets the
            // promotions heading.
            val tabTitle = if (data.notificationType == "SYSTEM") {
                context.getString(R.string.notification_detail_title_system)
            } else {
                context.getString(R.string.notification_detail_title_promotions)
            }
            return Intent(context, NotificationDetailActivity::class.java).apply {
                putExtra(EXTRA_TITLE, data.title)
                putExtra(EXTRA_CONTENT, data.content)
                putExtra(EXTRA_TIME, data.sentDateTime)
                putExtra(EXTRA_TAB_TITLE, tabTitle)
                putExtra(EXTRA_NOTIFICATION_RID, data.notificationRid)
            }
        }

        /**
         * Returns false without any lookup when the rid is null or empty, and false when the
         * repository returns nothing. The lookup runs in the caller's coroutine context, and only
         * startActivity is switched to the main dispatcher.
         */
        suspend fun launchByRid(activity: Activity, notificationRid: String?): Boolean {
            if (notificationRid.isNullOrEmpty()) return false
            val detail = NotificationCenterRepository.getInstance().getNotificationDetail(notificationRid)
            return if (detail != null) {
                withContext(Dispatchers.Main) {
                    activity.startActivity(createIntent(activity, detail))
                }
                true
            } else {
                false
            }
        }
    }
}
