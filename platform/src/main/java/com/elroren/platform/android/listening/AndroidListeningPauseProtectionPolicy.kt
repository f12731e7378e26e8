/*
 * Pauses only while recording and when id, deadline and generation all match the expected ones,
 * the deadline is positive and reached; deadline 1000 gives false at 999, true at 1000.
 */
package com.elroren.platform.android.listening

internal object AndroidListeningPauseProtectionPolicy {
    fun shouldPause(
        isRecording: Boolean,
        activeRecordingId: String,
        activeDeadlineAtMillis: Long?,
        activeGeneration: Long,
        expectedRecordingId: String,
        expectedDeadlineAtMillis: Long,
        expectedGeneration: Long,
        nowMillis: Long
    ): Boolean {
        return isRecording &&
            activeRecordingId == expectedRecordingId &&
            activeDeadlineAtMillis == expectedDeadlineAtMillis &&
            activeGeneration == expectedGeneration &&
            expectedDeadlineAtMillis > 0L &&
            nowMillis >= expectedDeadlineAtMillis
    }
}
