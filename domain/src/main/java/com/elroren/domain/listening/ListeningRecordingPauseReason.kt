/*
 * Lists the three reasons a listening recording can be paused.
 */
package com.elroren.domain.listening

enum class ListeningRecordingPauseReason {
    FreeQuotaExhausted,
    MeetingLimitReached,
    OfflineLimitReached
}
