/*
 * Saves an extension's preview image through the caller's saver, goes through the diagnostics
 * contract when one is given, and shows the boolean result as a toast while a busy flag is held.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.MutableState
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.components.toast.CozeToastManager

suspend fun runPreviewSave(
    contract: ActionExecutionContract?,
    state: MutableState<Boolean>,
    item: ExtensionSummary,
    saver: suspend (String) -> Boolean,
) {
    // The busy flag is raised before any work, and the finally block resets it even if the save
    // throws.
    state.value = true
    try {
        val ok = if (contract != null) {
            // The contract records true as SUCCESS and false as FAILURE.
            contract.executeClassified(
                extensionPreviewSaveAction,
                { if (it) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.FAILURE },
                { _ ->
                    trySaveExtensionPreviewImage(item.previewImageUrl, saver)
                },
            )
        } else {
            trySaveExtensionPreviewImage(item.previewImageUrl, saver)
        }
        if (ok) {
            CozeToastManager.showText("已保存到相册")
        } else {
            CozeToastManager.showError("图片保存失败")
        }
    } finally {
        state.value = false
    }
}
