package com.elroren.feature.listening

import androidx.compose.runtime.MutableState
import com.elroren.domain.listening.ListeningIntent
import com.elroren.domain.listening.ListeningStartRequest

private suspend fun beginPendingListening(
    pendingStart: MutableState<ListeningStartRequest?>,
    voiceprintUpgradeReturnGuard: ListeningVoiceprintUpgradeReturnGuard,
    store: ListeningStore,
    onboardingVisible: MutableState<Boolean>,
    expandedPanelVisible: MutableState<Boolean>,
) {
    // Reads pendingStart without clearing it, unlike completeVoiceprintListening; it may be null.
    beginListening(
        voiceprintUpgradeReturnGuard,
        store,
        onboardingVisible,
        expandedPanelVisible,
        pendingStart.value,
    )
}

/**
 * Closes onboarding, opens the panel and starts the request (the store resolves a missing one to
 * the pinned agent); the voiceprint guard forgets any pending return first.
 */
internal fun beginListening(
    voiceprintUpgradeReturnGuard: ListeningVoiceprintUpgradeReturnGuard,
    store: ListeningStore,
    onboardingVisible: MutableState<Boolean>,
    expandedPanelVisible: MutableState<Boolean>,
    request: ListeningStartRequest?,
) {
    voiceprintUpgradeReturnGuard.reset()
    onboardingVisible.value = false
    expandedPanelVisible.value = true
    store.dispatch(ListeningIntent.Start(request))
}
