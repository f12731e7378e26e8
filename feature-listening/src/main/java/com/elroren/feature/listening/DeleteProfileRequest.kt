/*
 * Deletes one voiceprint profile through the store's repository and passes the repository's Result
 * straight back to the caller.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningVoiceprintProfile

internal class DeleteProfileRequest(
    private val store: ListeningVoiceprintStore,
    private val profile: ListeningVoiceprintProfile,
) {
    suspend operator fun invoke(): Result<Unit> {
        return store.repository.delete(profile.voiceprintId)
    }
}
