package com.elroren.feature.listening

import androidx.compose.runtime.MutableState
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
