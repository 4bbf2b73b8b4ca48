/*
 * Responds to a tap on a stored book according to its download status: it opens a profile screen,
 * pauses or resumes the download, or passes a finished book to a listener. onClick looks up the
 * book and branches on the IO dispatcher. It then uses updateBookDownloadStatus to save the new
 * status and start the download service, broadcastMsg to announce the state, and logDownloadStatus
 * to write an app log record. The activity field is the context for the broadcasts, the service
 * start and the logging.
 */
package com.ixvinix.myBook.core.view

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.download.DownloadService
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.core.repository.IDownloadRepo
import com.ixvinix.myBook.core.service.BookService
import com.ixvinix.myBook.core.service.IBookService
import com.ixvinix.myBook.greendao.bean.Book
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The default downloadRepo is built from the same activity passed as the first argument.
 */
class BookClickListener(
    var activity: Activity,
    val bookService: IBookService = BookService(),
    private val downloadRepo: IDownloadRepo = DownloadRepo(activity)
) {

    /**
     * onOpenBook is called only for books whose status is FINISH, and it runs inside onClick's IO
     * dispatcher context, not on the main thread.
     */
    interface OpenBookListener {
        fun onOpenBook(book: Book)
    }

    /**
     * Inline and reified so that T reaches openBookProfile as a class. Nothing happens when the
     * book is not found or its status matches no branch.
     */
    suspend inline fun <reified T : Activity?> onClick(
        deliverId: String?,
        serviceCode: String? = null,
        isSubscribed: String? = null,
        animView: View? = null,
        openBookProfileResultCode: Int,
        openBookListener: OpenBookListener? = null
    ) {
        withContext(Dispatchers.IO) {
            // A null deliverId is queried as an empty string.
            val book = bookService.queryBook(deliverId ?: "")
            book?.let {
                println("book.status = ${book.status}")
                when (book.status) {
                    "UNDOWNLOADED" -> {
                        // The profile screen is opened only when T is an Activity class.
                        if (Activity::class.java.isAssignableFrom(T::class.java)) {
                            openBookProfile<T>(
                                activity,
                                book,
                                serviceCode,
                                isSubscribed,
                                animView,
                                openBookProfileResultCode
                            )
                        }
                    }

                    "DOWNLOADING" -> {
                        // The stored status is left unchanged in this branch; only the PAUSE
                        // broadcast and the manualPause log are sent.
                        broadcastMsg(
                            "PAUSE",
                            book.deliver_id,
                            book.download_percent
                        )
                        logDownloadStatus(
                            "manualPause",
                            book.deliver_id,
                            serviceCode,
                            book.download_percent
                        )

                    }

                    "WAITING" -> {
                        // The new status is saved before the broadcast, so the stored book already
                        // reads PAUSE when receivers get the message.
                        book.status = "PAUSE"
                        updateBookDownloadStatus(book)
                        broadcastMsg(
                            "PAUSE",
                            book.deliver_id,
                            book.download_percent
                        )
                        logDownloadStatus(
                            "manualPause",
                            book.deliver_id,
                            serviceCode,
                            book.download_percent
                        )
                    }

                    "PAUSE", "SYSTEM_PAUSE" -> {
                        // Saving WAITING through updateBookDownloadStatus also enqueues
                        // DownloadService if it is not already running, which resumes the
                        // download.
                        book.status = "WAITING"
                        updateBookDownloadStatus(book)
                        broadcastMsg(
                            "WAITING",
                            book.deliver_id,
                            book.download_percent
                        )
                        logDownloadStatus(
                            "waiting",
                            book.deliver_id,
                            serviceCode,
                            book.download_percent
                        )
                    }

                    "FINISH" -> {
                        openBookListener?.onOpenBook(book)
                    }
                }
            }
        }
    }

    /**
     * Builds an explicit intent for T from the book's fields and starts it, with a shared-element
     * transition when a view is given.
     */
    inline fun <reified T : Activity?> openBookProfile(
        activity: Activity,
        book: Book,
        srvCode: String?,
        isSubscribed: String?,
        animView: View?,
        resultCode: Int
    ) {
        // An empty objectSource is sent as null under OBJECT_SOURCE, while intent_source always
        // gets the raw value.
        val objectSource = if (book.objectSource.isNotEmpty()) book.objectSource else null
        // For example, a null or empty srvCode with openBookSourceTitle "happyReading" sends
        // book.download_source, whereas an empty srvCode with any other title sends that empty
        // string.
        val resolvedServiceCode = if (srvCode.isNullOrEmpty() && book.openBookSourceTitle == "happyReading") book.download_source else srvCode
        val intent = Intent(activity, T::class.java)
            .apply {
                putExtra("contentGroupId", book.contentGroupId)
                putExtra("OBJECT_SOURCE", objectSource)
                putExtra("intent_source", book.objectSource)
                putExtra("DELIVERY_ID", book.deliver_id)
                putExtra("SERVICE_CODE", resolvedServiceCode)
                // Only the string "1" gives true; null or any other value gives false.
                putExtra("IS_SUBSCRIBED", isSubscribed == "1")
                putExtra("IS_EXPIRED", book.isExpExpired)
                putExtra("IS_IAP_EXP", book.isIapExp)
                putExtra("bookTitle", book.title)
                putExtra("coverUrl", book.cover)
                putExtra("author", book.authors)
                putExtra("publisher", book.publisher)
                putExtra("publishDate", book.publish_date)
            }

        // Without animView a plain startActivity is used, so resultCode is ignored; only the
        // animated path starts T for a result.
        if (animView == null) {
            activity.startActivity(intent)
        } else {
            val sharedElementName =
                activity.getString(R.string.transition_name_book)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                Pair(animView, sharedElementName)
            )
            ActivityCompat.startActivityForResult(activity, intent, resultCode, options.toBundle())
        }
    }

    suspend fun updateBookDownloadStatus(book: Book?) {
        withContext(Dispatchers.IO) {
            book?.let {
                bookService.insertOrUpdateBook(book)
                // The service is enqueued only for a WAITING book and only while
                // isIntentServiceRunning is false.
                if ("WAITING" == book.status && !DownloadService.isIntentServiceRunning) {
                    startDownloadService()
                }
            } ?: return@withContext
        }
    }

    internal fun startDownloadService() {
        // The work intent carries no extras.
        val intent = Intent()
        DownloadService.enqueueWork(activity, intent)
    }

    /**
     * The broadcast action is the status string itself, such as PAUSE or WAITING, so receivers
     * filter on those action names.
     */
    fun broadcastMsg(action: String, deliverId: String, percentage: String?) {
        val downloadIntent = Intent().apply {
            this.action = action
            putExtra("DOWNLOAD_ITEM_DELIVER_ID", deliverId)
            putExtra("DOWNLOAD_PERCENTAGE", percentage)
        }
        activity.sendBroadcast(downloadIntent)
    }

    suspend fun logDownloadStatus(
        subCategory: String?,
        deliverId: String?,
        serviceCode: String?,
        percentage: String?
    ) {
        // When no download record matches, downloadInfo is null and the log record gets a null
        // download id.
        val downloadInfo =
            withContext(Dispatchers.IO) {
                downloadRepo.queryDownloadInformation(deliverId ?: "", serviceCode)
            }
        val map =
            AppLogRecordBuilder.EventBuilder()
                .setDownloadId(downloadInfo?.download_id)
                .setDownloadDeliverId(deliverId)
                .setDownloadPercentage(percentage)
                .build()
        AppLogTracker.recordAppLog(
            activity,
            "INFO",
            "download",
            subCategory,
            map!!
        )
    }
}
