/*
 * Stored voiceprint entry with its enrollment time; the avatar and audio URLs may be null.
 */
package com.elroren.domain.listening

data class ListeningVoiceprintProfile(
    val voiceprintId: String,
    val name: String,
    val avatarUrl: String? = null,
    val enrolledAtMillis: Long,
    val audioUrl: String? = null
)
