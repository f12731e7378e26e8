/*
 * Ends one process task, then reloads the process lists through loadProcesses, passing on every
 * state holder it was given. The lists are reloaded only on success. On failure the function shows
 * an error toast and changes none of the holders.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.ProcessRepository
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun terminateAndReload(
    task: ProcessTask,
    repository: ProcessRepository,
    sessionId: String,
    runningTasks: MutableState<List<BackgroundProcessTask>>,
    completedTasks: MutableState<List<BackgroundProcessTask>>,
    completedCursor: MutableState<String?>,
    completedHasMore: MutableState<Boolean>,
    processRefreshGeneration: MutableState<Long>,
    initialLoadCompleted: MutableState<Boolean>,
) {
    // Uses the task's sourceTask when it is present. When sourceTask is null, it falls back to
    // terminating by clawId and id.
    val result = task.sourceTask?.let { repository.terminateProcess(it) }
        ?: repository.terminateProcess(task.clawId, task.id)
    result
        .onSuccess {
            CozeToastManager.showText("\u5df2\u7ec8\u6b62")
            // The call sits inside the inline onSuccess block, so this suspending reload finishes
            // before terminateAndReload returns.
            loadProcesses(
                repository = repository,
                sessionId = sessionId,
                runningTasks = runningTasks,
                completedTasks = completedTasks,
                completedCursor = completedCursor,
                completedHasMore = completedHasMore,
                processRefreshGeneration = processRefreshGeneration,
                initialLoadCompleted = initialLoadCompleted,
            )
        }
        .onFailure {
            // A fixed fallback text is shown when the exception has no message.
            CozeToastManager.showError(it.message ?: "\u7ec8\u6b62\u4efb\u52a1\u5931\u8d25")
        }
}
