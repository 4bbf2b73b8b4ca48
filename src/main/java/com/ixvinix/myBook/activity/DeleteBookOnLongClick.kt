/*
 * Handles a long press on a book cover: unless the cover's book is UNDOWNLOADED or CANCEL, it asks
 * the user to confirm deletion, then cancels the book in a lifecycle-bound coroutine and sends an
 * analytics hit.
 */
package com.ixvinix.myBook.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.util.DialogUtils
import com.ixvinix.myBook.view.BookCoverView
import kotlinx.coroutines.launch

suspend fun BaseActivity.deleteBookOnLongClick(view: View) {
    // The cast throws if the view is not a BookCoverView, and a cover without a book ends the call
    // quietly.
    val bookCoverView = view as BookCoverView
    val book = bookCoverView.book ?: return
    // A null service code is queried as an empty string.
    val downloadInformation = downloadRepo.queryDownloadInformation(book.deliver_id, book.serviceCode ?: "")

    if (book.status == "UNDOWNLOADED" || book.status == "CANCEL") return

    // The callback runs only on confirmation, and the launch does not block, so the analytics hit
    // goes out without waiting for the cancel.
    DialogUtils.showRequestDeleteBookDialog(this, book) {
        lifecycleScope.launch {
            cancelBookAfterCheck(book, downloadInformation)
        }

        AnalyticsUtil.sendGAHitEvent(
            this@deleteBookOnLongClick,
            AnalyticsUtil.lastScreenName,
            "",
            getString(R.string.event_category_deleteBook),
            getString(R.string.event_action_delete_single_long),
            "1",
            0
        )
    }
}
