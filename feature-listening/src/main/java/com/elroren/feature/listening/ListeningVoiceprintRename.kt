/*
 * Renames a saved voiceprint by passing its id and the normalized name to the repository,
 * returning the repository's Result.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningVoiceprintProfile

internal suspend fun ListeningVoiceprintStore.renameProfile(
    profile: ListeningVoiceprintProfile,
    normalizedName: String
): Result<Unit> {
    return repository.updateProfile(profile.voiceprintId, normalizedName)
}
