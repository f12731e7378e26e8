/*
 * Reads the full voiceprint profile list from the store's repository; success or failure reaches
 * the caller unchanged.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningVoiceprintProfile

private class LoadProfilesAfterDelete(
    private val store: ListeningVoiceprintStore,
) {
    suspend operator fun invoke(): Result<List<ListeningVoiceprintProfile>> {
        return store.repository.listProfiles()
    }
}
