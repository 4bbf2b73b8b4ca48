// In JobIntentService's package: its work enqueuer is package-private.
package androidx.core.app

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The system's side of JobIntentService.enqueueWork for tests: Robolectric's JobScheduler keeps the job but
 * drops its work, so [capture] keeps the work the app enqueues for a service and [run] hands it to the
 * service's onHandleWork, as the job would.
 */
object QueuedWork {
    private val items = HashMap<String, MutableList<Intent>>()

    fun capture(context: Context, service: Class<out JobIntentService>) {
        val name = ComponentName(context, service)
        synchronized(items) { items.remove(name.className) } // work left by an earlier test
        synchronized(JobIntentService.sLock) {
            JobIntentService.sClassWorkEnqueuer[name] = object : JobIntentService.WorkEnqueuer(name) {
                override fun enqueueWork(work: Intent) { synchronized(items) { items.getOrPut(name.className) { ArrayList() }.add(work) } }
            }
        }
    }

    /** Runs the captured work (and what it enqueues meanwhile) until [done] or [ms]. */
    fun run(service: Class<out JobIntentService>, ms: Long = 15_000, done: () -> Boolean) {
        val instance = Robolectric.buildService(service).create().get()
        val handle = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        val deadline = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < deadline) {
            synchronized(items) { items.remove(service.name).orEmpty() }.forEach { handle.invoke(instance, it) }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
