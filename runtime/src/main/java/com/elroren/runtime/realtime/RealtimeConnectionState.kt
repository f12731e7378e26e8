/*
 * Defines the closed set of states a recovery loop can publish; since the interface is sealed, a
 * when over it can cover every case without an else branch.
 */
package com.elroren.runtime.realtime

/**
 * Snapshot of the active managed realtime recovery loop.
 */
sealed interface RealtimeConnectionState {
    /**
     * Every state carries availability, so it can be read without matching on the subtype first.
     */
    val availability: RealtimeRecoveryAvailability

    data class Stopped(
        override val availability: RealtimeRecoveryAvailability
    ) : RealtimeConnectionState

    data class WaitingForAvailability(
        override val availability: RealtimeRecoveryAvailability
    ) : RealtimeConnectionState

    data class Connecting(
        val attemptId: Long,
        val consecutiveFailures: Int,
        override val availability: RealtimeRecoveryAvailability
    ) : RealtimeConnectionState

    data class Connected(
        val attemptId: Long,
        val connectedAtMillis: Long,
        override val availability: RealtimeRecoveryAvailability
    ) : RealtimeConnectionState

    /**
     * Only this state carries a reason string, beside both a relative delay and an absolute retry
     * time.
     */
    data class RetryScheduled(
        val previousAttemptId: Long,
        val consecutiveFailures: Int,
        val delayMillis: Long,
        val retryAtMillis: Long,
        val reason: String,
        override val availability: RealtimeRecoveryAvailability
    ) : RealtimeConnectionState
}
