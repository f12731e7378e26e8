/*
 * Turns each store effect into UI work: showing feedback, setting overlay flags on the shared
 * overlay state, clearing the avatar edit or invoking the upgrade dialog callback. It keeps no
 * state of its own, and everything it changes lives in the objects passed in.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.State
import com.elroren.domain.commerce.UpgradeDialogRequest
import kotlinx.coroutines.flow.FlowCollector

internal class StoreEffectCollector(
    private val onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    private val onDeleted: () -> Unit,
    private val overlays: AgentProfileOverlayState,
    private val currentOnOpenUpgradeDialog: State<(UpgradeDialogRequest) -> Unit>,
    private val avatarEdit: AgentAvatarEditState,
) : FlowCollector<AgentProfileStoreEffect> {
    override suspend fun emit(value: AgentProfileStoreEffect) {
        // DangerousOperationCompleted is accepted here but causes no UI change.
        when (value) {
            is AgentProfileStoreEffect.ShowFeedback -> onShowFeedback(value.kind, value.message)
            is AgentProfileStoreEffect.Deleted -> {
                // Order matters: management surfaces close first, then feedback shows, and only
                // then does onDeleted run.
                overlays.closeManagementSurfaces()
                onShowFeedback(value.kind, value.message)
                onDeleted()
            }
            AgentProfileStoreEffect.ClosePermissionModeSheet -> {
                // Closing the sheet also clears any pending permission mode choice.
                overlays.permissionModeSheetOpen = false
                overlays.pendingPermissionMode = null
            }
            AgentProfileStoreEffect.OpenReconnectPanel -> overlays.reconnectPanelOpen = true
            AgentProfileStoreEffect.CloseReconnectPanel -> overlays.reconnectPanelOpen = false
            AgentProfileStoreEffect.CloseModelSheet -> overlays.modelSheetOpen = false
            is AgentProfileStoreEffect.OpenUpgradeDialog -> {
                // The model sheet closes before the upgrade dialog opens. The callback is read
                // from State when the effect arrives, so the latest one is used.
                overlays.modelSheetOpen = false
                currentOnOpenUpgradeDialog.value.invoke(value.request)
            }
            AgentProfileStoreEffect.CloseDeletePanel -> overlays.deletePanelOpen = false
            is AgentProfileStoreEffect.DangerousOperationCompleted -> Unit
            AgentProfileStoreEffect.CloseAvatarCrop -> avatarEdit.clear()
        }
    }
}
