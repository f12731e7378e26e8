/*
 * Builds a collector that folds live task updates for one session into the running and completed
 * lists and bumps a generation counter after each applied update.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.process.BackgroundProcessStatus
import com.elroren.domain.process.BackgroundProcessTask
import kotlinx.coroutines.flow.FlowCollector

private fun TaskStatusCollector(
    sessionId: String,
    runningTasks: MutableState<List<BackgroundProcessTask>>,
    completedTasks: MutableState<List<BackgroundProcessTask>>,
    processRefreshGeneration: MutableState<Long>,
): FlowCollector<BackgroundProcessTask> =
    object : FlowCollector<BackgroundProcessTask> {
        override suspend fun emit(value: BackgroundProcessTask) {
            // Updates for other sessions are dropped without touching any list or the counter.
            if (value.sessionId != sessionId) return
            // Running and waiting tasks stay at the top of the running list; any other status moves the task to completed.
            val terminal = value.status !in setOf(
                BackgroundProcessStatus.Running,
                BackgroundProcessStatus.Waiting,
            )
            // Any same-id entry is removed first, so a task never appears twice; e.g. running [B,
            // A] plus a terminal A gives running [B] and puts A at the head of completed.
            runningTasks.value = if (terminal) {
                runningTasks.value.filterNot { it.id == value.id }
            } else {
                (listOf(value) + runningTasks.value.filterNot { it.id == value.id })
            }
            if (terminal) {
                completedTasks.value = (listOf(value) + completedTasks.value.filterNot { it.id == value.id })
            }
            processRefreshGeneration.value += 1
        }
    }
