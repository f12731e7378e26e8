/*
 * Shares the poster image: it raises the sharing flag, runs a PosterShare operation that captures
 * the graphics layer and passes the bytes to onSharePoster, then reports a result code.
 */
package com.elroren.feature.achievement

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.layer.GraphicsLayer
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun sharePoster(
    task: AchievementTaskPresentation,
    technicalReporter: AchievementTechnicalReporter,
    sharing: MutableState<Boolean>,
    graphicsLayer: GraphicsLayer,
    posterAssetsReady: MutableState<Boolean>,
    onSharePoster: suspend (ByteArray, String) -> Result<Unit>,
    onResult: (String) -> Unit,
) {
    sharing.value = true
    runAchievementPosterOperation(
        operation = AchievementTechnicalOperation.PosterShare,
        taskId = task.id,
        technicalReporter = technicalReporter,
        capture = {
            graphicsLayer.capturePoster(posterAssetsReady)
        },
        transfer = { bytes ->
            onSharePoster(bytes, task.name)
        },
    ).onSuccess {
        // No toast on success here; only failure shows an error toast and reports "failed".
        onResult("success")
    }.onFailure {
        CozeToastManager.showError("分享失败，请重试")
        onResult("failed")
    }
    // Cleared after either outcome, restoring ShareButtonLabel's idle text.
    sharing.value = false
}
