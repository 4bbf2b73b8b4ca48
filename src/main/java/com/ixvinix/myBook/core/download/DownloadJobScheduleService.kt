/*
 * A JobService that, when its job fires, posts a start of DownloadService to the main looper 5
 * seconds later. It then immediately clears isRunning and cancels its own scheduled job by
 * DOWNLOAD_JOB_SERVICE_ID. Returning false from onStartJob tells the system the work is finished,
 * so the delayed start runs after the job has ended.
 */
package com.ixvinix.myBook.core.download

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.ixvinix.myBook.core.common.constant.MyBookConstants

class DownloadJobScheduleService : JobService() {

    private val startDownloadServiceRunnable = {
        startDownloadService()
    }

    override fun onStartJob(params: JobParameters): Boolean {
        // 5 * 1000L gives a delay of 5000 milliseconds.
        Handler( Looper.getMainLooper() ).postDelayed( { startDownloadServiceRunnable() }, 5 * 1000L )
        stopDownloadJobScheduler()
        return false
    }

    private fun startDownloadService() {
        // Enqueues only when DownloadService reports it is not already running, so a second start
        // is skipped.
        if (!DownloadService.isIntentServiceRunning()) {
            DownloadService.enqueueWork(this@DownloadJobScheduleService, Intent())
        }
    }

    private fun stopDownloadJobScheduler() {
        isRunning = false
        val jobScheduler: JobScheduler = applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.cancel(MyBookConstants.DOWNLOAD_JOB_SERVICE_ID)
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // Returning false asks the system not to reschedule the job if it is stopped.
        return false
    }

    companion object {
        var isRunning = false
    }
}
