/*
 * Keeps one shared instance, built on the application context, that queues book downloads. Each
 * download task gets a PendingIntent that opens NotificationLauncherActivity with a PayloadData
 * extra whose opt is "2" and whose type is the given string.
 */
package com.ixvinix.myBook.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixvinix.myBook.activity.NotificationLauncherActivity
import com.ixvinix.myBook.core.bean.PayloadData
import com.ixvinix.myBook.core.download.DownloadBookAsyncTask
import com.ixvinix.myBook.greendao.bean.Book

class DownloadBookManager private constructor(private val mContext: Context) {
    fun doDownload(book: Book) {
        val downloadBookAsyncTask = DownloadBookAsyncTask(mContext, book, genPendingIntent("DOWNLOAD"))
        downloadBookAsyncTask.addDownloadQueue()
    }

    /**
     * The request code is the constant 0 and FLAG_UPDATE_CURRENT is set, so repeated calls reuse
     * one PendingIntent and replace its extras with the latest payload.
     */
    private fun genPendingIntent(type: String): PendingIntent {
        val payloadData = PayloadData()
        payloadData.opt = "2"
        payloadData.type = type
        val notificationIntent = Intent(mContext, NotificationLauncherActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("PAYLOADEXTRA", payloadData)
        notificationIntent.putExtras(bundle)
        val result: PendingIntent? =
            PendingIntent.getActivity(mContext, mNotificationId, notificationIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        return result!!
    }

    companion object {
        private const val mNotificationId = 0
        private var instance: DownloadBookManager? = null

        /**
         * The first call creates the instance, and later calls return it and ignore their context
         * argument.
         */
        fun getInstance(context: Context): DownloadBookManager {
            if (null == this.instance) {
                this.instance = DownloadBookManager(context.applicationContext)
            }
            return instance!!
        }
    }
}
