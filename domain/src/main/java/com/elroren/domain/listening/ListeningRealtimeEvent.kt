/*
 * Models events pushed during a realtime listening meeting; every variant carries meetingId so
 * consumers can tell which meeting it belongs to.
 */
package com.elroren.domain.listening

sealed interface ListeningRealtimeEvent {
    val meetingId: String

    data class TranscriptUpdated(
        override val meetingId: String,
        val segments: List<ListeningTranscriptSegment>,
    ) : ListeningRealtimeEvent

    data class QuotaExhausted(
        override val meetingId: String,
    ) : ListeningRealtimeEvent
}
