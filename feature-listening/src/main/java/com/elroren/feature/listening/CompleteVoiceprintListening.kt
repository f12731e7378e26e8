package com.elroren.feature.listening

import androidx.compose.runtime.MutableState
import com.elroren.domain.listening.ListeningStartRequest

private suspend fun completeVoiceprintListening(
    pendingStart: MutableState<ListeningStartRequest?>,
    voiceprintCompletion: MutableState<(() -> Unit)?>,
    voiceprintCancellation: MutableState<(() -> Unit)?>,
    voiceprintDismissal: MutableState<(() -> Unit)?>,
    voiceprintUpgradeReturnGuard: ListeningVoiceprintUpgradeReturnGuard,
    store: ListeningStore,
    onboardingVisible: MutableState<Boolean>,
    expandedPanelVisible: MutableState<Boolean>,
) {
    // Capture the request, then clear it and all three callbacks before starting, so a repeated
    // call passes null and stale callbacks cannot fire.
    val request = pendingStart.value
    pendingStart.value = null
    voiceprintCompletion.value = null
    voiceprintCancellation.value = null
    voiceprintDismissal.value = null
    beginListening(voiceprintUpgradeReturnGuard, store, onboardingVisible, expandedPanelVisible, request)
}
