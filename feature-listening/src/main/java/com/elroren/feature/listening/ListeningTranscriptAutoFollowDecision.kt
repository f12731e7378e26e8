/*
 * Two outcomes of the transcript auto-follow decision: keep following, or pause and schedule a
 * return.
 */
package com.elroren.feature.listening

internal enum class ListeningTranscriptAutoFollowDecision {
    Follow,
    PauseAndScheduleReturn,
}
