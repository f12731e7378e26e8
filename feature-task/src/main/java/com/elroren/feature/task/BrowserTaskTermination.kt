/*
 * Asks the repository to terminate the task by session and claw id, then reports the outcome in a
 * toast.
 */
package com.elroren.feature.task

import com.elroren.domain.process.BrowserTaskDetail
import com.elroren.domain.process.ProcessRepository

private suspend fun terminateBrowserTask(
    repository: ProcessRepository,
    detail: BrowserTaskDetail,
    onBack: () -> Unit,
) {
    repository.terminateBrowserTask(detail.sessionId, detail.clawId)
        .onSuccess {
            TaskToastManager.showText("已终止")
            // Reached only on success, so a failed termination keeps the user on this screen.
            onBack()
        }
        .onFailure { throwable ->
            TaskToastManager.showError(throwable.message ?: "终止任务失败")
        }
}
