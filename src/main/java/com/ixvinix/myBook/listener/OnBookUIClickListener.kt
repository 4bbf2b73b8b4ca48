/*
 * Turns taps on book, video and shortcut views into navigation, book opening or download control,
 * based on the object stored in the tapped view's tags. A click reads the tags and dispatches on
 * the tag's type. Book taps pass a shared two-second debounce, then a coroutine that switches on
 * the book's download status. A status either opens the profile screen, flips the download between
 * waiting and paused (persisting, broadcasting and logging), or opens a finished book. Opening a
 * finished book first checks the cached monthly-service record for expiry and offers a purchase
 * dialog instead when it has expired.
 */
package com.ixvinix.myBook.listener

import android.content.Intent
import android.os.SystemClock
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.BookcaseGroupActivity
import com.ixvinix.myBook.activity.ExternalBookProfileActivity
import com.ixvinix.myBook.activity.MonthlyServiceGroupActivity
import com.ixvinix.myBook.activity.VideoProfilePlayingActivity
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.bean.MyBookCaseBook
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.download.DownloadService
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.core.repository.IDownloadRepo
import com.ixvinix.myBook.core.service.IPurchaseService
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.Video
import com.ixvinix.myBook.repository.IMonthlyServiceRepo
import com.ixvinix.myBook.service.IBookService
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.myBook.util.RedirectUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The repositories and services are nullable; every use goes through a safe call, so a null
 * dependency silently skips that step and expiry checks read as false.
 */
