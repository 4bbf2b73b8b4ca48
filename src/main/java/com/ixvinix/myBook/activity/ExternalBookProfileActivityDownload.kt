/*
 * Starts a book download from the external profile screen. After an adult-content check, it picks
 * which book to fetch and hands it to the download manager. It may then switch on follow mode for
 * new-book notifications, closes the screen in most cases and records an analytics event.
 */
package com.ixvinix.myBook.activity

import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.download.DownloadService
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.service.DownloadBookManager

internal suspend fun ExternalBookProfileActivity.processDownloadInternalBody(isDownloadingTrialBook: Boolean) {
    DownloadService.setDownloading(true)
    if (isDownloadingTrialBook) {
        // For a trial download, the view model first clones the trial book, using the deliverId as
        // it is before the change below.
        viewModel.cloneTrialBook(deliverId, serviceId, contentGroupId)
    }

    var download: Book? = null
    if (!allowToDownload(isAdult)) {
        showAlertMessage(getString(R.string.core_book_profile_adult_alert_dialog))
    } else {
        if (isDownloadingTrialBook) {
            // deliverId is replaced with its free-book form, and the analytics action and label at
            // the end read this new value.
            deliverId = BookBodyType.changeFreeBookDeliverId(deliverId)
            download = viewModel.getBook(deliverId)
        } else {
            // A non-trial originalDeliverId wins over deliverId; when both are trial ids, download
            // stays null and nothing is fetched.
            if (!originalDeliverId.isNullOrEmpty() && !BookBodyType.isTrial(originalDeliverId)) {
                download = viewModel.getBook(originalDeliverId!!)
            } else if (!BookBodyType.isTrial(deliverId)) {
                download = viewModel.getBook(deliverId)
            }
        }
        if (download != null) {
            isDownloading = true
            download.serviceCode = serviceId
            download.contentGroupId = contentGroupId
            val downloadManager = DownloadBookManager.getInstance(applicationContext)
            download.objectSource = getSource(intentSource)
            downloadManager.doDownload(download)

            val isNewBookNotificationActive =
                viewModel.isNewBookNotificationActive(
                    serviceId,
                    contentGroupId,
                    newBookNotificationList
                )
            // Follow mode is offered only when the notification list is non-empty and notification
            // is not already active for this service and content group.
            if (!newBookNotificationList.isEmpty() && !isNewBookNotificationActive) {
                actionFollowMode(download, newBookNotificationList)
            }

            // Reduces to: finish unless the screen came from neither push nor scheme and
            // stayForFollowModeDialog is set; for example, a push opening always finishes.
            if (!isIntentSourceFromPushOrScheme()
                && !stayForFollowModeDialog
                || isIntentSourceFromPushOrScheme()) {
                finish()
            }
            val category = getString(R.string.event_category_bookProfile)
            val action =
                if (BookBodyType.isTrial(deliverId)) getString(R.string.event_action_trial)
                else getString(R.string.event_action_download)
            AnalyticsUtil.sendGAHitEvent(
                applicationContext,
                "",
                "",
                category,
                action,
                "${download.title}/${deliverId}",
                0
            )
        }
    }
}
