/*
 * Shares a previewed video by passing its title and URL to shareVideoUrl inside
 * executeVideoMediaOperation, tagged as a preview share. Only failure is handled, with an error
 * toast.
 */
package com.elroren.feature.video

import androidx.compose.runtime.State
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.shareVideoPreview(
    actionExecution: ActionExecutionContract,
    currentMediaTechnicalReporter: State<VideoMediaTechnicalReporter>,
    shareVideoUrl: suspend (String, String) -> Result<Unit>,
    preview: VideoProjectMediaPreview
) {
    executeVideoMediaOperation(
        operation = VideoMediaOperation.PreviewShare,
        actionExecution = actionExecution,
        reporter = currentMediaTechnicalReporter.value
    ) {
        // The title goes first and the URL second, the reverse of the save path's URL-then-name
        // order.
        shareVideoUrl(preview.title, preview.url)
    }.onFailure { throwable ->
        CozeToastManager.showError(throwable.message ?: "未找到可用的分享应用")
    }
}
