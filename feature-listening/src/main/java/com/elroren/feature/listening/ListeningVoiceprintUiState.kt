/*
 * Holds the whole voiceprint flow screen as one immutable value that can be replaced with copy().
 * The defaults describe a first load in progress on the landing step, with no profiles, no
 * recording and an empty draft name. The selected profile is not stored but looked up from
 * selectedVoiceprintId on each read.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.domain.listening.ListeningVoiceprintAvatar
import com.elroren.domain.listening.ListeningVoiceprintGate
import com.elroren.domain.listening.ListeningVoiceprintProfile

/**
 * Voiceprint flow UI state.
 */
data class ListeningVoiceprintUiState(
    val loading: Boolean = true,
    val loadFailure: Throwable? = null,
    val profiles: List<ListeningVoiceprintProfile> = emptyList(),
    val gate: ListeningVoiceprintGate = ListeningVoiceprintGate(true, false, false, 0, 0),
    val step: ListeningVoiceprintStep = ListeningVoiceprintStep.Landing,
    val showPlusMenuOnboarding: Boolean = true,
    val selectedVoiceprintId: String? = null,
    val replaceVoiceprintId: String? = null,
    val recordingSessionId: String? = null,
    val recording: Boolean = false,
    val recordingElapsedMillis: Long = 0L,
    val recordingLevel: Float = 0f,
    val recordedSample: ListeningRecordingSnapshot? = null,
    val recordingStatus: ListeningVoiceprintRecordingStatus = ListeningVoiceprintRecordingStatus.Idle,
    val draftAvatar: ListeningVoiceprintAvatar? = null,
    val draftName: String = "",
    val voiceprintConsentDialogVisible: Boolean = false,
    val deletingProfile: Boolean = false,
    val busy: Boolean = false,
    val errorMessage: String? = null,
) {
    /**
     * Returns null when no profile's id matches selectedVoiceprintId; if ids repeat, the first
     * profile in list order wins.
     */
    val selectedProfile: ListeningVoiceprintProfile?
        get() = profiles.firstOrNull { profile ->
            profile.voiceprintId == selectedVoiceprintId
        }
}
