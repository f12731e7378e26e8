/*
 * Bridges the avatar crop dialog to the profile store: saving records a tracking event and then
 * dispatches an avatar update, while cancelling only records a tracking event.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import com.elroren.ui.components.avatar.AvatarTechnicalReporter

@Composable
internal fun AgentProfileAvatarCropTrackingDialog(
    state: AgentAvatarEditState,
    isUpdating: Boolean,
    dispatch: (AgentProfileStoreIntent) -> Unit,
    trackProfileAction: (AgentProfileProductTrackingAction) -> Unit,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    technicalReporter: AvatarTechnicalReporter,
) {
    // Errors reported by the dialog go straight to error feedback without any tracking event;
    // isUpdating is forwarded as submitting, and technicalReporter is passed through unchanged.
    AgentAvatarCropDialog(
        state = state,
        submitting = isUpdating,
        onSave = { avatar ->
            trackProfileAction(
                AgentProfileProductTrackingAction(
                    component = "profile_avatar_save_button",
                    componentTitle = "保存",
                ),
            )
            dispatch(AgentProfileStoreIntent.UpdateAvatar(avatar))
        },
        onDismiss = {
            trackProfileAction(
                AgentProfileProductTrackingAction(
                    component = "button",
                    componentTitle = "取消",
                ),
            )
        },
        onFailure = { message -> onShowFeedback(AgentFeedbackKind.Error, message) },
        technicalReporter = technicalReporter,
    )
}
