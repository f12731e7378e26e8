/*
 * Defines the closed set of effects for the agent profile store: the data classes carry a payload,
 * while the data objects carry none. Because the interface is sealed, a `when` expression over it
 * must cover every case.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.UpgradeDialogRequest

sealed interface AgentProfileStoreEffect {
    data class OpenUpgradeDialog(
        val request: UpgradeDialogRequest,
    ) : AgentProfileStoreEffect

    data class ShowFeedback(
        val kind: AgentFeedbackKind,
        val message: String,
    ) : AgentProfileStoreEffect

    data class DangerousOperationCompleted(
        val operation: AgentProfileDangerousOperation,
    ) : AgentProfileStoreEffect

    /**
     * Has the same fields as ShowFeedback but is a distinct type, so a `when` can handle the two
     * differently.
     */
    data class Deleted(
        val kind: AgentFeedbackKind,
        val message: String,
    ) : AgentProfileStoreEffect

    data object OpenReconnectPanel : AgentProfileStoreEffect

    data object CloseReconnectPanel : AgentProfileStoreEffect

    data object CloseAvatarCrop : AgentProfileStoreEffect

    data object CloseModelSheet : AgentProfileStoreEffect

    data object ClosePermissionModeSheet : AgentProfileStoreEffect

    data object CloseDeletePanel : AgentProfileStoreEffect
}
