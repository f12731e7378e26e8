/*
 * Opens listening for a request: it clears the entry's red dot, holds the request in pendingStart,
 * then starts listening at once or, for an account without seen onboarding, shows onboarding and
 * records it as seen; opening is reset last.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningIntent
import com.elroren.domain.listening.ListeningPreferenceRepository
import com.elroren.domain.listening.ListeningStartRequest

internal suspend fun handleListeningStart(
    entry: ListeningApplicationEntry,
    repository: ListeningPreferenceRepository,
    request: ListeningStartRequest,
    store: ListeningStore,
    activeAccountIdentity: State<ListeningAccountIdentity?>,
    pendingStart: MutableState<ListeningStartRequest?>,
    voiceprintUpgradeReturnGuard: ListeningVoiceprintUpgradeReturnGuard,
    onboardingVisible: MutableState<Boolean>,
    expandedPanelVisible: MutableState<Boolean>,
    opening: MutableState<Boolean>,
) {
    // The entry flag is cleared together with the stored record, so the repository call is skipped
    // while the flag stays false.
    if (entry.redDotVisible) {
        repository.markEntryRedDotSeen(entry.campaignId)
        entry.redDotVisible = false
    }
    val ownerAccountKey = activeAccountIdentity.value?.ownerAccountKey
    // A failed lookup counts as not seen, for example an error result yields false and onboarding
    // is shown.
    val onboardingSeen = repository.hasSeenOnboarding(ownerAccountKey).getOrDefault(false)
    // Set in both branches, so the request is still held when onboarding closes and can be
    // resumed.
    pendingStart.value = request
    if (onboardingSeen) {
        beginListening(voiceprintUpgradeReturnGuard, store, onboardingVisible, expandedPanelVisible, request)
    } else {
        store.dispatch(ListeningIntent.RefreshCommerce)
        onboardingVisible.value = true
        repository.markOnboardingSeen(ownerAccountKey)
    }
    opening.value = false
}
