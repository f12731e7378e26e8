/*
 * Performs a task share: it reports a pre-share tracking event, lets the share coordinator run
 * either the copy-link or the share-text callback, and on success reports a completion event and
 * closes the share panel. Failures other than cancellation show an error toast, and the updating
 * flag is cleared however the call ends.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskShareInfo
import java.util.concurrent.CancellationException

internal suspend fun shareTask(
    loadedTask: TaskDetail,
    shareCoordinator: TaskShareCoordinator,
    onCopyLink: suspend () -> Unit,
    productTrackingReporter: State<PlanMatterProductTrackingReporter>,
    shareInfo: MutableState<TaskShareInfo?>,
    onShareText: suspend (String) -> Unit,
    shareText: String,
    sharePanelOpen: MutableState<Boolean>,
    shareUpdating: MutableState<Boolean>
) {
    try {
        // The false argument marks the attempt, and the true one on success marks completion; the
        // id falls back to empty while no share info is loaded.
        productTrackingReporter.value.reportSafely(
            taskShareTrackingEvent(loadedTask.taskId, shareInfo.value?.shareId.orEmpty(), false)
        )
        shareCoordinator.share(
            taskId = loadedTask.taskId,
            copy = onCopyLink,
            share = { onShareText(shareText) }
        )
            .onSuccess {
                productTrackingReporter.value.reportSafely(
                    taskShareTrackingEvent(loadedTask.taskId, shareInfo.value?.shareId.orEmpty(), true)
                )
                sharePanelOpen.value = false
            }
            .onFailure { throwable ->
                if (throwable !is CancellationException) {
                    TaskToastManager.showError(throwable.message ?: "任务分享失败")
                }
            }
    } finally {
        // This runs after success, failure or a thrown cancellation, so the updating flag cannot
        // stay set.
        shareUpdating.value = false
    }
}
