/*
 * One transcript row: id and text, with optional speaker details, start and end millis, and marker
 * ids.
 */
package com.elroren.domain.listening

data class ListeningMinuteTranscriptRow(
    val id: String,
    val text: String,
    val speakerId: String? = null,
    val speakerName: String? = null,
    val speakerAvatarUrl: String? = null,
    val startedAtMillis: Long? = null,
    val endedAtMillis: Long? = null,
    val markerIds: List<String> = emptyList(),
)
