/*
 * Gates voice input and audio playback on one recording check: each request returns true when no
 * exclusive recording is active; otherwise it runs its blocked callback and returns false.
 */
package com.elroren.ui.components.audio

import androidx.compose.runtime.Stable

@Stable
class CozeAudioInteractionPolicy(
    private val isExclusiveRecordingActive: () -> Boolean,
    private val onVoiceInputBlocked: () -> Unit,
    private val onAudioPlaybackBlocked: () -> Unit,
) {
    fun requestVoiceInput(): Boolean {
        if (!isExclusiveRecordingActive()) return true
        onVoiceInputBlocked()
        return false
    }

    fun requestAudioPlayback(): Boolean {
        if (!isExclusiveRecordingActive()) return true
        onAudioPlaybackBlocked()
        return false
    }

    companion object {
        /**
         * Never blocks and never calls back.
         */
        val AllowAll = CozeAudioInteractionPolicy(
            isExclusiveRecordingActive = { false },
            onVoiceInputBlocked = {},
            onAudioPlaybackBlocked = {},
        )
    }
}
