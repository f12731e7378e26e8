/*
 * Sends one profile update to the store's repository and returns the repository's Result
 * unchanged.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningVoiceprintAvatar
import com.elroren.domain.listening.ListeningVoiceprintProfile

internal class ProfileAvatarUpdate(
    private val store: ListeningVoiceprintStore,
    private val profile: ListeningVoiceprintProfile,
    private val avatar: ListeningVoiceprintAvatar,
) {
    suspend operator fun invoke(): Result<Unit> {
        // The id and name are taken from the held profile as they are, so only the avatar is new.
        return store.repository.updateProfile(
            voiceprintId = profile.voiceprintId,
            name = profile.name,
            avatar = avatar,
        )
    }
}
