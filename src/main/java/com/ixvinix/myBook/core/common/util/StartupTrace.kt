/*
 * Logs startup steps with the milliseconds since the first mark call and since the previous call,
 * using the boot-based elapsed clock and fixed-width columns.
 */
package com.ixvinix.myBook.core.common.util

import android.os.SystemClock
import android.util.Log

object StartupTrace {
    private const val TAG = "STARTUP_PERF"

    @Volatile
    private var anchorMs: Long = 0

    @Volatile
    private var lastMs: Long = 0

    fun mark(step: String) {
        val now = SystemClock.elapsedRealtime()
        if (anchorMs == 0L) {
            anchorMs = now // 第一次被呼叫，當作起點
            lastMs = now
        }
        val sinceStart = now - anchorMs
        val delta = now - lastMs
        lastMs = now

        // 對齊格式
        Log.i(TAG, String.format("[+%5dms | Δ%5dms] %s", sinceStart, delta, step))
    }
}
