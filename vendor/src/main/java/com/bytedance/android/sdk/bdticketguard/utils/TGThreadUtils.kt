/*
 * Runs background work on a lazily created shared pool of named I/O threads. A separate
 * single-thread scheduler handles delays only: when a delay expires it hands the task to the I/O
 * pool, so every task body runs on an I/O thread. Both pools let idle threads exit after 30
 * seconds.
 */
package com.bytedance.android.sdk.bdticketguard.utils

import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object TGThreadUtils {
    private const val IO_CORE_POOL_SIZE = 2
    private const val IO_MAX_POOL_SIZE = 4
    private const val IO_KEEP_ALIVE_SECONDS = 30L

    private val ioThreadIndex = AtomicInteger(0)
    private val schedulerThreadIndex = AtomicInteger(0)

    /**
     * The queue is unbounded, so once both core threads are busy, extra tasks wait in the queue
     * instead of starting more threads. allowCoreThreadTimeOut lets the pool shrink to zero
     * threads when idle.
     */
    private val ioExecutor: ThreadPoolExecutor by lazy {
        ThreadPoolExecutor(
            IO_CORE_POOL_SIZE,
            IO_MAX_POOL_SIZE,
            IO_KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            ioThreadFactory()
        ).apply { allowCoreThreadTimeOut(true) }
    }

    private val schedulerExecutor: ScheduledExecutorService by lazy {
        ScheduledThreadPoolExecutor(1) { runnable ->
            Thread(runnable, "bd-ticket-scheduler-${schedulerThreadIndex.incrementAndGet()}")
        }.apply {
            // Keep-alive must be positive before allowCoreThreadTimeOut(true) is called, or that
            // call throws IllegalArgumentException, so these two lines must stay in this order.
            setKeepAliveTime(IO_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS)
            allowCoreThreadTimeOut(true)
        }
    }

    fun submitIo(task: Runnable): Future<*> {
        return ioExecutor.submit(task)
    }

    fun submitIo(task: () -> Unit): Future<*> {
        return submitIo(Runnable { task() })
    }

    fun <T> submitIo(task: java.util.concurrent.Callable<T>): Future<T> {
        return ioExecutor.submit(task)
    }

    /**
     * The returned future completes as soon as the task is handed to the I/O pool, not when the
     * task finishes. Cancelling it after that point does not stop the task, and exceptions thrown
     * by the task are not reported through it.
     */
    fun submitDelayed(task: Runnable, delay: Long, unit: TimeUnit): ScheduledFuture<*> {
        return schedulerExecutor.schedule(
            Runnable { ioExecutor.execute(task) },
            delay,
            unit
        )
    }

    fun submitDelayed(task: () -> Unit, delay: Long, unit: TimeUnit): ScheduledFuture<*> {
        return submitDelayed(Runnable { task() }, delay, unit)
    }

    private fun ioThreadFactory(): ThreadFactory {
        return ThreadFactory { runnable ->
            Thread(runnable, "bd-ticket-io-${ioThreadIndex.incrementAndGet()}")
        }
    }
}
