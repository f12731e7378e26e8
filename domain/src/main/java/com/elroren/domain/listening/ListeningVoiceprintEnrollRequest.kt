/*
 * Name and recording for enrolling a voiceprint, with an optional voiceprint id to replace and an
 * optional avatar.
 */
package com.elroren.domain.listening

data class ListeningVoiceprintEnrollRequest(
    val name: String,
    val recording: ListeningRecordingSnapshot,
    val replaceVoiceprintId: String? = null,
    val avatar: ListeningVoiceprintAvatar? = null
)
