/*
 * Runs a task on its own single-thread scheduler, first after initialDelay and again retryInterval
 * after each failure, until it succeeds, throws NonRetryableException, or uses up maxAttempts. The
 * callback receives every result with its zero-based attempt and whether it is the last. The
 * executor shuts down after the last result, so one instance runs one sequence.
 */
package com.bytedance.android.sdk.bdticketguard.util

import com.bytedance.android.sdk.bdticketguard.NonRetryableException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class RetryExecutor<T>(
    private val initialDelay: Long,
    private val maxAttempts: Int,
    private val retryInterval: Long,
    private val task: (attempt: Int) -> T,
    private val callback: ((Result<T>, attempt: Int, finished: Boolean) -> Unit)?
) {
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    @Volatile
    private var isStarted = false
    @Volatile
    private var isStopped = false

    init {
        require(initialDelay >= 0) { "Initial delay must be non-negative" }
        require(maxAttempts > 0) { "Max attempts must be positive" }
        require(retryInterval >= 0) { "Retry interval must be non-negative" }
    }

    fun start() {
        executor.schedule({ executeTask(0) }, initialDelay, TimeUnit.MILLISECONDS)
    }

    fun shutdown() {
        executor.shutdown()
    }

    /**
     * Shares the instance lock with executeTask, so it either cancels before the first run begins
     * or returns false once any attempt has started.
     */
    fun shutdownNowIfNotStarted(): Boolean {
        return synchronized(this) {
            if (!isStarted && !isStopped) {  // 检查是否未开始
                isStopped = true
                executor.shutdownNow()
                return true
            }
            return false
        }
    }

    fun isFinished(): Boolean {
        return executor.isTerminated
    }

    @Synchronized
    private fun executeTask(currentAttempt: Int) {
        if (isStopped) return
        isStarted = true  // 标记为已开始

        val result = runCatching { task.invoke(currentAttempt) }
        if(result.isSuccess){
            callback?.invoke(result, currentAttempt, true)
            shutdown()
        }else{
            //失败，判断还有没有重试次数
            val isFinal = result.exceptionOrNull() is NonRetryableException || currentAttempt >= maxAttempts - 1
            callback?.invoke(result, currentAttempt,isFinal)
            if (!isFinal) {
                executor.schedule({ executeTask(currentAttempt + 1) }, retryInterval, TimeUnit.MILLISECONDS)
            }else{
                shutdown()
            }
        }

    }

}
