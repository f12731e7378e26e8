/*
 * Runs a task on a scheduled executor, either repeatedly with a fixed delay in seconds or once on
 * demand. The constructor calls setInterval, which cancels any current schedule before starting a
 * new one. run submits one extra execution.
 */
package com.bytedance.applog.priority.original

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

open class Timer(
    val executor: ScheduledExecutorService?,
    val runnable: Runnable?,
    interval: Long
) {
    private var scheduler: ScheduledFuture<*>? = null

    init {
        setInterval(interval)
    }

    open fun setInterval(interval: Long) {
        close()
        // A zero, negative or Long.MAX_VALUE interval only stops the schedule.
        if (interval > 0 && interval < Long.MAX_VALUE) {
            runnable?.let { scheduler = executor?.scheduleWithFixedDelay(it, 0, interval, TimeUnit.SECONDS) }
        }
    }

    open fun run() {
        executor?.submit(Runnable { runnable?.run() })
    }

    fun close() {
        if (scheduler != null) {
            scheduler!!.cancel(false)
        }
        scheduler = null
    }
}
