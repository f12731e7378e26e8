/*
 * Fetches the saved voiceprint profiles by delegating straight to the repository's profile
 * listing.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningVoiceprintProfile

internal suspend fun ListeningVoiceprintStore.loadSavedProfiles(): Result<List<ListeningVoiceprintProfile>> {
    return repository.listProfiles()
}
