/*
 * Asks the coordinator for the loaded task's share info and stores it for the share panel; on
 * failure it closes the panel, and it clears the preparing flag on every outcome.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskShareInfo
import java.util.concurrent.CancellationException

internal suspend fun prepareTaskShare(
    shareCoordinator: TaskShareCoordinator,
    loadedTask: TaskDetail,
    shareInfo: MutableState<TaskShareInfo?>,
    sharePanelOpen: MutableState<Boolean>,
    sharePreparing: MutableState<Boolean>,
) {
    try {
        shareCoordinator.prepare(loadedTask.taskId)
            .onSuccess { shareInfo.value = it }
            .onFailure {
                sharePanelOpen.value = false
                // A cancellation still closes the panel but shows no toast.
                if (it !is CancellationException) {
                    TaskToastManager.showError(it.message ?: "任务分享创建失败")
                }
            }
    } finally {
        // Runs in finally, so the flag also resets when prepare throws or the coroutine is
        // cancelled.
        sharePreparing.value = false
    }
}