class OnBookUIClickListener(
    val activity: FragmentActivity,
    private val mMonthlyServiceRepo: IMonthlyServiceRepo?,
    val mIBookService: IBookService?,
    private val mIPurchaseService: IPurchaseService?,
    private val downloadRepo: IDownloadRepo?
) : View.OnClickListener {

    /**
     * Elapsed-realtime timestamp of the last accepted book click, shared by both onBookClick
     * overloads and so by every book path.
     */
    private var mLastClickTime: Long = 0
    /**
     * The three id constants are matched against the second view tag when the first tag is a
     * String.
     */
    private val idServiceCode = 1
    private val idGift = 2
    private var idDeliver = 0
    /**
     * Only forwarded on the plain Book tag path; the other paths pass their own title or none.
     */
    private var previousTitle = ""

    fun settingPreviousTitle(previousTitle: String) {
        this.previousTitle = previousTitle
    }

    override fun onClick(v: View) {
        // The first tag chooses the action and the second is only read for String tags; no
        // transition view is passed here, so animView is null below.
        onClick(v.getTag(R.id.tag_first), v.getTag(R.id.tag_second), null)
    }

    private fun onClick(tagObject: Any?, idType: Any?, animView: View?) {
        // MonthlyServiceBook and MyBookCaseBook are handed to onBookClick(Book), so they are Book
        // subtypes and must be tested before the is Book branch, which would otherwise catch them.
        // Tags of any other type do nothing.
        when (tagObject) {
            is MonthlyServiceBook -> {
                tagObject.let { onMonthlyServiceBookClick(it, animView) }
            }
            is MyBookCaseBook -> {
                tagObject.let { onMyBookCaseBookClick(it, animView) }
            }
            is Video -> {
                onVideoClick(tagObject)
            }
            is Book -> {
                tagObject.let {
                    // The last argument joins a fixed prefix with the book type mapped to another
                    // label for the three known types; any other type passes through unchanged,
                    // and a null type yields null.
                    MomoAnalyticsUtil.clickBookCover(
                        it.deliver_id,
                        it.title,
                        "新書/暢銷書明細頁",
                        "",
                        "",
                        "新書/暢銷書_" + it.type?.let { type ->
                            when (type) {
                                "書籍" -> {
                                    "電子書"
                                }
                                "漫畫" -> {
                                    "電子漫畫"
                                }
                                "雜誌" -> {
                                    "電子雜誌"
                                }
                                else -> {
                                    type
                                }
                            }
                        }
                    )
                    onBookClick(it, null, null, animView, previousTitle)
                }
            }
            is String -> {
                idType?.let {
                    // The second tag must be an Int here. idDeliver is tested first, so with its
                    // value 0 a tag of 0 opens the profile screen.
                    when (it as Int) {
                        idDeliver -> {
                            val intent = Intent(
                                activity,
                                ExternalBookProfileActivity::class.java
                            )
                            intent.putExtra("DELIVERY_ID", tagObject)

                            // A shared-element transition is built only when a view to animate is
                            // given; otherwise a plain start is used.
                            var options: ActivityOptionsCompat? = null
                            if (animView != null) {
                                options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    activity,
                                    Pair(
                                        animView,
                                        activity.getString(R.string.transition_name_book)
                                    )
                                )
                            }

                            if (options == null) {
                                activity.startActivity(intent)
                            } else {
                                ActivityCompat.startActivity(activity, intent, options.toBundle())
                            }
                        }
                        idServiceCode -> {
                            goToMonthlyServicePage(tagObject)
                        }
                        idGift -> {
                            // The flag is written before redirecting so it is already stored when
                            // the bookcase tab opens; the extra marks the visit as coming from the
                            // gift reminder.
                            PropertiesModel.setPropertiesValue(
                                "hasClickGiftRemindFromReadingRecord",
                                true
                            )
                            val intent = Intent()
                            intent.putExtra("fromGiftRemind", true)
                            RedirectUtils().goToSpecificTab(
                                activity,
                                RedirectUtils.SpecificTab.BOOK_CASE,
                                intent
                            )
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }

    private fun onVideoClick(video: Video?) {
        video?.let {
            val intent = Intent(activity, VideoProfilePlayingActivity::class.java)
            intent.putExtra("video_id", it.video_id)
            // The video page is only opened when the video belongs to a monthly service
            it.monthlyServiceVideoMapping?.service_code?.let { serviceCode ->
                intent.putExtra("SERVICE_CODE", serviceCode)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Example: with an accepted click at 10,000 ms, a click at 11,500 ms is dropped (1,500 <
     * 2,000) and one at 12,000 ms is accepted. Dropped clicks do not move the timestamp, so the
     * window runs from the last accepted click.
     */
    private fun onBookClick(
        book: Book,
        serviceCode: String?,
        isSubscribed: String?,
        animView: View?,
        previousTitle: String? = null
    ) {
        // Ignore repeated clicks within two seconds
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()

        activity.lifecycleScope.launch {
            openBookAction(book, serviceCode, isSubscribed, animView, previousTitle)
        }
    }

    /**
     * Entry point for callers that only know a deliver id; it shares the same debounce timestamp
     * as the private overload.
     */
    fun onBookClick(deliverId: String, previousTitle: String? = null) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()

        activity.lifecycleScope.launch {
            // A missing database row gives a null book, and openBookAction then does nothing.
            val dbBook = MyBookDB.get().bookDao().query(deliverId)?.let {
                BookTransfer.poToVo(it)
            }
            openBookAction(dbBook, null, null, null, previousTitle)
        }
    }

    /**
     * Acts as a small download state machine keyed on book.status. Statuses not listed, and a null
     * book, do nothing.
     */
    suspend fun OnBookUIClickListener.openBookAction(
        book: Book?,
        serviceCode: String?,
        isSubscribed: String?,
        animView: View?,
        previousTitle: String?
    ) {
        book?.let {
            when (it.status) {
                "UNDOWNLOADED", "FAIL", "CANCEL" -> {
                    openBookProfile(it, serviceCode, isSubscribed, animView, previousTitle)
                }
                "SYSTEM_PAUSE", "PAUSE" -> {
                    // Paused downloads are re-queued: the new status is saved, which may also
                    // start the download service, then announced and logged.
                    it.status = "WAITING"
                    updateBookDownloadStatus(it)
                    broadcastMsg("WAITING", it.deliver_id, it.download_percent)
                    logDownloadStatus(
                        "waiting",
                        it.deliver_id,
                        serviceCode,
                        it.download_percent
                    )
                }
                "DOWNLOADING" -> {
                    // The status is changed on this object, broadcast and logged; this branch does
                    // not go through updateBookDownloadStatus.
                    it.status = "PAUSE"
                    broadcastMsg("PAUSE", it.deliver_id, it.download_percent)
                    logDownloadStatus(
                        "manualPause",
                        it.deliver_id,
                        serviceCode,
                        it.download_percent
                    )
                }
                "WAITING" -> {
                    it.status = "PAUSE"
                    updateBookDownloadStatus(it)
                    broadcastMsg("PAUSE", it.deliver_id, it.download_percent)
                    logDownloadStatus(
                        "manualPause",
                        it.deliver_id,
                        serviceCode,
                        it.download_percent
                    )
                }
                "FINISH" -> {
                    openBook(it)
                }
            }
        }
    }

    /**
     * Returns true only when the book's source title needs checking, a service code is found for
     * that source, and the locally cached service record has exp_expired set. Every other case,
     * including a null repository or record, gives false.
     */
    suspend fun checkIsExpExpired(book: Book): Boolean {
        return withContext(Dispatchers.IO) {
            if (!needToCheckExpExpired(book)) return@withContext false
            val serviceCode = getServiceCodeFromSource(book) ?: return@withContext false
            return@withContext mMonthlyServiceRepo?.getMonthlyServiceWithoutAPICall(serviceCode)?.exp_expired == true
        }
    }

    /**
     * Same gating as checkIsExpExpired, but reads the iap_exp flag of the cached record.
     */
    suspend fun checkIsIapExpExpired(book: Book): Boolean {
        return withContext(Dispatchers.IO) {
            if (!needToCheckExpExpired(book)) return@withContext false
            val serviceCode = getServiceCodeFromSource(book) ?: return@withContext false
            return@withContext mMonthlyServiceRepo?.getMonthlyServiceWithoutAPICall(serviceCode)?.iap_exp == true
        }
    }

    private fun openBookProfile(
        book: Book,
        srvCode: String?,
        isSubscribed: String?,
        animView: View?,
        previousTitle: String?
    ) {
        activity.lifecycleScope.launch {
            // An empty objectSource is sent as null under OBJECT_SOURCE, while intent_source
            // always carries the raw value.
            val objectSource = book.objectSource.takeIf { it.length > 0 }
            // && binds tighter than ||, so srvCode is used when it is non-empty or when the source
            // title is neither of the two literals, even if srvCode is then null. Example: srvCode
            // null with title "happyReading" falls back to download_source.
            val serviceCode =
                if (srvCode != null && srvCode.isNotEmpty() || book.openBookSourceTitle != "happyReading" && book.openBookSourceTitle != "readingRecord") {
                    srvCode
                } else {
                    book.download_source
                }
            val intent = Intent(activity, ExternalBookProfileActivity::class.java)
            intent.putExtra("contentGroupId", book.contentGroupId)
            intent.putExtra("PREVIOUS_TITLE", previousTitle)
            intent.putExtra("OBJECT_SOURCE", objectSource)
            intent.putExtra("intent_source", book.objectSource)
            intent.putExtra("DELIVERY_ID", book.deliver_id)
            intent.putExtra("SERVICE_CODE", serviceCode)
            // Only the string "1" counts as subscribed; null or any other value sends false.
            intent.putExtra("IS_SUBSCRIBED", isSubscribed == "1")
            intent.putExtra("IS_EXPIRED", book.isExpExpired)
            intent.putExtra("IS_IAP_EXP", book.isIapExp)
            intent.putExtra("bookTitle", book.title)
            intent.putExtra("coverUrl", book.cover)
            intent.putExtra("author", book.authors)
            intent.putExtra("publisher", book.publisher)
            intent.putExtra("publishDate", book.publish_date)
            intent.putExtra("GOODS_CODE", book.goodsCode)
            val options: ActivityOptionsCompat? = animView?.let {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    Pair(it, activity.getString(R.string.transition_name_book))
                )
            }

            // Request code 700 applies only to the animated start; the plain start asks for no
            // result.
            if (options == null) {
                activity.startActivity(intent)
            } else {
                ActivityCompat.startActivityForResult(
                    activity,
                    intent,
                    700,
                    options.toBundle()
                )
            }
        }
    }

    private suspend fun openBook(book: Book) {
        withContext(Dispatchers.Main) {
            // A trial deliver id on a formal body type is replaced by the production id. This
            // changes the caller's book, and the later trial test reads the replaced id.
            if (BookBodyType.isTrial(book.deliver_id) && BookBodyType.isFormalBodyType(book.book_type)) {
                book.deliver_id = BookBodyType.changeProductionBookDeliverId(book.deliver_id)
            }
            withContext(Dispatchers.IO) {
                // The stored book is looked up off the main thread; if the service is null or
                // finds nothing, nothing opens.
                mIBookService?.getBookByDeliverId(book.deliver_id)
            }?.let {
                // The copy takes service code, source title and subscription from the clicked
                // book, because the expiry checks and the open call read those fields.
                val tempBook = BookUtils.cloneBook(it, it.deliver_id)
                tempBook.serviceCode = book.serviceCode
                tempBook.openBookSourceTitle = book.openBookSourceTitle
                tempBook.isSubscribed = book.isSubscribed
                tempBook.isExpExpired = checkIsExpExpired(tempBook)
                tempBook.isIapExp = checkIsIapExpExpired(tempBook)

                // Expired non-trial books get the purchase dialog instead of opening; trial ids
                // open even when expired.
                if (tempBook.isExpExpired && !BookBodyType.isTrial(book.deliver_id)) {
                    doExpExpired(tempBook)
                } else {
                    BookUtils.openBook(activity, tempBook)
                }
            }
        }
    }

    private fun needToCheckExpExpired(book: Book): Boolean {
        // Only these three source titles take part in expiry checks.
        return book.openBookSourceTitle == OpenBookSource.HAPPY_READING.title
                || book.openBookSourceTitle == OpenBookSource.READING_RECORD.title
                || book.openBookSourceTitle == OpenBookSource.DOWNLOAD.title
    }

    /**
     * Happy-reading books carry their service code on the book; every other source uses
     * download_source.
     */
    private fun getServiceCodeFromSource(book: Book): String? =
        if (book.openBookSourceTitle == OpenBookSource.HAPPY_READING.title) {
            book.serviceCode
        } else {
            book.download_source
        }

    /**
     * Skips the dialog when the activity is finishing or destroyed, so it is not shown on a dead
     * screen. The positive action picks the service code by the same rule as
     * getServiceCodeFromSource and starts a purchase only when that code is non-empty.
     */
    fun doExpExpired(book: Book) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            RegularDialogFragment.newInstance(
                activity.getString(R.string.exp_expired),
                activity.getString(R.string.exp_expire_comment),
                false,
                activity.getString(R.string.next_step),
                activity.getString(R.string.GSI_CANCEL),
                {

                    val serviceCode =
                        if (book.openBookSourceTitle == OpenBookSource.HAPPY_READING.title) {
                            book.serviceCode
                        } else {
                            book.download_source
                        }
                    if (!serviceCode.isNullOrEmpty()) {
                        mIPurchaseService?.doPurchase(
                            activity,
                            serviceCode,
                            null,
                            book.title,
                            null
                        )
                    }
                }
            ).show(activity.supportFragmentManager, "REGULAR_DIALOG")
        }
    }

    private fun onMonthlyServiceBookClick(book: MonthlyServiceBook, animView: View?) {
        MomoAnalyticsUtil.clickBookCover(
            book.deliver_id,
            book.title,
            "月租館明細頁",
            "",
            "",
            book.monthlyServiceName
        )
        // Groups open the group list and videos open the player; any other item runs the book flow
        // with its own service code and subscription flag.
        if (book.isGroup) {
            val intent = Intent(activity, MonthlyServiceGroupActivity::class.java)
            intent.putExtra("contentGroupId", book.contentGroupId)
            intent.putExtra("SERVICE_NAME", book.monthlyServiceName)
            intent.putExtra("SERVICE_CODE", book.serviceCode)
            intent.putExtra("IS_SUBSCRIBED", book.isSubscribed)
            intent.putExtra("IS_EXPIRED", book.isExpExpired)
            intent.putExtra("IS_IAP_EXP", book.isIapExp)
            intent.putExtra("bookTitle", book.title)
            intent.putExtra(
                "PREVIOUS_TITLE",
                activity.getString(R.string.buy_book_title)
            )
            activity.startActivity(intent)
        } else if (book.isVideo) {
            val intent = Intent(activity, VideoProfilePlayingActivity::class.java)
            intent.putExtra("video_id", book.videoId)
            intent.putExtra("SERVICE_CODE", book.serviceCode)
            intent.putExtra("SERVICE_NAME", book.monthlyServiceName)
            activity.startActivity(intent)
        } else {
            onBookClick(
                book,
                book.serviceCode,
                book.isSubscribed,
                animView,
                activity.getString(R.string.buy_book_title)
            )
        }
    }

    private fun goToMonthlyServicePage(serviceCode: String) {
        // The service code is saved under this key before switching to the buy-book tab.
        PropertiesModel.setPropertiesValue("recentMonthlyService", serviceCode)
        RedirectUtils().goToSpecificTab(activity, RedirectUtils.SpecificTab.BUY_BOOK)
    }

    private fun onMyBookCaseBookClick(book: MyBookCaseBook, animView: View?) {
        // A group opens the bookcase group screen; a single book runs the book flow with no
        // service code or subscription flag.
        if (book.isGroup) {
            val intent = Intent(activity, BookcaseGroupActivity::class.java)
            intent.putExtra("content_group_name", book.contentGroupName)
            intent.putExtra("bookTitle", book.title)
            intent.putExtra("openBookSourceTitle", book.openBookSourceTitle)
            activity.startActivity(intent)
        } else {
            onBookClick(book, null, null, animView)
        }
    }

    /**
     * Persists the status. It enqueues the download service only for WAITING and only when the
     * service is not already running, so re-queuing does not start it twice.
     */
    private suspend fun updateBookDownloadStatus(book: Book?) {
        withContext(Dispatchers.IO) {
            book ?: return@withContext
            mIBookService?.insertOrUpdateBook(book)
            if (book.status == "WAITING" && !DownloadService.isIntentServiceRunning())
                startDownloadService()
        }
    }

    private suspend fun logDownloadStatus(
        subCategory: String,
        deliverId: String?,
        serviceCode: String?,
        percentage: String?
    ) {
        // Null deliver id or service code are looked up as empty strings; the download id is null
        // when no record or repository exists.
        var extras: Map<String, String> = AppLogRecordBuilder.EventBuilder()
            .setDownloadId(downloadRepo?.queryDownloadInformation(deliverId ?: "", serviceCode ?: "")?.download_id)
            .setDownloadDeliverId(deliverId)
            .setDownloadPercentage(percentage)
            .build()
        AppLogTracker.recordAppLog(
            activity,
            "INFO",
            "download",
            subCategory,
            extras
        )
    }

    /**
     * The status string is used as the broadcast action, so receivers listening for WAITING or
     * PAUSE get the deliver id and percentage as extras.
     */
    private fun broadcastMsg(action: String, deliverId: String?, percentage: String?) {
        val intent = Intent()
        intent.action = action
        intent.putExtra("DOWNLOAD_ITEM_DELIVER_ID", deliverId)
        intent.putExtra("DOWNLOAD_PERCENTAGE", percentage)
        activity.sendBroadcast(intent)
    }

    /**
     * Enqueues an empty intent; the work item carries no book data of its own.
     */
    fun startDownloadService() {
        val intent = Intent()
        DownloadService.enqueueWork(activity, intent)
    }
}
