/*
 * Declares two suspending operations: uploading a named voiceprint from a recording, optionally
 * replacing an existing voiceprint id and attaching an avatar, and updating the name and avatar of
 * an existing voiceprint.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.domain.listening.ListeningVoiceprintAvatar

interface ListeningVoiceprintUploader {
    suspend fun upload(
        name: String,
        recording: ListeningRecordingSnapshot,
        replaceVoiceprintId: String?,
        avatar: ListeningVoiceprintAvatar?,
    )

    suspend fun updateProfile(
        voiceprintId: String,
        name: String,
        avatar: ListeningVoiceprintAvatar,
    )
}
