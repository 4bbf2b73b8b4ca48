/*
 * Declares ReadingRecord access: a download gated by timerCheck, a LiveData view, a direct
 * database read, and a lookup by deliverId.
 */
package com.ixvinix.myBook.repository

import androidx.lifecycle.LiveData
import com.ixvinix.myBook.greendao.bean.ReadingRecord

interface IReadingRecordRepo {

    suspend fun downloadReadingRecord(timerCheck:Boolean)

    /**
     * Suspends, yet returns LiveData, so callers obtain it inside a coroutine before observing it.
     */
    suspend fun getLiveReadingRecord(): LiveData<List<ReadingRecord>>
    suspend fun getReadingRecordFromDataBase(): List<ReadingRecord>?

    suspend fun getReadingRecordByDownloadDeliverId(deliverId:String): ReadingRecord?

}
