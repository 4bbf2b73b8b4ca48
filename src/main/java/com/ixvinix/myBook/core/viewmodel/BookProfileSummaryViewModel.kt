/*
 * Holds the state behind a book profile summary screen: the book profile, sales area, monthly
 * service info, whether the book file is on disk, and live download progress. Screen code sets
 * bookProfile first, since checkDownloaded and the download listener both read it, and then
 * triggers the loaders, each of which runs in viewModelScope and publishes through LiveData.
 * Download broadcasts reach the model through a receiver that registerDownloadReceiver installs
 * and unregisterDownloadReceiver removes; events for the current book update downloadState and
 * isDownloading. Cover clicks read the stored book and, by its status, open an external profile
 * screen, switch between pause and waiting, or open the book.
 */
package com.ixvinix.myBook.core.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.activity.ExternalBookProfileActivity
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.bean.DownloadState
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.BookCoverViewMode
import com.ixvinix.myBook.core.common.constant.BookcaseEnum
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.ui.fragment.BookProfileSummaryFragment
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.receiver.DownloadStatusReceiver
import com.ixvinix.myBook.core.repository.CoreBookProfileRepo
import com.ixvinix.myBook.core.repository.IBookProfileRepo
import com.ixvinix.myBook.core.repository.IMonthlyServiceRepo
import com.ixvinix.myBook.core.repository.MonthlyServiceRepo
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.core.view.BookClickListener
import com.ixvinix.myBook.core.view.BookCoverViewLongClickListener
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonBookProfile
import com.ixvinix.mybook.api.bean.JsonBookProfileSalesArea
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookProfileSummaryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Flags and dates the screen shows for the monthly service; as a data class it compares by
     * value, so the distinctUntilChanged view below skips an equal copy.
     */
    data class InfoData(
        val mIsComplete: Boolean = false,
        val mIsMonthlyService: Boolean = false,
        val mIsSubscribed: Boolean = false,
        val mIsTrial: Boolean = false,
        val mHasTrial: Boolean = false,
        val mBookCaseEnum: BookcaseEnum? = null,
        val mIsExperiencing: Boolean = false,
        val mEndDate: String? = null,
    )

    /**
     * Both repositories are built here directly rather than passed in, so each view model owns its
     * own instances.
     */
    private val monthlyServiceRepo: IMonthlyServiceRepo = MonthlyServiceRepo()
    private val bookProfileRepo: IBookProfileRepo = CoreBookProfileRepo()

    private val currentMonthlyService = MutableLiveData<MonthlyService?>()
    /**
     * Observers see a new value only when it differs from the last one emitted, so setting the
     * same service twice notifies once.
     */
    val monthlyServiceLiveData: LiveData<MonthlyService?> =
        currentMonthlyService.distinctUntilChanged()

    private val infoData = MutableLiveData<InfoData?>()
    /**
     * Because of distinctUntilChanged, the re-post in refresh reaches observers of this LiveData
     * only if the value actually changed.
     */
    val infoLiveData: LiveData<InfoData?> =
        infoData.distinctUntilChanged()

    val book = MutableLiveData<Book?>()
    val bookProfile = MutableLiveData<JsonBookProfile?>()
    val bookSalesArea = MutableLiveData<JsonBookProfileSalesArea?>()
    val isDownloaded = MutableLiveData<Boolean>()
    val downloadState = MutableLiveData<DownloadState>()
    /**
     * Download bookkeeping shared between the click handlers, the broadcast listener and
     * getFilePath; refresh clears all three.
     */
    internal var deliverIdForCoverView: String? = null
    internal var downloadedDeliverId: String? = null
    /**
     * Written by the download listener from broadcast events and reset by refresh, not by the
     * click handlers.
     */
    internal var isDownloading = false

    private var mDownloadStatusReceiver: DownloadStatusReceiver? = null

    fun isDownloading(): Boolean {
        return isDownloading
    }

    fun setDownloading(isDownloading: Boolean) {
        this.isDownloading = isDownloading
    }

    fun getDeliverIdForCoverView(): String? {
        return deliverIdForCoverView
    }

    fun setDeliverIdForCoverView(deliverIdForCoverView: String?) {
        this.deliverIdForCoverView = deliverIdForCoverView
    }

    fun getDownloadedDeliverId(): String? {
        return downloadedDeliverId
    }

    fun setDownloadedDeliverId(downloadedDeliverId: String?) {
        this.downloadedDeliverId = downloadedDeliverId
    }

    /**
     * Runs the file lookup on the IO dispatcher and uses postValue because the result is set off
     * the main thread; bookProfile must already hold a value or the path comes back empty.
     */
    fun checkDownloaded(isTrialBook: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val filePath = getFilePath(isTrialBook)
            val fileExist = UtilTools.isFileExist(filePath)
            isDownloaded.postValue(fileExist)
        }
    }

    /**
     * Runs on the main dispatcher, so the LiveData values can be set directly; a null serviceCode
     * skips the lookup and publishes a null service.
     */
    fun getMonthlyService(serviceCode: String?) {
        viewModelScope.launch {
            val monthlyService = serviceCode?.let { monthlyServiceRepo.getMonthlyService(it) }
            currentMonthlyService.value = monthlyService
            val isTrial = monthlyService?.subscribed?.let { CoreMonthlyServiceUtil.isTrial(it) } ?: false
            // copy is applied only when infoData already holds a value; if updateInfoData has not
            // been called yet, infoData stays null and these two fields are lost.
            infoData.value = infoData.value?.copy(mIsExperiencing = isTrial, mEndDate = monthlyService?.end_date)
        }
    }

    fun updateInfoData(info: InfoData) {
        infoData.postValue(info)
    }

    /**
     * Loads the local Book only for a profile with no service code, a gift flag and a non-empty
     * deliverId; otherwise book keeps whatever value it had.
     */
    fun queryBookForShowGift(serviceCode: String?, bookProfile: JsonBookProfile?) {
        if (serviceCode.isNullOrEmpty()) {
            viewModelScope.launch {
                if (null != bookProfile
                    && bookProfile.isHasGift
                    && bookProfile.deliverId.isNullOrEmpty().not()
                )
                    book.value = bookProfileRepo.queryBook(bookProfile.deliverId ?: return@launch)
            }
        }
    }

    /**
     * Builds the local file path for the current profile, returning an empty string when there is
     * no profile, no deliverId, or no body type for the id's suffix.
     */
    private fun getFilePath(isTrialBook: Boolean): String {
        bookProfile.value?.let {
            val id = it.deliverId?.takeIf { deliverId ->
                deliverId.isNotEmpty()
            }
            id?.let { deliverId ->
                var deliverIdForPath = deliverId
                if (isTrialBook) {
                    // A trial book is stored under the trial form of the deliverId, so the id is
                    // converted before the path is built.
                    deliverIdForPath = BookBodyType.changeFreeBookDeliverId(deliverId)
                }
                val context = getApplication<Application>().applicationContext
                // Side effect: remembers the id form actually used for the path, which the screen
                // can read back through getDownloadedDeliverId.
                downloadedDeliverId = deliverIdForPath
                // The last three characters pick the body type; for a 10-character id this is
                // substring(7, 10), and that type's suffix is appended to the id to form the file
                // name.
                val code = deliverIdForPath.substring(deliverIdForPath.length - 3, deliverIdForPath.length)
                val fileType = BookBodyType.getItemByCode(code)
                return if (fileType != null) {
                    val relativePath = deliverIdForPath + fileType.type
                    FilePathUtils.getBookPath(context, relativePath) ?: ""
                } else ""
            }
        }
        return ""
    }

    /**
     * Receives download broadcasts for every book and ignores those not belonging to the current
     * profile; failures are ignored entirely.
     */
    private val downloadListener = object : DownloadStatusReceiver.DownloadStatusWithErrorHandleListener {
        override fun onDownloadFail(errorMessage: String, deliverId: String) {
            // do nothing
        }

        override fun onUpdateDownloadBooks(
            action: String,
            title: String?,
            deliverId: String,
            viewMode: BookCoverViewMode,
            downloadStatus: DownloadStatus,
            percentage: String
        ) {
            try {
                bookProfile.value?.let {
                    it.deliverId?.let { currentDeliverId ->
                        val currentBookProfileDeliver =
                            if (BookBodyType.isTrial(currentDeliverId)) {
                                currentDeliverId
                            } else {
                                BookBodyType.changeFreeBookDeliverId(currentDeliverId)
                            }
                        val currentBookDeliver =
                            if (BookBodyType.isFormalBodyType(currentDeliverId)) {
                                currentDeliverId
                            } else {
                                BookBodyType.changeProductionBookDeliverId(currentDeliverId)
                            }
                        if (currentBookDeliver.equals(deliverId) || currentBookProfileDeliver.equals(deliverId)) {
                            // Only CANCEL and UNDOWNLOADED clear the flag; every other status,
                            // finishing included, leaves it true.
                            isDownloading = when (downloadStatus) {
                                DownloadStatus.CANCEL, DownloadStatus.UNDOWNLOADED -> false
                                else -> true
                            }
                            downloadState.postValue(
                                DownloadState(
                                    deliverId,
                                    downloadStatus,
                                    percentage.toFloatOrNull() ?: 0f
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception while matching the event is printed and swallowed, so one bad
                // broadcast does not stop later ones.
                e.printStackTrace()
            }
        }
    }

    fun registerDownloadReceiver(context: Context) {
        // The returned receiver is kept so the matching unregister call can remove the same
        // instance.
        mDownloadStatusReceiver = DownloadStatusReceiver.register(context, downloadListener)
    }

    fun unregisterDownloadReceiver(context: Context) {
        // Passes whatever was stored at registration; callers pair this with
        // registerDownloadReceiver on the same context.
        DownloadStatusReceiver.unregister(context, mDownloadStatusReceiver)
    }

    fun onBookCoverViewClick(
        activity: Activity,
        deliverId: String,
        buttonClickListener: BookProfileSummaryFragment.ButtonClickListener?,
        isTrialBook: Boolean
    ) {
        // Starts on the main dispatcher, switches to IO for the database lookup, and switches back
        // to main only to open a finished book.
        viewModelScope.launch {
            val bookClickListener = BookClickListener(activity)
            // The request code is used only on the shared-element transition path below.
            val requestCode = activity.resources.getInteger(R.integer.KEY_BOOK_PROFILE_REQUEST_CODE)
            val openBookListener = object : BookClickListener.OpenBookListener {
                override fun onOpenBook(book: Book) {
                    buttonClickListener?.onOpenBook(isTrialBook)
                }
            }
            withContext(Dispatchers.IO) {
                // An id with no stored book ends the click silently.
                val book = bookClickListener.bookService.queryBook(deliverId) ?: return@withContext
                System.out.println("book.status = " + book.status)
                // These locals start null and are assigned, at most, from the book below; with
                // subscribed left null the IS_SUBSCRIBED extra is false.
                var bookWebview: String? = null
                var subscribed: String? = null
                val view: View? = null
                // Next action depends on the stored download status of the book
                when (book.status) {
                    "UNDOWNLOADED" -> {
                        if (Activity::class.java.isAssignableFrom(ExternalBookProfileActivity::class.java)) {
                            val activity1: Activity = bookClickListener.activity
                            var intentSource: String? = book.objectSource
                            if (book.objectSource.isNullOrEmpty()) intentSource =
                                null
                            // For books whose source title is happyReading, the download source is
                            // passed on as the SERVICE_CODE extra.
                            if ((bookWebview == null || bookWebview.isEmpty()) && book.openBookSourceTitle == "happyReading") {
                                bookWebview = book.download_source
                            }
                            val intent = Intent(activity1, ExternalBookProfileActivity::class.java)
                            intent.putExtra("contentGroupId", book.contentGroupId)
                            intent.putExtra("OBJECT_SOURCE", intentSource)
                            intent.putExtra("intent_source", book.objectSource)
                            intent.putExtra("DELIVERY_ID", book.deliver_id)
                            intent.putExtra("SERVICE_CODE", bookWebview)
                            intent.putExtra("IS_SUBSCRIBED", subscribed == "1")
                            intent.putExtra("IS_EXPIRED", book.isExpExpired)
                            intent.putExtra("IS_IAP_EXP", book.isIapExp)
                            intent.putExtra("bookTitle", book.title)
                            intent.putExtra("coverUrl", book.cover)
                            intent.putExtra("author", book.authors)
                            intent.putExtra("publisher", book.publisher)
                            intent.putExtra("publishDate", book.publish_date)
                            // The view local is declared null above, so this branch calls
                            // startActivity without a transition.
                            if (view == null) {
                                activity1.startActivity(intent)
                            } else {
                                val transitionName: String =
                                    activity1.getString(R.string.transition_name_book)
                                val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    activity1, Pair<View, String>(view, transitionName)
                                )
                                ActivityCompat.startActivityForResult(
                                    activity1,
                                    intent,
                                    requestCode,
                                    optionsCompat.toBundle()
                                )
                            }
                        }
                    }
                    "SYSTEM_PAUSE", "PAUSE" -> {
                        // A paused book is queued again: the new status is saved first, then
                        // broadcast, then logged.
                        book.status = "WAITING"
                        bookClickListener.updateBookDownloadStatus(book)
                        bookClickListener.broadcastMsg(
                            "WAITING",
                            book.deliver_id,
                            book.download_percent
                        )
                        bookClickListener.logDownloadStatus(
                            "waiting",
                            book.deliver_id,
                            bookWebview,
                            book.download_percent
                        )
                    }
                    "DOWNLOADING" -> {
                        // A running download is only asked to pause by broadcast; the stored
                        // status is not changed here.
                        bookClickListener.broadcastMsg(
                            "PAUSE",
                            book.deliver_id,
                            book.download_percent
                        )
                        bookClickListener.logDownloadStatus("manualPause", book.deliver_id, bookWebview, book.download_percent)
                    }
                    "WAITING" -> {
                        // A queued book is saved as paused before the pause is broadcast; statuses
                        // not listed in this when are ignored.
                        book.status = "PAUSE"
                        bookClickListener.updateBookDownloadStatus(book)
                        bookClickListener.broadcastMsg(
                            "PAUSE",
                            book.deliver_id,
                            book.download_percent
                        )
                        bookClickListener.logDownloadStatus("manualPause", book.deliver_id, bookWebview, book.download_percent)
                    }
                    "FINISH" -> withContext(Dispatchers.Main) { openBookListener.onOpenBook(book) }
                }
            }
        }
    }

    fun onBookCoverViewLongClick(activity: FragmentActivity, deliverId: String) {
        // After the long-click flow finishes a deletion, refresh resets the download state shown
        // on this screen.
        val bookCoverViewLongClickListener = BookCoverViewLongClickListener(activity, onDeleteBookListener = object : BookCoverViewLongClickListener.OnDeleteBookListener {
            override fun onFinish() {
                refresh()
            }
        })
        bookCoverViewLongClickListener.onLongClick(deliverId)
    }

    /**
     * Re-posts the current values so observers redraw, and clears the ids and the downloading flag
     * so later events and lookups start fresh.
     */
    fun refresh() {
        bookProfile.postValue(bookProfile.value)
        infoData.postValue(infoData.value)
        isDownloaded.postValue(isDownloaded.value)
        deliverIdForCoverView = null
        downloadedDeliverId = null
        isDownloading = false
    }

    fun getBookProfileSalesAreaFromApi(contentId: String) {
        // Runs on IO; a null web API or a non-success response leaves bookSalesArea unchanged, and
        // exceptions are logged rather than shown.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val apiResponse = Api.getDeliverWeb()?.getSalesArea(contentId)
                if (apiResponse is ApiResponse.Success) {
                    bookSalesArea.postValue(apiResponse.data)
                }
            } catch (e: Exception) {
                LogUtils.e(this.javaClass.simpleName, e.message, e)
            }
        }
    }
}
