/*
 * Pairs a pause reason with a deadline timestamp in milliseconds.
 */
package com.elroren.domain.listening

data class ListeningRecordingPauseProtection(
    val deadlineAtMillis: Long,
    val reason: ListeningRecordingPauseReason,
)
