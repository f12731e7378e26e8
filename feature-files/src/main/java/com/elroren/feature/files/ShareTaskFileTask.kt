/*
 * Shares one file through the actions and shows an error toast when the share result holds an
 * exception. setBusy with false runs in finally, so busy is cleared even on a thrown exception or
 * on cancellation.
 */
package com.elroren.feature.files

import androidx.compose.runtime.MutableState

import com.elroren.domain.task.TaskFile
import com.elroren.ui.components.toast.CozeToastManager

internal class ShareTaskFileTask(
    private val actions: ShareTaskFileActions,
    private val file: TaskFile,
    private val busy: MutableState<Boolean>
) {
    suspend fun run() {
        try {
            actions.share(file).exceptionOrNull()?.let {
                CozeToastManager.showError("分享失败，请重试")
            }
        } finally {
            setBusy(busy, false)
        }
    }
}
