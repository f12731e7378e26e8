/*
 * Wraps each caller runnable in a CJTask that catches and reports failures, and records it weakly
 * so it can be cancelled by runnable. It then submits the task to the thread service's CPU, IO or
 * logic pool, optionally after a delay posted on the main-thread handler. Helpers for running,
 * posting and removing main-thread work sit alongside.
 */
package com.bytedance.caijing.sdk.infra.base.task

import android.os.Handler
import android.os.Looper
import com.bytedance.caijing.sdk.infra.base.env.CJEnv
import com.bytedance.caijing.sdk.infra.base.event.CJReporter
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList

object CJPool {
    private val mUiHandler: Handler = Handler(Looper.getMainLooper())
    private val weakTaskList: CopyOnWriteArrayList<WeakReference<CJTask<*>>> =
        CopyOnWriteArrayList()

    @JvmStatic
    fun executeLogic(
         runnable: Runnable,
         delayMs: Long = 0
    ) {
        val task = recordAndCreateTask(runnable)
        if (delayMs > 0) {
            // Only the submission is delayed. The task is already recorded, so a remove call in
            // the meantime cancels it, and the later run of the cancelled FutureTask does nothing.
            mUiHandler.postDelayed({ task.executeLogic() }, delayMs)
        } else {
            task.executeLogic()
        }
    }

    /**
     * 包装任务并记录，以便之后移除
     *
     * 自行捕获异常并上报
     */
    private fun recordAndCreateTask(runnable: Runnable): CJTask<*> {
        val task =  CJTask(Callable<Unit> {
            try {
                runnable.run()
            } catch (e: Throwable) {
                // In debug, local-test or grey builds the exception is rethrown, and FutureTask
                // keeps it for get. In other builds it is reported and swallowed.
                if (CJEnv.isDebugOrLocalTest || CJEnv.isGreyChannel()) {
                    throw e
                } else {
                    CJReporter.reportException(null, "task_execute_exception", 0, e)
                }
            }
        })
        // remove uses this to find the task by the caller's runnable.
        task.currentRunnable = runnable
        // Weak, so the list does not keep finished tasks alive; cleared references are dropped here.
        weakTaskList.removeAll(weakTaskList.filter { it.get() == null }.toSet())
        weakTaskList.add(WeakReference(task))
        return task
    }

    @JvmStatic
    fun executeIO(
        runnable: Runnable,
        delayMs: Long = 0
    ) {
        val task = recordAndCreateTask(runnable)
        if (delayMs > 0) {
            mUiHandler.postDelayed({ task.executeIO() }, delayMs)
        } else {
            task.executeIO()
        }
    }

    @JvmStatic
    fun executeCPU(
        runnable: Runnable,
        delayMs: Long = 0
    ) {
        val task = recordAndCreateTask(runnable)
        if (delayMs > 0) {
            mUiHandler.postDelayed({ task.executeCPU() }, delayMs)
        } else {
            task.executeCPU()
        }
    }

    fun remove(runnable: Runnable, mayInterruptIfRunning: Boolean) {
        // The copy-on-write list iterates over a snapshot, so entries can be removed inside the
        // loop. Every live task made from this runnable is cancelled.
        for (cjTaskWeakRef in weakTaskList) {
            val cjTask = cjTaskWeakRef.get()
            if (cjTask != null && cjTask.currentRunnable == runnable) {
                cjTask.cancel(mayInterruptIfRunning)
                weakTaskList.remove(cjTaskWeakRef)
            }
        }
    }

    @JvmStatic
    fun runOnUIThread(task: Runnable) {
        // On the main thread the task runs at once; from any other thread it waits behind pending
        // main-thread messages.
        if (isOnMain()) {
            task.run()
        } else {
            mUiHandler.post(task)
        }
    }

    @JvmStatic
    fun postUIDelay(task: Runnable, delay: Long) {
        mUiHandler.postDelayed(task, delay)
    }

    @JvmStatic
    fun removeUITask(task: Runnable) {
        // Only pending posts of this exact Runnable are removed; delayed CJPool executions are
        // posted as separate lambdas and are not affected.
        mUiHandler.removeCallbacks(task)
    }

    @JvmStatic
    fun isOnMain(): Boolean {
        return (Looper.getMainLooper() == Looper.myLooper())
    }
}
