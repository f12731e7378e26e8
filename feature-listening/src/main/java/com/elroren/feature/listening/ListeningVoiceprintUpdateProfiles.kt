/*
 * Makes the same repository listing call as loadSavedProfiles and returns that Result unchanged.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningVoiceprintProfile

internal suspend fun ListeningVoiceprintStore.loadUpdatedProfiles(): Result<List<ListeningVoiceprintProfile>> {
    return repository.listProfiles()
}
