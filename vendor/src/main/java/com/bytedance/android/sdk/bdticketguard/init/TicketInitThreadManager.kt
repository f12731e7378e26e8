/*
 * Supplies the coroutine dispatcher for init work: critical work runs on its own three-thread
 * pool, and other work runs on Dispatchers.Default. The critical pool's threads raise their own
 * priority one step before running their first task. Because core threads may time out, idle
 * threads exit after 10 seconds and new ones apply the raise again.
 */
package com.bytedance.android.sdk.bdticketguard.init

import android.os.Process
import com.bytedance.android.sdk.bdticketguard.TGLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object TicketInitThreadManager {
    private const val TAG = "TicketInitThreadManager"

    private fun getNonCriticalDispatcher(): CoroutineDispatcher {
        return Dispatchers.Default
    }

    /**
     * There are three core and three max threads with an unbounded queue, so extra tasks wait in
     * the queue instead of creating more threads.
     */
    private val criticalDispatcher: CoroutineDispatcher = ThreadPoolExecutor(
        3,
        3,
        10L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue()
    ).also {
        it.allowCoreThreadTimeOut(true)
        it.threadFactory = ThreadFactory { run ->
            Thread {
                // On Android a lower value means a higher priority, so for example 0 becomes -1,
                // while -19 or lower is left as it is.
                try {
                    // Get the TID of the current thread
                    val tid = Process.myTid()
                    // Get the priority of the current thread
                    val originPriority = Process.getThreadPriority(tid)
                    // Raise the priority by one step unless it is already at -19 or higher
                    val priority = if (originPriority <= -19) originPriority else originPriority - 1
                    // Set the priority
                    if (originPriority > priority) {
                        Process.setThreadPriority(tid, priority)
                    }
                } catch (e: Throwable) {
                    // If the priority change fails, it is only logged, and the task still runs.
                    TGLog.e(TAG, "setThreadPriority failed", e)
                }
                run.run()
            }
        }
    }.asCoroutineDispatcher()

    fun initDispatcher(isCritical: Boolean): CoroutineDispatcher {
        return if (isCritical) criticalDispatcher else getNonCriticalDispatcher()
    }
}
