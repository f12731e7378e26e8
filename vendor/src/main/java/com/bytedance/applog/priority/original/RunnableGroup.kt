/*
 * Runs a Group's work on a single-thread, fixed-delay schedule. On each tick, unless the network
 * is down, it launches doWork on a Default-dispatcher coroutine, passing a LocalLazy over a
 * HeaderLoader and the tick's timestamp. flush adds one extra run on the same thread. destroy
 * cancels and clears the timer, scope and executor, so no later coroutine is launched.
 */
package com.bytedance.applog.priority.original

import com.bytedance.applog.log.AbsLogger
import com.bytedance.applog.priority.PriorityCallback
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RunnableGroup(val group: Group, val logger: AbsLogger, val callback: PriorityCallback): GroupInterface by group, Runnable {

    private var executors: ScheduledExecutorService? = Executors.newSingleThreadScheduledExecutor()
    /**
     * Scheduling starts at construction with zero initial delay, and each run begins the
     * interval's seconds after the previous one ends.
     */
    private var timer = executors?.scheduleWithFixedDelay(this, 0L, minInterval(), TimeUnit.SECONDS)

    private var doScope: CoroutineScope? = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private fun minInterval(): Long {
        // Clamps the interval to at least one second, so a configured interval of 0 still gives a
        // 1-second delay.
        return 1L.coerceAtLeast(group.config.interval.toLong())
    }

    override fun run() {
        logger.info("RunnableGroup:run") { "================ $this start run ===============" }
        if (!callback.isNetworkAvailable()) {
            logger.info("RunnableGroup:run") { "$this run with no network, now will skip..." }
            return
        }
        val headerLoader = HeaderLoader(this)
        val lazy = LocalLazy(headerLoader)
        val now = System.currentTimeMillis()

        doScope?.launch {
            doWork(lazy, now)
        }
    }

    override fun destroy() {
        // Passing false lets a run already in progress finish.
        timer?.cancel(false)
        timer = null
        doScope?.cancel()
        doScope = null
        executors?.shutdown()
        executors = null
    }

    override fun flush() {
        group.flush()
        // Submitting to the single thread keeps this extra run from overlapping a timer tick.
        executors?.submit {
            run()
        }
    }

    override fun toString(): String {
        return "RunnableGroup($group)"
    }

    // Runs on its own timer, so it never times out
    override fun isTimeout(runTimeSecs: Long): Boolean {
        return false
    }
}
