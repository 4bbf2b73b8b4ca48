/*
 * Logs that a book was opened by inserting an OpenBookLog keyed by deliverId, then enqueues
 * OpenBookLogTrackService work with an empty Intent.
 */
package com.ixvinix.myBook.util

import android.content.Context
import android.content.Intent

import com.ixvinix.myBook.greendao.bean.OpenBookLog
import com.ixvinix.myBook.service.OpenBookLogService
import com.ixvinix.myBook.service.OpenBookLogTrackService

suspend fun sendOpenBookRecord(deliverId: String, context: Context) {
    val service = OpenBookLogService()
    // Only deliver_id is set here, so other log fields keep their defaults.
    val openBookLog = OpenBookLog().apply {
        this.deliver_id = deliverId
    }

    service.insert(openBookLog)
    OpenBookLogTrackService.enqueueWork(context, Intent())
}
