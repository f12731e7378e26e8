/*
 * Runs retryable asynchronous tasks one at a time, with all bookkeeping on one scheduler thread.
 * submit queues a wrapper, tryStartNext claims the running flag and starts the head task, and the
 * task's callback either moves on to the next task or passes the task to scheduleRetry. Every
 * change to running and to the queue happens in work posted to that thread, so only one task sits
 * between start and callback at a time. A generation counter tags each wrapper, and a success
 * raises it, so wrappers queued under the old value are dropped instead of run.
 */
package com.bytedance.android.sdk.bdticketguard.util

import com.bytedance.android.sdk.bdticketguard.TGLog
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 串行异步重试执行器
 * - 任务串行执行：同时只处理一个异步任务
 * - 异步重试调度：延迟重试，避免阻塞整个队列
 */
class SerialAsyncRetryExecutor {

    private val TAG = "SerialAsyncRetryExecutor"

    private val scheduler: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor()
    } // 串行执行调度任务和重试逻辑

    /**
     * Stamped on each wrapper at submit time; a polled wrapper whose stamp differs from the
     * current value is skipped and never retried.
     */
    private val generation = AtomicInteger(0)

    private val running = AtomicBoolean(false) // 是否有正在运行的任务

    private val queue = ConcurrentLinkedQueue<TaskWrapper>()

    /**
     * 提交任务
     */
    fun submit(task: RetryAsyncTask) {
        //将新任务入队，并尝试启动下一个任务
        scheduler.execute {
            queue.add(TaskWrapper(task, 0, generation.get()))
            tryStartNext()
        }
    }

    /**
     * 尝试启动下一个任务
     */
    private fun tryStartNext() {
        //如果当前已有任务在运行，直接返回
        if (!running.compareAndSet(false, true)) return

        val wrapper = queue.poll() // 取出下一个任务
        if (wrapper == null) {
            running.set(false)
            TGLog.d(TAG, "tryStartNext: no task")
            return
        }

        val task = wrapper.task
        val retryCount = wrapper.retryCount
        val taskGen = wrapper.taskGen

        // Example: A and B are both submitted at generation 0; A succeeds and raises it to 1, so B
        // is polled with stamp 0, discarded, and the next wrapper is tried in a freshly posted
        // run.
        if (taskGen != generation.get()) {
            running.set(false)
            TGLog.d(
                TAG,
                "tryStartNext: task gen $taskGen is expired, current gen ${generation.get()}"
            )
            scheduler.execute {
                tryStartNext()
            }
            return
        }
        try {
            task.execute(retryCount, object : RetryAsyncTask.Callback {
                override fun onSuccess() {
                    // 在调度线程中串行执行后续逻辑
                    scheduler.execute {
                        if (taskGen == generation.get()) {
                            generation.incrementAndGet()
                        }
                        // running stays true from execute until this posted block, so no other
                        // task can start while a callback is pending.
                        running.set(false)
                        tryStartNext()
                    }
                }

                override fun onFailure() {
                    scheduleRetry(task, retryCount, taskGen)
                }
            })
        } catch (e: Exception) {
            // A synchronous throw from execute follows the same retry path as onFailure.
            TGLog.e(TAG, "tryStartNext: task $task execute failed", e)
            scheduleRetry(task, retryCount, taskGen)
        }
    }

    /**
     * 异步调度重试
     */
    private fun scheduleRetry(task: RetryAsyncTask, retryCount: Int, taskGen: Int) {
        // The delay is requested for the next attempt number, and a negative value ends retries
        // for this task; during the delay running is false, so other queued tasks may run before
        // the retry rejoins the queue at its tail.
        val nextRetryDelayMillis = task.nextRetryDelayMillis(retryCount + 1)
        scheduler.execute {
            running.set(false)
            if (nextRetryDelayMillis >= 0 && taskGen == generation.get()) {
                scheduler.schedule({
                    queue.add(TaskWrapper(task, retryCount + 1, taskGen))
                    tryStartNext()
                }, nextRetryDelayMillis, TimeUnit.MILLISECONDS)
            } else {
                tryStartNext()
            }
        }
    }

    fun shutdown() {
        // Drops scheduled retries and queued work and interrupts the running one; after this,
        // submit is rejected with RejectedExecutionException.
        scheduler.shutdownNow()
    }

    data class TaskWrapper(val task: RetryAsyncTask, val retryCount: Int, val taskGen: Int)
}
