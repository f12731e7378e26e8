/*
 * Tracks one state per init task, runs each task's init action at most once at a time, and reports
 * once when every task has a result. initialize is the main entry: it checks the state, takes the
 * task's Mutex, passes the current state to the action, records its duration and stores the result
 * through updateInitTaskState. Each stored result re-checks the whole map, and onAllTaskCompleted
 * then records timings and sends the monitor event.
 */
package com.bytedance.android.sdk.bdticketguard.init

import android.util.Log
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.TicketGuardEventHelper
import com.bytedance.android.sdk.bdticketguard.init.InitTaskState.InitialTaskState
import com.bytedance.android.sdk.bdticketguard.init.InitTaskState.ResultTaskState
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

internal object TicketInitTaskManager {
    private const val TAG = "TicketInitTaskManager"
    internal val taskStates = ConcurrentHashMap<InitTask, InitTaskState>()
    private val locks = ConcurrentHashMap<InitTask, Mutex>()
    private val isAllTaskCompleted = AtomicBoolean(false)
    /**
     * Holds durations in milliseconds only for tasks that ran an action inside initialize.
     */
    private val taskInitDurations = ConcurrentHashMap<InitTask, Long>()

    init {
        // Every task gets a state and a lock up front, so later lookups by task find an entry.
        InitTask.values().forEach { task ->
            taskStates[task] = InitTaskState.NOT_STARTED
            locks[task] = Mutex()
        }
    }

    /**
     * Returns a copy, so callers never see later updates.
     */
    fun getTaskStates(): Map<InitTask, InitTaskState> = taskStates.toMap()

    fun onAllTaskCompleted() {
        // This function may be invoked multiple times. Only the first call proceeds, to avoid reporting repeatedly.
        if (isAllTaskCompleted.compareAndSet(false, true).not()) {
            return
        }
        TGLog.i(TAG, "$TAG onAllTaskCompleted, taskStates=$taskStates")
        TicketInitTimeManager.recordInitFinishTime()
        InitTask.values().forEach {
            // A task whose state was set only through updateInitTaskState has no duration and is
            // reported as -1.
            TicketInitTimeManager.recordTaskDuration(
                it.type,
                taskInitDurations[it] ?: -1L,
                "${taskStates[it]}",
            )
        }
        TicketGuardEventHelper.monitorInitFinish(taskStates)
    }

    private fun checkAllTasksComplete() {
        // Runs after each result is stored, so the last task to reach a result state triggers the
        // report.
        if (taskStates.values.all { it is ResultTaskState }) {
            onAllTaskCompleted()
        }
    }

    /**
     * Overwrites the state with no lock, so it can also be called outside initialize.
     */
    fun updateInitTaskState(task: InitTask, state: InitTaskState) {
        TGLog.i(TAG, "$TAG updateInitTaskState. task: $task, state: $state")
        taskStates[task] = state
        if (state is ResultTaskState) {
            checkAllTasksComplete()
        }
    }

    suspend fun initialize(
        task: InitTask,
        initAction: suspend (InitialTaskState) -> ResultTaskState,
    ): ResultTaskState {
        // The stack trace is logged only for a fresh success, not for a cached one.
        fun success(fromCache: Boolean): ResultTaskState {
            if (!fromCache) {
                TGLog.i(
                    TAG,
                    "$TAG initialize $task success \nstackTrace: ${Log.getStackTraceString(Throwable())}",
                )
            }
            return InitTaskState.SUCCESS
        }

        fun fail(message: String): ResultTaskState {
            TGLog.e(TAG, "$TAG initialize $task fail, message: $message")
            return InitTaskState.FAILED
        }

        // Fast path without taking the lock once the task has succeeded.
        if (getTaskState(task) == InitTaskState.SUCCESS) {
            return success(true)
        }
        val lock = locks[task] ?: return fail("Unable to obtain lock for $task")
        lock.withLock {
            // Checked again under the lock, since another caller may have succeeded while this one
            // waited.
            val currentState = getTaskState(task)
            if (currentState == InitTaskState.SUCCESS) {
                return success(true)
            }
            val startTime = System.currentTimeMillis()
            // A stored state that is not an InitialTaskState is passed to the action as FAILED.
            val initialState = currentState as? InitialTaskState ?: InitTaskState.FAILED
            val resultTaskState = initAction(initialState)
            val endTime = System.currentTimeMillis()
            val duration = endTime - startTime
            // Stored before the state update so the completion report can read this duration.
            taskInitDurations[task] = duration
            updateInitTaskState(task, resultTaskState)
            return when (resultTaskState) {
                is InitTaskState.SUCCESS -> success(false)
                is InitTaskState.FAILED -> fail("init failed")
                else -> fail("init failed with unknown state: $resultTaskState")
            }
        }
    }

    /**
     * The init block fills every task, so the `!!` only throws for a task missing from the map.
     */
    fun getTaskState(task: InitTask): InitTaskState = taskStates[task]!!
}

/**
 * Maps SUCCESS to true, FAILED to false, and any other state or null to null.
 */
fun InitTaskState?.toBoolean(): Boolean? {
    return when (this) {
        InitTaskState.SUCCESS -> true
        InitTaskState.FAILED -> false
        InitTaskState.NOT_STARTED -> null
        else -> null
    }
}
