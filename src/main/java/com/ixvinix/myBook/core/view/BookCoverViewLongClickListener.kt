/*
 * Offers a delete action when a book cover is long-pressed. onLongClick looks up the book by
 * deliver id and loads its download record off the main thread. For any status other than
 * "UNDOWNLOADED" it shows a confirmation dialog. Confirming goes through checkViewBeforeDoCancel,
 * which either deletes the book on the IO dispatcher and clears a notification, or broadcasts a
 * "CANCEL" intent for an active download; an analytics event and the optional listener follow. All
 * coroutines run in one main-thread scope tied to the activity's lifecycle.
 */
package com.ixvinix.myBook.core.view

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.core.repository.IDownloadRepo
import com.ixvinix.myBook.core.service.BookService
import com.ixvinix.myBook.core.service.IBookService
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.DownloadInformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookCoverViewLongClickListener(
    var activity: FragmentActivity,
    private var bookService: IBookService = BookService(),
    private var downloadRepo: IDownloadRepo = DownloadRepo(activity),
    private var onDeleteBookListener: OnDeleteBookListener? = null
) {
    /**
     * Shared by every coroutine launched here, including those started from the dialog's confirm
     * callback, so cancelling it stops them all.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    init {
        // Registered once per listener instance; on ON_DESTROY the job is cancelled so coroutines
        // still suspended in a lookup or deletion do not resume after the activity is gone.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                job.cancel()
            }
        })
    }

    fun onLongClick(deliverId: String) {
        scope.launch {
            // An unknown deliver id ends the coroutine quietly, with no dialog shown.
            val book = bookService.queryBook(deliverId) ?: return@launch
            val downloadInformation =
                withContext(Dispatchers.IO) {
                    downloadRepo.queryDownloadInformation(book.deliver_id, book.serviceCode)
                }
            // Books that were never downloaded get no dialog, so a long press on them does
            // nothing.
            if ("UNDOWNLOADED" != book.status) {
                RegularDialogFragment.newInstance(
                    activity.getString(R.string.delete_book_title),
                    activity.getString(R.string.confirm_delete_this_book, book.title),
                    false,
                    null,
                    null,
                    {
                        // The confirm callback is not a suspend context, so a new coroutine is
                        // launched in the same scope; the analytics hit and onFinish run only
                        // after checkViewBeforeDoCancel returns, meaning after the IO deletion has
                        // completed or the cancel broadcast was sent.
                        scope.launch {
                            checkViewBeforeDoCancel(book, downloadInformation)
                            AnalyticsUtil.sendGAHitEvent(
                                activity,
                                AnalyticsUtil.getLastScreenName(),
                                "",
                                activity.getString(R.string.event_category_deleteBook),
                                activity.getString(R.string.event_action_delete_single_long),
                                "1",
                                0
                            )
                            onDeleteBookListener?.onFinish()
                        }
                    }, { }
                ).show(activity.supportFragmentManager, "REGULAR_DIALOG")
            }
        }
    }

    /**
     * check the dialog delete button
     */
    private suspend fun checkViewBeforeDoCancel(book: Book?, information: DownloadInformation?) {
        // Four statuses share the delete path, while "DOWNLOADING" only broadcasts a cancel with
        // percentage "0"; any other or null status does nothing, yet the caller still sends
        // analytics and calls onFinish.
        when (book?.status) {
            "PAUSE" ->
                doCancelDownload(book, information)
            "SYSTEM_PAUSE" ->
                doCancelDownload(book, information)
            "WAITING" ->
                doCancelDownload(book, information)
            "FINISH" ->
                doCancelDownload(book, information)
            "DOWNLOADING"
            -> broadcastMsg("CANCEL", book!!.deliver_id, "0")
        }
    }

    private suspend fun doCancelDownload(book: Book?, information: DownloadInformation?) {
        withContext(Dispatchers.IO) {
            // A null book or deliver id skips both the deletion and the notification cancel; a
            // missing download record passes an empty service code.
            if (book?.deliver_id != null) {
                bookService.deleteBook(
                    activity,
                    book.deliver_id,
                    information?.service_code ?: ""
                )
                cancelNotificationProgress()
            }
        }
    }

    private fun cancelNotificationProgress() {
        // The result is checked with a type test rather than cast, so a null or unexpected service
        // is simply ignored.
        val notificationManager = activity.getSystemService(
            Context.NOTIFICATION_SERVICE
        )
        if (notificationManager is NotificationManager) {
            notificationManager.cancel(1)
        }
    }

    /**
     * The intent names an action but no component or package, so it reaches any receiver
     * registered for that action.
     */
    private fun broadcastMsg(action: String, deliverId: String, percentage: String) {
        val intent = Intent()
        intent.action = action
        intent.putExtra("DOWNLOAD_ITEM_DELIVER_ID", deliverId)
        intent.putExtra("DOWNLOAD_PERCENTAGE", percentage)
        activity.sendBroadcast(intent)
    }

    /**
     * Invoked on the main thread once a confirmed delete has been handled.
     */
    interface OnDeleteBookListener {
        fun onFinish()
    }
}
