/*
 * Handles long presses on book covers. When the pressed view is a BookCoverView whose book is
 * non-null and passes the caller's isBookDeletable check, it starts a coroutine on the activity's
 * lifecycle scope and queries download information. Unless the book status is "UNDOWNLOADED", it
 * then shows a delete confirmation dialog. Confirming hands the book and its download information
 * to onCheckViewBeforeDoCancelAction and then sends an analytics event.
 */
package com.ixvinix.myBook.listener

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.repository.IDownloadRepo
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.DownloadInformation
import com.ixvinix.myBook.util.DialogUtils
import com.ixvinix.myBook.view.BookCoverView
import kotlinx.coroutines.launch

class OnBookUILongClickListener(
    private val activity: FragmentActivity,
    private val downloadRepo: IDownloadRepo?,
    private val isBookDeletable: (Book) -> Boolean,
    private val onCheckViewBeforeDoCancelAction: (Book, DownloadInformation?) -> Unit,
) :
    View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        if (v is BookCoverView) {
            val book = v.book
            if (book != null) {
                if (isBookDeletable(book)) {
                    showDeleteAlert(book)
                }
            }
        }
        // Every long press is reported as consumed, even when no dialog is shown.
        return true
    }

    private fun showDeleteAlert(book: Book) {
        activity.lifecycleScope.launch {
            // A null serviceCode is queried as an empty string, and downloadInfo is null when no
            // repo was given; the query runs before the status check, so undownloaded books are
            // queried too.
            val downloadInfo =
                downloadRepo?.queryDownloadInformation(book.deliver_id, book.serviceCode ?: "")
            when (book.status) {
                "UNDOWNLOADED" -> {
                    // 未下載
                }

                else -> {
                    DialogUtils.showRequestDeleteBookDialog(
                        activity = activity,
                        book
                    ) {
                        // The callback gets the download information read before the dialog
                        // opened, and the analytics event is sent only after the callback returns.
                        onCheckViewBeforeDoCancelAction(book, downloadInfo)
                        sendDeleteBookGAHitEvent()
                    }
                }

            }
        }
    }

    private fun sendDeleteBookGAHitEvent() {
        // The event is sent with an empty label, a value of "1" and a trailing 0.
        AnalyticsUtil.sendGAHitEvent(
            activity, AnalyticsUtil.lastScreenName, "",
            activity.getString(R.string.event_category_deleteBook),
            activity.getString(R.string.event_action_delete_single_long),
            "1", 0
        )
    }
}
