/*
 * Queues a book for download in the background and then wakes the download service.
 * addDownloadQueue launches a coroutine on the main dispatcher, tied to this object's own job. It
 * first records the book as waiting through the download repository. Only if that succeeds does it
 * broadcast a WAITING status at 0 percent and enqueue work on DownloadService, carrying the
 * caller's PendingIntent. Errors are printed and swallowed, so callers get no result or failure
 * signal.
 */
package com.ixvinix.myBook.core.download

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.core.repository.IDownloadRepo
import com.ixvinix.myBook.greendao.bean.Book

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ## The Class [DownloadBookAsyncTask].
 * 在背景將書籍加入下載等待佇列，以及啟動 DownloadService
 */
class DownloadBookAsyncTask(
        private val mContext: Context,
        private val mBook: Book,
        private val pendingIntent: PendingIntent
) {

    private var downloadRepo: IDownloadRepo = DownloadRepo(mContext)

    private val job = Job()
    /**
     * Each instance owns its scope, so every launch from addDownloadQueue shares this one job.
     */
    private val scope = CoroutineScope( Dispatchers.Main + job )

    fun addDownloadQueue() {
        scope.launch {
            try {
                downloadRepo.addWaitingDownloadBook(mBook)
            } catch (e: Exception) {
                e.printStackTrace()
                // Stop here so no WAITING broadcast or service start happens for a book that was
                // never queued.
                return@launch
            }

            try {
                broadcastMsg("WAITING", mBook.deliver_id, "0")

                // Runs after the broadcast in the same try block, so a broadcast failure also
                // skips starting the service.
                startDownloadService()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends a broadcast with the given action string and both values as String extras, for example
     * percentage "0" for a newly queued book.
     */
    private fun broadcastMsg(action: String, deliverId: String, percentage: String) {
        val intent = Intent()
        intent.action = action
        intent.putExtra("DOWNLOAD_ITEM_DELIVER_ID", deliverId)
        intent.putExtra("DOWNLOAD_PERCENTAGE", percentage)

        mContext.sendBroadcast(intent)
    }

    private fun startDownloadService() {
        // 將 PendingIntent 加至 Intent 內，交給背景的 Service
        val intent = Intent()
        // The caller's PendingIntent travels to the service as an extra under the key
        // "PendingIntent".
        intent.putExtra("PendingIntent", this@DownloadBookAsyncTask.pendingIntent)

        DownloadService.enqueueWork(this@DownloadBookAsyncTask.mContext, intent)
    }

}
