/*
 * Models events emitted by a recording, each tagged with the full identity so a receiver can
 * compare it with the current recording, including its generation. The variants cover progress
 * ticks, pause requests, automatic pauses and interruptions carrying a failure.
 */
package com.elroren.domain.listening

sealed interface ListeningRecordingEvent {
    val identity: ListeningRecordingIdentity

    data class Progress(
        override val identity: ListeningRecordingIdentity,
        val elapsedMillis: Long,
        val volumeLevel: Float,
    ) : ListeningRecordingEvent

    /**
     * paused is the target state: true means pause and false means resume.
     */
    data class PauseStateRequested(
        override val identity: ListeningRecordingIdentity,
        val paused: Boolean,
    ) : ListeningRecordingEvent

    /**
     * Bundles a snapshot of the recording with the reason and the time, in milliseconds.
     */
    data class AutoPaused(
        override val identity: ListeningRecordingIdentity,
        val reason: ListeningRecordingPauseReason,
        val occurredAtMillis: Long,
        val recording: ListeningRecordingSnapshot,
    ) : ListeningRecordingEvent

    data class Interrupted(
        override val identity: ListeningRecordingIdentity,
        val failure: ListeningFailure,
    ) : ListeningRecordingEvent
}
