/*
 * Lists the three reasons that a CozeListeningPauseProtection can carry.
 */
package com.elroren.runtime.listening

enum class CozeListeningPauseReason {
    FreeQuotaExhausted,
    MeetingLimitReached,
    OfflineLimitReached,
}
