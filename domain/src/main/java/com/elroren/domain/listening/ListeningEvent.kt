/*
 * Defines the closed set of events that drive a listening session, covering start, recording,
 * pause, stop, upload, post-processing and recovery. Events are layered by marker interfaces:
 * Owned events carry a sessionId, OperationOwned adds an operationId, and operation-bearing events
 * split into BeginsOperation requests and OperationResult outcomes. StartRequested, the three
 * recovery-found events and Reset sit outside Owned and carry no such session reference. Because
 * the hierarchy is sealed, a when over ListeningEvent can be exhaustive without an else branch.
 */
package com.elroren.domain.listening

sealed interface ListeningEvent {
    /**
     * Is not Owned, yet supplies its own sessionId and operationId alongside the owning account
     * key, a generation number and the start time.
     */
    data class StartRequested(
        val request: ListeningStartRequest,
        val ownerAccountKey: String,
        val generation: Long,
        val sessionId: String,
        val operationId: Long,
        val startedAtMillis: Long,
    ) : ListeningEvent

    /**
     * Common parent of every event bound to a sessionId; events that need no operation id, such as
     * RealtimeLost or ElapsedUpdated, implement it directly.
     */
    sealed interface Owned : ListeningEvent {
        val sessionId: String
    }

    /**
     * Adds an operationId, so an event names one operation within a session and not just the
     * session.
     */
    sealed interface OperationOwned : Owned {
        val operationId: Long
    }

    /**
     * Marker for the six request events: realtime reconnect, pause, resume, stop, preflight retry
     * and processing retry.
     */
    sealed interface BeginsOperation : OperationOwned

    /**
     * Marker for outcome events; each carries the operationId of the operation it reports on.
     */
    sealed interface OperationResult : OperationOwned

    data class PreflightPassed(
        override val sessionId: String,
        override val operationId: Long,
        val networkMode: ListeningNetworkMode,
        val localRecordingReason: ListeningLocalRecordingReason? = null,
    ) : OperationResult

    /**
     * As in PreflightPassed, localRecordingReason defaults to null and can be omitted, but
     * meetingId has no default and must be passed, even as null.
     */
    data class RecordingActivated(
        override val sessionId: String,
        override val operationId: Long,
        val networkMode: ListeningNetworkMode,
        val meetingId: String?,
        val recording: ListeningRecordingSnapshot,
        val localRecordingReason: ListeningLocalRecordingReason? = null,
    ) : OperationResult

    /**
     * Has no operationId, unlike RealtimeReconnectRequested and RealtimeReconnectFailed, which do.
     */
    data class RealtimeLost(
        override val sessionId: String,
    ) : Owned

    data class RealtimeReconnectRequested(
        override val sessionId: String,
        override val operationId: Long,
    ) : BeginsOperation

    data class RealtimeReconnectFailed(
        override val sessionId: String,
        override val operationId: Long,
        val reason: ListeningLocalRecordingReason,
    ) : OperationResult

    data class PauseRequested(
        override val sessionId: String,
        override val operationId: Long,
    ) : BeginsOperation

    data class PauseSucceeded(
        override val sessionId: String,
        override val operationId: Long,
        val recording: ListeningRecordingSnapshot,
    ) : OperationResult

    data class ResumeRequested(
        override val sessionId: String,
        override val operationId: Long,
    ) : BeginsOperation

    data class StopRequested(
        override val sessionId: String,
        override val operationId: Long,
    ) : BeginsOperation

    data class RecordingStopped(
        override val sessionId: String,
        override val operationId: Long,
        val recording: ListeningRecordingSnapshot,
        val requiresUpload: Boolean,
    ) : OperationResult

    /**
     * Both extra fields default to null, so StopMeetingSucceeded(sessionId, operationId) is valid;
     * PendingUploadDeferred and ProcessingCompleted instead require endedAtMillis.
     */
    data class StopMeetingSucceeded(
        override val sessionId: String,
        override val operationId: Long,
        val meetingId: String? = null,
        val endedAtMillis: Long? = null,
    ) : OperationResult

    data class PendingUploadDeferred(
        override val sessionId: String,
        override val operationId: Long,
        val endedAtMillis: Long,
    ) : OperationResult

    data class RetryPreflight(
        override val sessionId: String,
        override val operationId: Long,
    ) : BeginsOperation

    data class AgentResolved(
        override val sessionId: String,
        val agent: ListeningAgent,
    ) : Owned

    data class VoiceprintRequired(
        override val sessionId: String,
        override val operationId: Long,
    ) : OperationResult

    data class PermissionBlocked(
        override val sessionId: String,
        override val operationId: Long,
    ) : OperationResult

    data class ElapsedUpdated(
        override val sessionId: String,
        val elapsedMillis: Long,
    ) : Owned

    /**
     * Owned rather than OperationOwned, so it carries no operationId; message and recording are
     * both optional and default to null.
     */
    data class QuotaExhausted(
        override val sessionId: String,
        val message: String? = null,
        val recording: ListeningRecordingSnapshot? = null,
    ) : Owned

    data class OperationFailed(
        override val sessionId: String,
        override val operationId: Long,
        val failure: ListeningFailure,
    ) : OperationResult

    /**
     * recording is nullable with no default, so every caller must state explicitly whether a
     * snapshot exists.
     */
    data class AccountBoundarySuspended(
        override val sessionId: String,
        val recording: ListeningRecordingSnapshot?,
    ) : Owned

    data class CommerceRevalidated(
        override val sessionId: String,
    ) : Owned

    /**
     * Carries a recovery snapshot and operationId but no sessionId field;
     * PendingUploadRecoveryFound and PostProcessingRecoveryFound have the same shape and differ
     * only by type.
     */
    data class RecoveryFound(
        val snapshot: ListeningRecoverySnapshot,
        val operationId: Long,
    ) : ListeningEvent

    /**
     * An operation result whose meetingId and recording are both nullable and must be passed
     * explicitly.
     */
    data class RecoveryReconciled(
        override val sessionId: String,
        override val operationId: Long,
        val meetingId: String?,
        val recording: ListeningRecordingSnapshot?,
    ) : OperationResult

    data class PendingUploadRecoveryFound(
        val snapshot: ListeningRecoverySnapshot,
        val operationId: Long,
    ) : ListeningEvent

    data class PostProcessingRecoveryFound(
        val snapshot: ListeningRecoverySnapshot,
        val operationId: Long,
    ) : ListeningEvent

    data class ProcessingRetryRequested(
        override val sessionId: String,
        override val operationId: Long,
    ) : BeginsOperation

    data class ProcessingCompleted(
        override val sessionId: String,
        override val operationId: Long,
        val endedAtMillis: Long,
    ) : OperationResult

    data class ProcessingFailed(
        override val sessionId: String,
        override val operationId: Long,
        val failure: ListeningFailure,
    ) : OperationResult

    /**
     * A data object with no fields, so there is one Reset instance and every Reset compares equal.
     */
    data object Reset : ListeningEvent
}
