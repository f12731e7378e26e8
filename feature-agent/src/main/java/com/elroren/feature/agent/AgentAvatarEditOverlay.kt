/*
 * Connects the avatar edit state to a dialog that shows the picked image in a crop overlay and
 * returns the cropped bytes to the caller. rememberAgentAvatarEditState keeps one state per
 * agentId. The dialog renders only while that state holds a candidate. Dismissing calls onDismiss
 * and then clears the candidate, which hides the dialog, while saving leaves the candidate for the
 * caller to clear.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.ui.components.avatar.AvatarTechnicalReporter
import com.elroren.ui.components.avatar.CozeAvatarCropImage
import com.elroren.ui.components.avatar.CozeAvatarCropOverlay
import com.elroren.ui.components.foundation.CozeDialog

@Composable
fun rememberAgentAvatarEditState(agentId: String): AgentAvatarEditState {
    // Keyed on agentId, so switching agents builds a fresh state and drops any pending candidate.
    return remember(agentId) { AgentAvatarEditState() }
}

@Composable
fun AgentAvatarCropDialog(
    state: AgentAvatarEditState,
    submitting: Boolean,
    onSave: (AgentAvatarFile) -> Unit,
    onDismiss: () -> Unit = {},
    onFailure: (String) -> Unit,
    technicalReporter: AvatarTechnicalReporter = AvatarTechnicalReporter.None,
) {
    // With nothing picked, no dialog is composed.
    val candidate = state.candidate ?: return

    CozeDialog(
        onDismissRequest = {
            if (!submitting) {
                onDismiss()
                state.clear()
            }
        },
        properties = agentAvatarPreviewDialogProperties(),
    ) {
        AgentAvatarPreviewSystemBars()
        CozeAvatarCropOverlay(
                image = CozeAvatarCropImage(
                    fileName = candidate.fileName,
                    mimeType = candidate.mimeType,
                    content = candidate.content,
                ),
                busy = submitting,
                onDismiss = {
                    onDismiss()
                    state.clear()
                },
                onSave = { cropped ->
                    onSave(
                        AgentAvatarFile(
                            fileName = cropped.fileName,
                            mimeType = cropped.mimeType,
                            content = cropped.content,
                        ),
                    )
                },
                onFailure = onFailure,
                technicalReporter = technicalReporter,
            )
    }
}
