/*
 * Saves the poster image: it raises the saving flag, runs a PosterSave operation that captures the
 * graphics layer and hands the bytes to onSavePoster, then shows a toast and reports a result
 * code.
 */
package com.elroren.feature.achievement

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.layer.GraphicsLayer
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun savePoster(
    task: AchievementTaskPresentation,
    technicalReporter: AchievementTechnicalReporter,
    onSavePoster: suspend (ByteArray) -> Result<Unit>,
    saving: MutableState<Boolean>,
    graphicsLayer: GraphicsLayer,
    posterAssetsReady: MutableState<Boolean>,
    onResult: (String) -> Unit,
) {
    // Raised before the operation so SavePosterButtonLabel shows its busy text while it runs.
    saving.value = true
    runAchievementPosterOperation(
        operation = AchievementTechnicalOperation.PosterSave,
        taskId = task.id,
        technicalReporter = technicalReporter,
        capture = {
            graphicsLayer.capturePoster(posterAssetsReady)
        },
        transfer = onSavePoster,
    ).onSuccess {
        CozeToastManager.showSuccess("已保存到系统相册")
        // Callers get "saved" on success and "save_failed" otherwise.
        onResult("saved")
    }.onFailure {
        CozeToastManager.showError("保存失败，请重试")
        onResult("save_failed")
    }
    // Cleared after either outcome, restoring the idle label.
    saving.value = false
}
