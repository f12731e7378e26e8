/*
 * Sends each effect the agent profile store emits to UI callbacks and overlay and avatar state,
 * through one StoreEffectCollector built for this call.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.State
import com.elroren.domain.commerce.UpgradeDialogRequest

internal suspend fun collectStoreEffects(
    store: AgentProfileStore,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    onDeleted: () -> Unit,
    overlays: AgentProfileOverlayState,
    currentOnOpenUpgradeDialog: State<(UpgradeDialogRequest) -> Unit>,
    avatarEdit: AgentAvatarEditState,
) {
    // Suspends while the effects flow keeps emitting, handling effects one at a time in the order
    // they arrive.
    store.effects.collect(
        StoreEffectCollector(
            onShowFeedback = onShowFeedback,
            onDeleted = onDeleted,
            overlays = overlays,
            currentOnOpenUpgradeDialog = currentOnOpenUpgradeDialog,
            avatarEdit = avatarEdit,
        ),
    )
}
