/*
 * Records one listening recording's state: its identity fields, optional meeting, local audio
 * file, size, duration, and recording and finalized flags.
 */
package com.elroren.runtime.listening

data class CozeListeningRecordingSnapshot(
    val ownerAccountKey: String,
    val sessionId: String,
    val recordingId: String,
    val generation: Long,
    val meetingId: String?,
    val localAudioPath: String,
    val audioBytes: Long,
    val durationMillis: Long,
    val isRecording: Boolean,
    val isFinalized: Boolean,
) {
    val identity: CozeListeningRecordingIdentity
        get() = CozeListeningRecordingIdentity(
            ownerAccountKey = ownerAccountKey,
            sessionId = sessionId,
            recordingId = recordingId,
            generation = generation,
        )

    init {
        // Touching identity runs its constructor, so any checks there fail when the snapshot is
        // built.
        identity
        require(audioBytes >= 0L) { "audioBytes 不能为负数" }
        require(durationMillis >= 0L) { "durationMillis 不能为负数" }
    }
}
