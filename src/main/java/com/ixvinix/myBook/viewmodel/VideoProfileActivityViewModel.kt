/*
 * Backs a video profile screen. Setting serviceCode makes monthlyServiceLiveData switch to that
 * code's live monthly service, and two flags are mapped from it: a trial on its last day, and
 * privilege. The two flags are merged into showSubscribeLiveData. Privilege is also combined with
 * the loaded video in readyToLoadVideoLiveData. Other calls load the current and related videos,
 * mark a video as read, and send a viewed video id to the web API. The privilege-based values stay
 * unset until serviceCode has a value.
 */
package com.ixvinix.myBook.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.foundation.ext.merge
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.greendao.bean.Video
import com.ixvinix.myBook.repository.IMonthlyServiceRepo
import com.ixvinix.myBook.repository.MonthlyServiceVideoRepo
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VideoProfileActivityViewModel(
    private val monthlyServiceRepo: IMonthlyServiceRepo,
    private val videoRepo: MonthlyServiceVideoRepo
) : ViewModel() {

    /**
     * yyyyMMddHHmmss
     */
    @SuppressLint("SimpleDateFormat")
    private val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

    private val mVideo = MutableLiveData<Video?>()
    private val mRelatedVideos = MutableLiveData<List<MonthlyServiceBook>>()

    val serviceCode = MutableLiveData<String>()
    val monthlyServiceLiveData: LiveData<MonthlyService?> =
        serviceCode.switchMap { code ->
            monthlyServiceRepo.getLiveMonthlyService(code)
        }

    /**
     * Null when there is no service. Otherwise true only if iap_exp is false, the subscription
     * counts as a trial, and expRestDays of end_date is 0 or 1. A trial with expRestDays 2 gives
     * false.
     */
    private val isExpLastDayLiveData: LiveData<Boolean?> = monthlyServiceLiveData.map {
        it?.let { bookService ->
            bookService.iap_exp == false &&
                CoreMonthlyServiceUtil.isTrial(bookService.subscribed) &&
                CoreMonthlyServiceUtil.expRestDays(bookService.end_date) in 0..1
        }
    }
    /**
     * Null when the service or its subscribed value is null, so privilege is unknown rather than
     * false.
     */
    val hasPrivilegeLiveData: LiveData<Boolean?> = monthlyServiceLiveData.map {
        it?.subscribed?.let { subscribed ->
            CoreMonthlyServiceUtil.canReadFormalBooksOfMonthlyService(subscribed)
        }
    }

    /**
     * An unknown (null) privilege counts as no privilege. So with no service loaded the prompt
     * shows, and it also shows on a trial's last day even when privilege is true.
     */
    val showSubscribeLiveData: LiveData<Boolean> =
        isExpLastDayLiveData.merge(hasPrivilegeLiveData) { isExpLeftOneDay, hasPrivilege ->
            isExpLeftOneDay == true || hasPrivilege != true
        }

    val videoLiveData: LiveData<Video?> = mVideo
    val relatedVideosLiveData: LiveData<List<MonthlyServiceBook>> = mRelatedVideos

    /**
     * Both sources recompute the same check, so the value follows whichever of privilege or video
     * changes last.
     */
    val readyToLoadVideoLiveData = MediatorLiveData<Boolean>().apply {
        addSource(hasPrivilegeLiveData) {
            value = readyToLoadVideo()
        }
        addSource(videoLiveData) {
            value = readyToLoadVideo()
        }
    }

    /**
     * A null id clears the video to null without asking the repository.
     */
    fun getCurrentVideo(videoId: String?) {
        viewModelScope.launch {
            mVideo.value =
                if (videoId == null)
                    null
                else
                    videoRepo.getVideo(videoId)
        }
    }

    /**
     * A null service code publishes an empty list instead of querying.
     */
    fun getRelatedVideos(serviceCode: String?, relatedVideoId: List<String>, isShowAdult: Boolean) {
        viewModelScope.launch {
            mRelatedVideos.value =
                if (serviceCode == null) {
                    emptyList()
                } else {
                    queryVideo(serviceCode, relatedVideoId, isShowAdult)
                }
        }
    }

    /**
     * Does nothing if no video has this id. Otherwise it sets is_read and stamps last_read_time as
     * a 14-digit local time before saving.
     */
    fun updateVideoReadingRecord(videoId: String) {
        viewModelScope.launch {
            videoRepo.getVideo(videoId).apply {
                if (this != null) {
                    is_read = "1"
                    last_read_time = sdf.format(Date())
                    videoRepo.insertOrUpdateVideo(this)
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher. Any exception is logged and dropped, and the request is skipped
     * when deliverWeb is null.
     */
    fun sendVideoId(videoId: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO + CoroutineName("sendVideoId")) {
                try {
                    val uid = AccountDataManager.getUid()
                    val header = mapOf(
                        "Content-Type" to "application/x-www-form-urlencoded",
                        "Content-Language" to "UTF-8"
                    )

                    Api.deliverWeb?.sendVideoID(header, videoId, uid)
                } catch (e: Exception) {
                    LogUtils.e(this::class.java.simpleName, e.message, e)
                }
            }
        }
    }

    /**
     * Keeps the order of relatedVideoId. An id is dropped when it has no mapping for this service
     * code or getVideo returns null for it with this adult setting. For example, three ids with
     * one unmapped give two entries.
     */
    private suspend fun queryVideo(
        serviceCode: String,
        relatedVideoId: List<String>,
        isShowAdult: Boolean
    ): List<MonthlyServiceBook> =
        withContext(Dispatchers.Default) {
            val list = ArrayList<MonthlyServiceBook>()
            relatedVideoId.forEach { id ->
                videoRepo.queryMapping(serviceCode, id)?.apply {
                    videoRepo.getVideo(id, isShowAdult)?.apply {
                        list.add(MonthlyServiceBook.transMonthlyServiceBook(this, "0"))
                    }
                }
            }
            return@withContext list
        }

    /**
     * True only when privilege is exactly true and a video has been loaded.
     */
    private fun readyToLoadVideo() =
        hasPrivilegeLiveData.value == true && videoLiveData.value != null
}
