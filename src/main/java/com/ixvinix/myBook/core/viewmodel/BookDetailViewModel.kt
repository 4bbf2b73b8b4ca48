/*
 * Holds the state behind a book detail screen: the book profile bound through an ObservableField,
 * its sales area, the monthly service and summary data, whether the book file exists, and live
 * download progress. Network, repository and file checks run in viewModelScope on Dispatchers.IO
 * and publish through postValue, so observers receive results on the main thread. The download
 * listener and getFilePath both read bookProfileUiBean, so the profile must be set before download
 * events or checkDownloaded can match anything. refresh re-publishes the current values and clears
 * the per-screen download fields.
 */
package com.ixvinix.myBook.core.viewmodel

import android.content.Context
import android.os.Build
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.bean.BookSummaryBean
import com.ixvinix.myBook.core.bean.DownloadState
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.BookCoverViewMode
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.receiver.DownloadStatusReceiver
import com.ixvinix.myBook.core.repository.IMonthlyServiceRepo
import com.ixvinix.myBook.core.repository.MonthlyServiceRepo
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonBookProfile
import com.ixvinix.mybook.api.bean.JsonBookProfileSalesArea
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookDetailViewModel : ViewModel() {
    private val monthlyServiceRepo: IMonthlyServiceRepo = MonthlyServiceRepo()

    val bookProfileUiBean = ObservableField<JsonBookProfile>()

    private val _bookSalesArea = MutableLiveData<JsonBookProfileSalesArea>()
    val bookSalesArea: LiveData<JsonBookProfileSalesArea> = _bookSalesArea

    private val _monthlyService = MutableLiveData<MonthlyService>()
    /**
     * distinctUntilChanged compares by equals, so posting a service equal to the last one emitted
     * does not reach observers again.
     */
    val monthlyService: LiveData<MonthlyService> = _monthlyService.distinctUntilChanged()

    private val _bookSummaryBean = MutableLiveData<BookSummaryBean>()
    /**
     * As with monthlyService, a summary equal to the last one emitted, including a value re-posted
     * by refresh, is filtered out before observers see it.
     */
    val bookSummaryBean: LiveData<BookSummaryBean> =
        _bookSummaryBean.distinctUntilChanged()

    private val _isDownloaded = MutableLiveData<Boolean>()
    val isDownloaded: LiveData<Boolean> = _isDownloaded

    private val _downloadState = MutableLiveData<DownloadState>()
    val downloadState: LiveData<DownloadState> = _downloadState

    /**
     * Uses postValue, so callers on any thread can push a state; it goes to the same LiveData the
     * broadcast listener feeds.
     */
    fun updateDownloadState(downloadState: DownloadState) {
        _downloadState.postValue(downloadState)
    }

    private var downloadReceiver: DownloadStatusReceiver? = null

    /**
     * Inside this class only refresh writes this, setting it back to null.
     */
    var deliverIdForCoverView: String? = null

    /**
     * Set by getFilePath to the id whose file was checked, which is the trial variant when
     * checkDownloaded is called with isTrialBook true.
     */
    var downloadedDeliverId: String? = null

    /**
     * True after any matching download event other than CANCEL or UNDOWNLOADED; refresh sets it
     * back to false.
     */
    var isDownloading = false

    fun registerDownloadReceiver(context: Context) {
        // Registration happens only on API 26 and above; on older versions downloadReceiver stays
        // null and no download events are received.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            downloadReceiver =
                DownloadStatusReceiver.register(context, object :
                    DownloadStatusReceiver.DownloadStatusWithErrorHandleListener {
                    override fun onUpdateDownloadBooks(
                        action: String,
                        title: String?,
                        deliverId: String,
                        viewMode: BookCoverViewMode,
                        downloadStatus: DownloadStatus,
                        percentage: String,
                    ) {
                        try {
                            // A broadcast may carry either the trial or the formal deliver id of
                            // the same book, so both variants are derived from the profile's id
                            // and compared with the event's id.
                            val bookDeliverId = bookProfileUiBean.get()?.deliverId
                            bookDeliverId?.let { bookDeliverIdNotNull ->
                                val freeBookDeliverId = if (BookBodyType.isTrial(bookDeliverIdNotNull)) {
                                    bookDeliverIdNotNull
                                } else {
                                    BookBodyType.changeFreeBookDeliverId(bookDeliverIdNotNull)
                                }

                                val formalBookDeliverId = if (
                                    BookBodyType.isFormalBodyType(bookDeliverIdNotNull)
                                ) {
                                    bookDeliverIdNotNull
                                } else {
                                    BookBodyType.changeProductionBookDeliverId(bookDeliverIdNotNull)
                                }

                                if ((formalBookDeliverId == deliverId ||
                                            freeBookDeliverId == deliverId)
                                ) {
                                    // Any status except CANCEL and UNDOWNLOADED counts as still
                                    // downloading.
                                    isDownloading = !(downloadStatus == DownloadStatus.CANCEL ||
                                            downloadStatus == DownloadStatus.UNDOWNLOADED)

                                    // The percentage arrives as text; "42.5" becomes 42.5f, and
                                    // text that does not parse, such as "abc", becomes 0f.
                                    _downloadState.postValue(
                                        DownloadState(
                                            deliverId,
                                            downloadStatus,
                                            percentage.toFloatOrNull() ?: 0f
                                        )
                                    )
                                }
                            }

                        } catch (e: Exception) {
                            // A failure while matching or posting is only printed, so no state is
                            // posted for that event.
                            e.printStackTrace()
                        }
                    }

                    override fun onDownloadFail(errorMessage: String, deliverId: String) {
                    }
                })
    }

    fun unregisterDownloadReceiver(context: Context) {
        DownloadStatusReceiver.unregister(context, downloadReceiver)
    }

    fun getBookProfileSalesAreaFromApi(contentId: String) {
        try {
            viewModelScope.launch(Dispatchers.IO) {
                // getDeliverWeb may return null, in which case response is null and nothing is
                // posted; a non-success response or null data also leaves bookSalesArea unchanged.
                val response = Api.getDeliverWeb()?.getSalesArea(contentId)
                if (response is ApiResponse.Success) {
                    response.data?.let {
                        _bookSalesArea.postValue(it)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.debugWithAppTag(e.message)
        }
    }

    fun getMonthlyServiceAndUpdateSummaryBean(
        serviceCode: String?,
        info: BookSummaryBean,
    ) {
        try {
            viewModelScope.launch(Dispatchers.IO) {
                LogUtils.debugWithAppTag("serviceCode: $serviceCode")
                // A null serviceCode posts a null service, which leaves mIsExperiencing false and
                // mEndDate null.
                val monthlyService = if (serviceCode == null) null else monthlyServiceRepo.getMonthlyService(
                    serviceCode
                )

                _monthlyService.postValue(monthlyService)

                val subscribed = monthlyService?.subscribed
                // mIsExperiencing takes the result of CoreMonthlyServiceUtil.isTrial. It is false
                // when there is no service or no subscribed value.
                val isTrialMonthlyService = if (subscribed != null) {
                    CoreMonthlyServiceUtil.isTrial(subscribed)
                } else {
                    false
                }

                // copy keeps every other field of info and replaces only the trial flag and end
                // date, both taken from the service just looked up.
                _bookSummaryBean.postValue(
                    info.copy(
                        mIsExperiencing = isTrialMonthlyService,
                        mEndDate = monthlyService?.end_date
                    )
                )
            }
        } catch (e: Exception) {
            LogUtils.debugWithAppTag(e.message)
        }
    }

    /**
     * Resolves the expected local file for the current profile and posts whether it exists.
     */
    fun checkDownloaded(isTrialBook: Boolean, context: Context) {
        try {
            viewModelScope.launch(Dispatchers.IO) {
                // When the profile has no usable id or no matching body type, getFilePath returns
                // an empty string, and that string is passed as is to UtilTools.isFileExist.
                val filePath: String = getFilePath(isTrialBook, context)
                val isFileExist = UtilTools.isFileExist(filePath)
                _isDownloaded.postValue(isFileExist)
            }
        } catch (e: Exception) {
            LogUtils.debugWithAppTag(e.message)
        }
    }

    /**
     * Builds the local path from the profile's deliver id; a null or empty id, or an unknown type
     * code, leaves the result as the empty string.
     */
    private fun getFilePath(isTrialBook: Boolean, context: Context): String {
        var filePath = ""

        bookProfileUiBean.get()?.deliverId?.takeIf {
            it.isNotEmpty()
        }?.let {
            var deliverId = it

            // A trial check looks for the file under the trial form of the id, not the profile's
            // own id.
            if (isTrialBook)
                deliverId = BookBodyType.changeFreeBookDeliverId(it)

            // Recorded before the type lookup, so it is set even when no path is found.
            downloadedDeliverId = deliverId

            // Expects an id of at least three characters; its last three characters are the body
            // type code, so for an id ending in "XYZ" the code is "XYZ".
            val code = deliverId.substring(deliverId.length - 3, deliverId.length)
            BookBodyType.getItemByCode(code)?.let { type ->
                val path = deliverId + type.type
                FilePathUtils.getBookPath(context, path)?.let {
                    filePath = it
                }
            }
        }
        return filePath
    }

    fun refresh() {
        // Sets the profile field to the object it already holds and posts the current LiveData
        // values again, then clears the three download fields.
        bookProfileUiBean.set(bookProfileUiBean.get())
        _bookSummaryBean.postValue(_bookSummaryBean.value)
        _isDownloaded.postValue(_isDownloaded.value)
        deliverIdForCoverView = null
        downloadedDeliverId = null
        isDownloading = false
    }
}
