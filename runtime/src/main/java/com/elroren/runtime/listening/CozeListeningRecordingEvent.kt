/*
 * Lists the state changes a recording service broadcasts over a Flow. Each variant carries the
 * identity of its recording, so collectors can check that an event belongs to the recording they
 * hold.
 */
package com.elroren.runtime.listening

/**
 * 录音服务通过 Flow 广播的状态变化。
 */
sealed interface CozeListeningRecordingEvent {
    val identity: CozeListeningRecordingIdentity

    data class Progress(
        override val identity: CozeListeningRecordingIdentity,
        val durationMillis: Long,
        val volumeLevel: Float,
    ) : CozeListeningRecordingEvent

    data class PauseStateRequested(
        override val identity: CozeListeningRecordingIdentity,
        val paused: Boolean,
    ) : CozeListeningRecordingEvent

    /**
     * Carries the snapshot along with the pause reason and a time in milliseconds.
     */
    data class AutoPaused(
        override val identity: CozeListeningRecordingIdentity,
        val reason: CozeListeningPauseReason,
        val occurredAtMillis: Long,
        val snapshot: CozeListeningRecordingSnapshot,
    ) : CozeListeningRecordingEvent

    /**
     * The reason here is free text, unlike AutoPaused's typed reason, and error may be null.
     */
    data class Interrupted(
        override val identity: CozeListeningRecordingIdentity,
        val reason: String,
        val error: Throwable?,
    ) : CozeListeningRecordingEvent
}
