package com.ixvinix.myBook.background

import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import android.os.Looper
import androidx.core.app.JobIntentService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler

/**
 * The system's side of JobIntentService.enqueueWork: Robolectric's JobScheduler keeps the job but drops
 * its work item, so this one keeps the items and [run] hands them to the service the job names.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class RecordingJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        synchronized(items) { items.add(job to work) }
        return super.enqueue(job, work)
    }

    companion object {
        val items = ArrayList<Pair<JobInfo, JobWorkItem>>()

        /** Runs the queued work of [service] (and what it queues meanwhile) until [done] or 5 s. */
        fun <T : JobIntentService> run(service: Class<T>, done: () -> Boolean) {
            val instance = Robolectric.buildService(service).create().get()
            val handle = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            val deadline = System.currentTimeMillis() + 5000
            while (!done() && System.currentTimeMillis() < deadline) {
                val mine = synchronized(items) { items.filter { it.first.service.className == service.name }.also { items.removeAll(it) } }
                mine.forEach { handle.invoke(instance, it.second.intent) }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
    }
}
