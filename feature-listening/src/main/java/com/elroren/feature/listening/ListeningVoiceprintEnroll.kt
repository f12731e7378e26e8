/*
 * Builds an enrollment request from the voiceprint UI state, a normalized name and a recorded
 * sample, then hands it to the store's repository and returns the repository's Result unchanged.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.domain.listening.ListeningVoiceprintEnrollRequest
import com.elroren.domain.listening.ListeningVoiceprintProfile

internal suspend fun ListeningVoiceprintStore.enrollVoiceprint(
    current: ListeningVoiceprintUiState,
    normalizedName: String,
    sample: ListeningRecordingSnapshot
): Result<ListeningVoiceprintProfile> {
    // The default avatar is only loaded for new enrollments, not when replacing an existing voiceprint.
    val resolvedAvatar = current.draftAvatar ?: current.takeIf { it.replaceVoiceprintId == null }?.let {
        loadDefaultAvatar()
    }
    return repository.enroll(
        ListeningVoiceprintEnrollRequest(
            name = normalizedName,
            recording = sample,
            replaceVoiceprintId = current.replaceVoiceprintId,
            avatar = resolvedAvatar
        )
    )
}
