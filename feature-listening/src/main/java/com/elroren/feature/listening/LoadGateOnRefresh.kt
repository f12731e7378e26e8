/*
 * Fetches the voiceprint gate from the store's repository and returns the repository's Result
 * unchanged, failures included.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningVoiceprintGate

private class LoadGateOnRefresh(
    private val store: ListeningVoiceprintStore,
) {
    suspend operator fun invoke(): Result<ListeningVoiceprintGate> {
        return store.repository.getGate()
    }
}
