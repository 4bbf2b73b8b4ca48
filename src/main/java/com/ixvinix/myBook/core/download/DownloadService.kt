/*
 * Works through the download queue one book at a time on the JobIntentService's background thread.
 * For each book, onHandleWork resets the per-book fields and calls downloadBookTask. Outcomes are
 * reported through downloading, downloadSuccess, downloadPause, downloadCancel or downloadFail,
 * which update the repository, the notification and a broadcast. controlReceiver, registered in
 * onCreate, shares mCurrentDownloadStatus, isPause and currentDeliverId with the worker. Retry
 * counts are kept per deliver id in shared preferences.
 */
package com.ixvinix.myBook.core.download

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.StatFs
import androidx.core.app.JobIntentService
import androidx.core.app.MyBookJobIntentService
import androidx.core.app.NotificationCompat
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.core.repository.IDownloadRepo
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.DownloadInformation
import com.ixvinix.mybook.api.ApiResponse
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.SocketTimeoutException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking

/**
 * Downloads the books waiting in the queue one after another (DownloadRepo.popWaitingDownloadBook),
 * writing each to FilePathUtils.getBasePath as "<deliverId><type>.tmp" and renaming it when complete.
 * "PAUSE" and "CANCEL" broadcasts for the book being downloaded stop it; a paused book resumes from
 * its last whole 20480-byte block.
 */
class DownloadService : MyBookJobIntentService() {

    /**
     * The current book's failure as normalised by doException; it is cleared before each book and
     * passed to downloadFail.
     */
    var mDownloadException: Exception? = null
    /**
     * Written both by the worker and by controlReceiver, which runs on the main thread. It is
     * WAITING when a book starts, DOWNLOADING from downloading(), PAUSE or CANCEL from the
     * receiver, and FAIL from doException.
     */
    var mCurrentDownloadStatus: DownloadStatus? = null
    /**
     * Reset to 0 for each book; downloadSuccess stores it as book_size.
     */
    var fileSize: Long = 0L
    var downloadFailReason: String = ""
    var downloadingJob: Deferred<Unit>? = null
    /**
     * Raised by controlReceiver together with a PAUSE or CANCEL status, and reset before each
     * book.
     */
    @Volatile
    var isPause = false
    lateinit var downloadRepo: IDownloadRepo

    private var pendingIntent: PendingIntent? = null
    /**
     * Non-null only while a book is being processed; controlReceiver drops broadcasts for any
     * other id.
     */
    private var currentDeliverId: String? = null
    private var currentTitle: String = ""

