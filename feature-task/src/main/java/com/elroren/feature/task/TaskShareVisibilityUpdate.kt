/*
 * Switches a loaded share between public and private through the repository, and replaces the held
 * share info only when that call succeeds. Failures other than cancellation are shown as a toast,
 * and the updating flag is cleared afterwards.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskShareInfo
import java.util.concurrent.CancellationException

internal suspend fun updateShareVisibility(
    repository: TaskDetailRepository,
    loadedTask: TaskDetail,
    loadedShare: TaskShareInfo,
    isPublic: Boolean,
    shareInfo: MutableState<TaskShareInfo?>,
    shareUpdating: MutableState<Boolean>
) {
    try {
        repository.setTaskSharePublic(loadedTask.taskId, loadedShare.shareId, isPublic)
            .onSuccess {
                // This is built from loadedShare rather than the current shareInfo value, so every
                // field except isPublic comes from the share that was passed in.
                shareInfo.value = loadedShare.copy(isPublic = isPublic)
            }
            .onFailure { throwable ->
                if (throwable !is CancellationException) {
                    TaskToastManager.showError(throwable.message ?: "分享权限设置失败")
                }
            }
    } finally {
        shareUpdating.value = false
    }
}
