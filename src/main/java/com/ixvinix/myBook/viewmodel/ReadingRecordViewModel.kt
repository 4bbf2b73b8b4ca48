/*
 * Shows reading records to the UI with a header row before each date group, and reports a loading
 * state while records are downloaded. Setting refreshTrigger, once in init and again on each
 * refresh call, makes switchMap build a new liveData block. That block subscribes to the
 * repository's live records and passes every emitted list through addDateHeaders.
 * downloadReadingRecord sets Loading, then calls the repository download, then sets Finish.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.greendao.bean.ReadingRecord
import com.ixvinix.myBook.repository.IReadingRecordRepo
import kotlinx.coroutines.launch

class ReadingRecordViewModel(internal val readingRecordRepo: IReadingRecordRepo) : ViewModel() {
    sealed class LoadingState {
        object Loading : LoadingState()
        object Finish : LoadingState()
    }

    private val loadingState = MutableLiveData<LoadingState>()
    val loadingStateLiveData : LiveData<LoadingState>
        get() = loadingState

    private val refreshTrigger = MutableLiveData<Boolean>()
    val readingRecordLiveData : LiveData<List<ReadingRecord>> =
        refreshTrigger.switchMap {
            liveData {
                val data = readingRecordRepo.getLiveReadingRecord()
                val recordsWithHeaders = data.map { readingRecords ->
                    addDateHeaders(readingRecords)
                }
                emitSource(recordsWithHeaders)
            }
        }

    init {
        // Without this first value switchMap never runs, and readingRecordLiveData emits nothing.
        refreshTrigger.value = true
    }

    fun downloadReadingRecord(timerCheck: Boolean) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so value can be set directly. Finish is
            // set only if the download returns without throwing.
            loadingState.value = LoadingState.Loading
            readingRecordRepo.downloadReadingRecord(timerCheck)
            loadingState.value = LoadingState.Finish
        }
    }

    fun refresh() {
        refreshTrigger.value = true
    }

    // Inserts a header record before the first record of each date group.
    internal fun addDateHeaders(list: List<ReadingRecord>?): List<ReadingRecord> {
        val resultList = mutableListOf<ReadingRecord>()
        // Each type in this list gets at most one header, because it is removed on first use.
        // Types not listed never get a header. A null list yields an empty result.
        val existedDateHeaderList = mutableListOf(
            ReadingRecord.Type.TODAY,
            ReadingRecord.Type.YESTERDAY,
            ReadingRecord.Type.THIS_WEEK,
            ReadingRecord.Type.LAST_WEEK,
            ReadingRecord.Type.THIS_MONTH,
            ReadingRecord.Type.LAST_MONTH
        )
        // Input is assumed grouped by type. For example, [TODAY, TODAY, LAST_WEEK] becomes [TODAY
        // header, rec, rec, LAST_WEEK header, rec]. A type that reappears later gets no second
        // header.
        list?.forEach { item ->
            val headerType = existedDateHeaderList.firstOrNull { it == item.type }
            if (headerType != null) {
                existedDateHeaderList.remove(headerType)
                val headerItem = ReadingRecord()
                headerItem.type = headerType
                headerItem.item_type = "timeHeader"
                resultList.add(headerItem)
                resultList.add(item)
            } else {
                resultList.add(item)
            }
        }
        return resultList
    }
}