    /**
     * Stops the book being downloaded when the UI asks to pause or cancel it.
     */
    private val controlReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val deliverId = intent.getStringExtra("DOWNLOAD_ITEM_DELIVER_ID")
            // Acts only when the broadcast names the current book and that book has already
            // reached DOWNLOADING, so a pause or cancel that arrives while the book is still
            // WAITING is dropped.
            if (deliverId == null || deliverId != currentDeliverId ||
                mCurrentDownloadStatus != DownloadStatus.DOWNLOADING) return
            when (intent.action) {
                "PAUSE" -> mCurrentDownloadStatus = DownloadStatus.PAUSE
                "CANCEL" -> mCurrentDownloadStatus = DownloadStatus.CANCEL
                else -> return
            }
            isPause = true
        }
    }

    override fun onCreate() {
        super.onCreate()
        isRunning = true
        downloadRepo = DownloadRepo(applicationContext)
        val filter = IntentFilter().apply {
            addAction("PAUSE")
            addAction("CANCEL")
        }
        // From API 26 the receiver is registered as not exported, so only the app's own broadcasts
        // reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(controlReceiver, filter)
        }
    }

    override fun onDestroy() {
        isRunning = false
        // Unregistering a receiver that is not registered throws. That failure is only logged, so
        // super.onDestroy still runs.
        try {
            unregisterReceiver(controlReceiver)
        } catch (e: Exception) {
            LogUtils.w(TAG, e.message)
        }
        super.onDestroy()
    }

    override fun onHandleWork(intent: Intent) {
        // A work intent without this extra keeps the PendingIntent from an earlier one.
        intent.getParcelableExtra<PendingIntent>("PendingIntent")?.let { pendingIntent = it }
        // runBlocking lets the suspend repository calls run on the worker thread, which blocks
        // until the whole queue is drained.
        runBlocking {
            while (true) {
                // The loop ends only when popWaitingDownloadBook returns null, so one work item
                // can process several books.
                val book = downloadRepo.popWaitingDownloadBook() ?: break
                // A book with no stored information gets a new DownloadInformation keyed by its
                // deliver id and service code; a null service code is queried as "".
                val information = downloadRepo.queryDownloadInformation(book.deliver_id, book.serviceCode ?: "")
                    ?: DownloadInformation(deliver_id = book.deliver_id, service_code = book.serviceCode)
                // All per-book state is reset here, so no exception, pause flag or size carries
                // over from the previous book.
                currentDeliverId = book.deliver_id
                currentTitle = book.title
                mDownloadException = null
                mCurrentDownloadStatus = DownloadStatus.WAITING
                fileSize = 0L
                downloadFailReason = ""
                isPause = false
                isDownloading = true
                // Any exception escaping downloadBookTask becomes FAIL status and is reported once
                // through downloadFail, and then the loop moves on to the next book.
                try {
                    downloadBookTask(this@DownloadService, book, information)
                } catch (e: Exception) {
                    LogUtils.e(TAG, e.message, e)
                    doException(e)
                    downloadFail(book, information, mDownloadException)
                }
                // Cleared so that late PAUSE or CANCEL broadcasts for this book are ignored.
                currentDeliverId = null
            }
            // isDownloading stays true for the whole drain and drops only once the queue is empty.
            isDownloading = false
        }
    }

    /**
     * Opens the temporary file at offset, cutting off a partly written block; null after a failure
     * has been reported.
     */
    suspend fun openFile(file: File, offset: Long): RandomAccessFile? {
        // Declared outside the try so that a file opened before setLength or seek failed can still
        // be closed.
        var raf: RandomAccessFile? = null
        return try {
            RandomAccessFile(file, "rw").also {
                raf = it
                // setLength drops anything past offset and seek puts the next write there. A
                // 50,000-byte tmp file opened at offset 40,960 is cut to 40,960 bytes and written
                // from that point.
                it.setLength(offset)
                it.seek(offset)
            }
        } catch (e: Exception) {
            runCatching { raf?.close() }
            LogUtils.e(TAG, "open file fail: ${file.absolutePath}", e)
            // doException sets FAIL and records the exception, so a null return already carries
            // its reason in mDownloadException.
            doException(e)
            null
        }
    }

    suspend fun downloadBook(book: Book, info: DownloadInformation, index: Int, raf: RandomAccessFile, offset: Long) {
        // use closes the file when DownloadBookInBackground returns or throws, so the caller gives
        // up raf here.
        raf.use {
            DownloadBookInBackground(offset, book, this, index, info, it)()
        }
    }

    /**
     * The body of the book from block pointer: trial books through downloadFreeBook, the others
     * through downloadBook with the account's token.
     */
    suspend fun getBookInputStream(
        deliverId: String,
        isTrial: Boolean,
        isDonation: Boolean,
        serviceCode: String?,
        pointer: Int
    ): InputStream? {
        // A missing api client gives null instead of an exception.
        val api = Api.getDeliverWeb() ?: return null
        val response = if (isTrial) {
            api.downloadFreeBook(deliverId, pointer)
        } else {
            // One login type is sent as LoginType.TWMSSO's text; every other login type is passed
            // through unchanged.
            val authType = when (AccountDataManager.getLoginType()) {
                LoginType.MOMO.text -> LoginType.TWMSSO.text
                else -> AccountDataManager.getLoginType()
            }
            api.downloadBook(
                deliverId,
                UtilTools.getDeviceId(applicationContext),
                AccountDataManager.getToken(),
                authType,
                serviceCode ?: "",
                pointer
            )
        }
        // Any response other than ApiResponse.Success, or one without a body, gives null.
        return (response as? ApiResponse.Success)?.data?.byteStream()
    }

    /**
     * Reads the first line of the body, "status,size,name" ("0" = ok) or "code,reason", leaving the
     * stream at the first byte of the book.
     */
    fun readResponse(inputStream: InputStream): Response {
        // Reads one byte at a time rather than through a buffered reader, so nothing past the
        // newline is consumed and the book bytes stay in the stream.
        val line = ByteArrayOutputStream()
        var c = inputStream.read()
        while (c != -1 && c != '\n'.code) {
            line.write(c)
            c = inputStream.read()
        }
        // A trailing carriage return is dropped so CRLF lines parse. "0,1048576,book\r" becomes
        // Success("0,1048576,book"), and "503,busy" becomes Fail("503", "busy", "503,busy").
        val rawString = line.toString("UTF-8").trimEnd('\r')
        val parts = rawString.split(",")
        return if (parts[0] == "0") {
            Response.Success(rawString)
        } else {
            // An empty line gives Fail(null, null, ""), since split yields one empty part. A line
            // with no comma leaves meta null.
            Response.Fail(parts[0].takeIf { it.isNotEmpty() }, parts.getOrNull(1), rawString)
        }
    }

    /**
     * Block size times available blocks; 4096 × 1,000,000 gives 4,096,000,000 free bytes.
     */
    fun calFreeSize(stat: StatFs): Long = stat.blockSizeLong * stat.availableBlocksLong

    /**
     * Stored per deliver id under KEY_RETRY_TIMES + id; a key that is absent reads as 0.
     */
    fun getRetryTimes(id: String): Int =
        MyBookCoreSharedPreferences.sharedPreferences.getInt(KEY_RETRY_TIMES + id, 0)

    /**
     * Removing the key brings getRetryTimes back to 0.
     */
    fun initRetryTimes(id: String) {
        MyBookCoreSharedPreferences.sharedPreferences.edit().remove(KEY_RETRY_TIMES + id).apply()
    }

    private fun addRetryTimes(id: String) {
        // Each call adds one to the stored count until initRetryTimes clears it.
        MyBookCoreSharedPreferences.sharedPreferences.edit().putInt(KEY_RETRY_TIMES + id, getRetryTimes(id) + 1).apply()
    }

    fun getSourceFrom(book: Book): String = book.objectSource

    fun doException(e: Exception) {
        mCurrentDownloadStatus = DownloadStatus.FAIL
        // DownloadException and FileSizeException pass through unchanged. A socket timeout becomes
        // a fixed "downloading timeout" message, and anything else is wrapped with its message, or
        // with its toString when the message is null.
        mDownloadException = when (e) {
            is DownloadException, is FileSizeException -> e
            is SocketTimeoutException -> DownloadException("downloading timeout")
            else -> DownloadException(e.message ?: e.toString())
        }
    }

    suspend fun downloading(book: Book, info: DownloadInformation) {
        // Setting DOWNLOADING first is what lets controlReceiver act on this book from here on.
        mCurrentDownloadStatus = DownloadStatus.DOWNLOADING
        book.status = "DOWNLOADING"
        downloadRepo.updateBookDownloadStatus(book, info)
        broadcastMsg("DOWNLOADING", book.deliver_id, book.title, book.download_percent, null)
        // A download_percent that does not parse as a number shows as 0 on the progress bar.
        updateDownloadingNotificationProgress(book.download_percent.toFloatOrNull() ?: 0f)
    }

    suspend fun downloadSuccess(book: Book, info: DownloadInformation) {
        // The last three characters of the deliver id pick the body type, so "ABC123xyz" is looked
        // up by "xyz". An unknown code throws NullPointerException through !!.
        val bodyType = BookBodyType.getItemByCode(book.deliver_id.substring(book.deliver_id.length - 3))!!
        val path = FilePathUtils.getBasePath(applicationContext)
        val target = File(path, book.deliver_id + bodyType.type)
        // Any existing book file is removed first, because File.renameTo can fail when the target
        // exists.
        target.delete()
        File(path, book.deliver_id + bodyType.type + ".tmp").renameTo(target)
        book.book_path = target.absolutePath
        book.book_size = fileSize.toString()
        // book_path and book_size are set before completeDownloadBook stores the book. status and
        // percent change on the object only afterwards.
        downloadRepo.completeDownloadBook(book, info)
        book.status = "FINISH"
        book.download_percent = "100"
        // PDF bodies also fetch the book's metadata and then its text. A failure in either is only
        // logged, and the book still finishes.
        if (bodyType.extension == "pdf") {
            try {
                DownloadMetaInBackground(book.deliver_id, this)()
                DownloadPdfTextInBackground(book.deliver_id, this, book.serviceCode ?: "")()
            } catch (e: Exception) {
                LogUtils.e(TAG, e.message, e)
            }
        }
        cancelNotification()
        broadcastMsg("FINISH", book.deliver_id, book.title, "100", null)
    }

    suspend fun downloadPause(book: Book, info: DownloadInformation) {
        book.status = "PAUSE"
        downloadRepo.updateBookDownloadStatus(book, info)
        cancelNotification()
    }

    suspend fun downloadCancel(book: Book, info: DownloadInformation) {
        downloadRepo.cancelDownloadBook(book, info)
        val bodyType = BookBodyType.getItemByCode(book.deliver_id.substring(book.deliver_id.length - 3))
        // An unknown body type deletes with an empty type string.
        FilePathUtils.deleteBookFile(applicationContext, book.deliver_id, bodyType?.type ?: "")
        cancelNotification()
        broadcastMsg("CANCEL", book.deliver_id, book.title, "0", null)
    }

    suspend fun downloadFail(book: Book, info: DownloadInformation, ex: Exception?) {
        // The retry count grows on every failure, whichever branch follows.
        addRetryTimes(book.deliver_id)
        cancelNotification()
        if (ex is FileSizeException) {
            // the written file does not match the server's size: start over
            rollbackDownload(book, info)
        } else {
            // Any other failure marks the book FAIL, and its last percent is broadcast as it
            // stands.
            book.status = "FAIL"
            downloadRepo.updateBookDownloadStatus(book, info)
        }
        broadcastMsg("FAIL", book.deliver_id, book.title, book.download_percent, ex?.message)
    }

    suspend fun publishProgress(book: Book, info: DownloadInformation, percentage: Float) {
        publishProgressUpdate(book, percentage, info)
    }

    /**
     * The action string becomes the Intent action, such as "FINISH". DOWNLOAD_MESSAGE is added
     * only for a non-null errorMessage.
     */
    fun broadcastMsg(action: String, deliverId: String, title: String?, percentage: String?, errorMessage: String?) {
        val intent = Intent(action)
        intent.putExtra("DOWNLOAD_ITEM_DELIVER_ID", deliverId)
        intent.putExtra("DOWNLOAD_ITEM_TITLE", title)
        intent.putExtra("DOWNLOAD_PERCENTAGE", percentage)
        if (errorMessage != null) intent.putExtra("DOWNLOAD_MESSAGE", errorMessage)
        sendBroadcast(intent)
    }

    fun updateDownloadingNotificationProgress(percentage: Float) {
        // The notification is rebuilt on each update under one fixed id, so it replaces the
        // previous one. setOnlyAlertOnce keeps the updates quiet, and the float is truncated, so
        // 42.9 shows as 42.
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.logo_momobook)
            .setContentTitle(currentTitle)
            .setContentText(getString(R.string.core_downloading))
            .setProgress(100, percentage.toInt(), false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
        pendingIntent?.let { builder.setContentIntent(it) }
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(NOTIFICATION_ID, builder.build())
    }

    /**
     * Every book shares NOTIFICATION_ID, so this removes whatever download notification is
     * showing.
     */
    private fun cancelNotification() {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
    }

    fun processAppLog(
        context: Context, subCategory: String, downloadId: String, deliverId: String, title: String?,
        percentage: String?, source: String?
    ) {
        val builder = AppLogRecordBuilder.EventBuilder()
            .setFrom(source)
            .setDownloadId(downloadId)
            .setDownloadDeliverId(deliverId)
            .setDownloadPercentage(percentage)
            .build()
        AppLogTracker.recordAppLog(context, "INFO", "download", subCategory, builder)
    }

    fun processFailAppLog(
        context: Context, downloadId: String, deliverId: String, title: String?, failReason: String,
        exception: String, percentage: String?, source: String?
    ) {
        // Fail records go out at ERROR with the sub category "fail"; the reason and the exception
        // text are separate fields.
        val builder = AppLogRecordBuilder.EventBuilder()
            .setFrom(source)
            .setDownloadId(downloadId)
            .setDownloadDeliverId(deliverId)
            .setDownloadFailReason(failReason)
            .setDownloadErrorMsg(exception)
            .setDownloadPercentage(percentage)
            .build()
        AppLogTracker.recordAppLog(context, "ERROR", "download", "fail", builder)
    }

    fun processFailNoDataAppLog(
        context: Context, downloadId: String, deliverId: String, title: String?, failReason: String,
        status: String, meta: String, exception: String, source: String?
    ) {
        // Carries the server's status and meta from Response.Fail as error code and message, and
        // no percentage.
        val builder = AppLogRecordBuilder.EventBuilder()
            .setFrom(source)
            .setDownloadId(downloadId)
            .setDownloadDeliverId(deliverId)
            .setDownloadFailReason(failReason)
            .setErrorCode(status)
            .setErrorMsg(meta)
            .setDownloadErrorMsg(exception)
            .build()
        AppLogTracker.recordAppLog(context, "ERROR", "download", "fail", builder)
    }

    fun processRetryAppLog(
        context: Context, downloadId: String, deliverId: String, title: String?, result: String,
        retryTimes: Int, percentage: String?, source: String?
    ) {
        // Retry records carry the attempt's result and its retry count.
        val builder = AppLogRecordBuilder.EventBuilder()
            .setFrom(source)
            .setDownloadId(downloadId)
            .setDownloadDeliverId(deliverId)
            .setDownloadRetryResult(result)
            .setDownloadRetrytimes(retryTimes)
            .setDownloadPercentage(percentage)
            .build()
        AppLogTracker.recordAppLog(context, "INFO", "download", "retry", builder)
    }

    /**
     * Both exception types pass through doException unchanged; only FileSizeException makes
     * downloadFail roll the book back.
     */
    class DownloadException(msg: String = "") : Exception(msg)

    class FileSizeException(msg: String) : Exception(msg)

    /**
     * The result of readResponse; both cases keep the raw header line.
     */
    sealed class Response {
        data class Success(val rawString: String) : Response()
        data class Fail(val status: String?, val meta: String?, val rawString: String) : Response()
    }

    companion object {
        const val TAG = "DownloadService"
        /**
         * Every enqueue uses the same job id, as JobIntentService requires for one service class.
         */
        private const val JOB_ID = 2000
        private const val NOTIFICATION_ID = 1
        private const val NOTIFICATION_CHANNEL_ID = "NORMAL_NOTIFICATION_CHANNEL"
        private const val KEY_RETRY_TIMES = "KEY_DOWNLOAD_RETRY_TIMES_"

        /**
         * Set in onCreate and cleared in onDestroy, so it tells whether an instance exists, not
         * whether a book is transferring; isDownloading tracks that.
         */
        @Volatile
        private var isRunning = false
        @Volatile
        private var isDownloading = false

        @JvmStatic
        fun enqueueWork(context: Context, intent: Intent) {
            // Any exception from enqueueing is logged and swallowed, so the request is dropped
            // without the caller knowing.
            try {
                JobIntentService.enqueueWork(context, DownloadService::class.java, JOB_ID, intent)
            } catch (e: Exception) {
                LogUtils.w(TAG, "enqueue work fail")
            }
        }

        @JvmStatic
        fun isIntentServiceRunning(): Boolean = isRunning

        /** The same as isIntentServiceRunning(), for callers that read it as a property. */
        val isIntentServiceRunning: Boolean
            /**
             * The JvmName keeps this getter from clashing on the JVM with the function
             * isIntentServiceRunning().
             */
            @JvmName("intentServiceRunning") get() = isRunning

        @JvmStatic
        fun setDownloading(downloading: Boolean) {
            // Overrides the flag that onHandleWork otherwise sets around the queue drain.
            isDownloading = downloading
        }
    }
}
