/*
 * Both functions take the request held in pendingStart, clear it and pass it to beginListening, so
 * a second call starts with a null request instead of repeating the first.
 */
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
    // Read before clearing, so the held request still reaches beginListening after pendingStart
    // becomes null.
    val request = pendingStart.value
    pendingStart.value = null
    // The three voiceprint callbacks are dropped before listening begins, leaving no stale
    // completion, cancellation or dismissal handler.
    voiceprintCompletion.value = null
    voiceprintCancellation.value = null
    voiceprintDismissal.value = null
    beginListening(voiceprintUpgradeReturnGuard, store, onboardingVisible, expandedPanelVisible, request)
}

/** Starts the request kept while onboarding or voiceprint enrolment ran, and forgets it. */
internal suspend fun restoreVoiceprintUpgrade(
    pendingStart: MutableState<ListeningStartRequest?>,
    guard: ListeningVoiceprintUpgradeReturnGuard,
    store: ListeningStore,
    onboardingVisible: MutableState<Boolean>,
    expandedPanelVisible: MutableState<Boolean>,
) {
    val request = pendingStart.value
    pendingStart.value = null
    beginListening(guard, store, onboardingVisible, expandedPanelVisible, request)
}
