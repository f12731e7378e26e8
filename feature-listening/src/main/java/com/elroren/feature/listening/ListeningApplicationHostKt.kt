package com.elroren.feature.listening

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.domain.listening.ListeningStartRequest

// Composition local for the voiceprint upgrade action, read through currentListeningVoiceprintUpgradeAction().
// The listening host provides it (CompositionLocalListeningStore); outside a host it is null.
internal val LocalListeningVoiceprintUpgradeAction: ProvidableCompositionLocal<ListeningVoiceprintUpgradeAction?> =
    staticCompositionLocalOf<ListeningVoiceprintUpgradeAction?> { null }

/**
 * Returns null when a provider supplies null or outside a listening host. Because this is a static local, providing a new value
 * recomposes the whole provided subtree, not just the callers of this function.
 */
@Composable
fun currentListeningVoiceprintUpgradeAction(): ListeningVoiceprintUpgradeAction? {
    return LocalListeningVoiceprintUpgradeAction.current
}

/**
 * Reads .value at call time, so in composition or under a snapshot observer the caller is
 * registered as a reader and invalidated on change; a held result does not track later changes.
 */
private fun readHostUiState(state: State<ListeningUiState>): ListeningUiState {
    return state.value
}

private fun readHostAccountIdentity(state: State<ListeningAccountIdentity?>): ListeningAccountIdentity? {
    return state.value
}

private fun readHostBoolean(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun readHostStartRequest(state: MutableState<ListeningStartRequest>): ListeningStartRequest {
    return state.value
}

private fun readHostCallback(state: MutableState<(() -> Unit)?>): (() -> Unit)? {
    return state.value
}

private fun readHostRecordingIdentity(state: MutableState<ListeningRecordingIdentity?>): ListeningRecordingIdentity? {
    return state.value
}

private fun readHostFloatingPlacement(state: MutableState<ListeningFloatingPlacement?>): ListeningFloatingPlacement? {
    return state.value
}

/**
 * Assigning .value notifies every scope that read this state, which can trigger their
 * recomposition.
 */
private fun writeHostBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun writeHostStartRequest(state: MutableState<ListeningStartRequest>, value: ListeningStartRequest) {
    state.value = value
}

private fun writeHostCallback(state: MutableState<(() -> Unit)?>, value: (() -> Unit)?) {
    state.value = value
}

private fun writeHostRecordingIdentity(
    state: MutableState<ListeningRecordingIdentity?>,
    value: ListeningRecordingIdentity?,
) {
    state.value = value
}

private fun writeHostFloatingPlacement(
    state: MutableState<ListeningFloatingPlacement?>,
    value: ListeningFloatingPlacement?,
) {
    state.value = value
}

// Every route except the voiceprint list triggers a host-level commerce refresh.
fun shouldHostRefreshCommerceAfterPurchaseReturn(routePath: String): Boolean =
    routePath != "listening/voiceprints"
