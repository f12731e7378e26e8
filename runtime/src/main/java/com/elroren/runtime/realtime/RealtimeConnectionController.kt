/*
 * Drives a single realtime connection as a state machine. It launches the injected connect
 * function for a numbered attempt and races it against a timeout, and on failure it schedules a
 * jittered retry from RealtimeBackoffPolicy. Every public suspend method takes the mutex, and
 * helpers ending in Locked expect it to be held already, so availability, attempt ids, jobs and
 * the published state change together. Outcomes arrive by attempt id through reportConnected and
 * reportDisconnected, and reports for an attempt that is no longer current are ignored.
 * Availability and account changes start or pause work, while stop is final.
 */
package com.elroren.runtime.realtime

import com.elroren.runtime.time.RuntimeClock
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Builds the request id used in connect errors and reconnect telemetry; attempt 7 gives
 * realtime-connect-7.
 */
internal fun realtimeConnectionRequestId(attemptId: Long): String = "realtime-connect-$attemptId"

/**
 * Saturates instead of wrapping for a non-negative other: Long.MAX_VALUE - 10 plus 100 yields
 * Long.MAX_VALUE.
 */
internal fun Long.saturatedPlus(other: Long): Long =
    if (this > Long.MAX_VALUE - other) Long.MAX_VALUE else this + other

class RealtimeConnectionController(
    scope: CoroutineScope,
    private val clock: RuntimeClock,
    private val random: () -> Double,
    private val backoffPolicy: RealtimeBackoffPolicy,
    private val telemetry: RealtimeTelemetry = NoopRealtimeTelemetry,
    private val connectionAttemptTimeoutMillis: Long = DEFAULT_CONNECTION_ATTEMPT_TIMEOUT_MILLIS,
    private val connect: suspend (attemptId: Long) -> Unit
) {
    /**
     * Child of the caller's job, so stop can cancel all controller work through ownerJob, while a
     * failing child does not cancel its siblings.
     */
    private val ownerJob = SupervisorJob(scope.coroutineContext[Job])
    private val controllerScope = CoroutineScope(scope.coroutineContext + ownerJob)
    private val mutex = Mutex()
    private var availability = RealtimeRecoveryAvailability()
    private val mutableState = MutableStateFlow<RealtimeConnectionState>(
        RealtimeConnectionState.WaitingForAvailability(availability)
    )
    val state: StateFlow<RealtimeConnectionState> = mutableState.asStateFlow()

    /**
     * currentAttemptId is non-null while an attempt is in flight or connected, and every outcome
     * report is matched against it.
     */
    private var nextAttemptId = 0L
    private var currentAttemptId: Long? = null
    private var consecutiveFailures = 0
    /**
     * Advanced whenever retry work is started, cancelled or superseded; a retry job acts only if
     * the value it captured is still current.
     */
    private var retryGeneration = 0L
    private var stopped = false
    private var attemptJob: Job? = null
    private var attemptTimeoutJob: Job? = null
    private var retryJob: Job? = null

    init {
        require(connectionAttemptTimeoutMillis > 0L) {
            "connectionAttemptTimeoutMillis must be positive"
        }
    }

    /**
     * Connected and Connecting only take in the new availability; other states drop pending work
     * if connecting is not allowed, or otherwise start an attempt when nothing is in flight or
     * scheduled.
     */
    suspend fun updateAvailability(next: RealtimeRecoveryAvailability) {
        mutex.withLock {
            if (stopped) return
            availability = next
            val currentState = mutableState.value
            when (currentState) {
                is RealtimeConnectionState.Connected -> {
                    mutableState.value = currentState.copy(availability = next)
                }
                is RealtimeConnectionState.Connecting -> {
                    mutableState.value = currentState.copy(availability = next)
                }
                else -> {
                    if (!next.canAttemptConnection) {
                        invalidatePendingWorkLocked()
                        mutableState.value = RealtimeConnectionState.WaitingForAvailability(next)
                    } else if (currentAttemptId == null && retryJob == null) {
                        startAttemptLocked()
                    }
                }
            }
        }
    }

    /**
     * Treats an account change as a fresh start: the old attempt is discarded with an
     * AccountSession close event, and the failure count is reset so the next attempt is not marked
     * as a reconnect.
     */
    suspend fun updateAccountSession(next: RealtimeRecoveryAvailability) {
        mutex.withLock {
            if (stopped) return
            // Read before invalidation clears currentAttemptId, so the close event names the
            // discarded attempt.
            val previousAttemptId = currentAttemptId
            availability = next
            invalidatePendingWorkLocked()
            consecutiveFailures = 0
            mutableState.value = RealtimeConnectionState.WaitingForAvailability(next)
            previousAttemptId?.let { attemptId ->
                telemetry.recordSafely(
                    RealtimeTelemetryEvent.Closed(
                        connectionAttemptId = attemptId,
                        trigger = RealtimeCloseTrigger.AccountSession
                    )
                )
            }
            if (next.canAttemptConnection) {
                startAttemptLocked()
            }
        }
    }

    /**
     * The id check stops a late success from a superseded attempt from marking the controller
     * connected.
     */
    suspend fun reportConnected(attemptId: Long) {
        mutex.withLock {
            if (stopped || currentAttemptId != attemptId) return
            attemptTimeoutJob?.cancel()
            attemptTimeoutJob = null
            retryJob?.cancel()
            retryJob = null
            retryGeneration += 1L
            consecutiveFailures = 0
            mutableState.value = RealtimeConnectionState.Connected(
                attemptId = attemptId,
                connectedAtMillis = clock.nowMillis(),
                availability = availability
            )
            telemetry.recordSafely(RealtimeTelemetryEvent.Connected(attemptId))
        }
    }

    suspend fun reportDisconnected(attemptId: Long, reason: String) {
        // Read before locking so the connect or timeout coroutine reporting its own failure is not
        // cancelled by this call.
        val callerJob = coroutineContext[Job]
        mutex.withLock {
            if (stopped || currentAttemptId != attemptId) return
            telemetry.recordSafely(
                RealtimeTelemetryEvent.Error(
                    connectionAttemptId = attemptId,
                    operation = RealtimeOperation.Connect,
                    failureKind = realtimeFailureKind(reason),
                    requestId = realtimeConnectionRequestId(attemptId)
                )
            )
            telemetry.recordSafely(
                RealtimeTelemetryEvent.Closed(
                    connectionAttemptId = attemptId,
                    trigger = RealtimeCloseTrigger.Transport
                )
            )
            // Cancelling the other job ends the race between connect and timeout; the later report
            // then fails the id check.
            if (attemptJob !== callerJob) attemptJob?.cancel()
            if (attemptTimeoutJob !== callerJob) attemptTimeoutJob?.cancel()
            attemptJob = null
            attemptTimeoutJob = null
            currentAttemptId = null

            // Without availability the controller waits instead of retrying, and
            // consecutiveFailures stays unchanged.
            if (!availability.canAttemptConnection) {
                mutableState.value = RealtimeConnectionState.WaitingForAvailability(availability)
                return
            }

            // Saturates so the count stays positive, which delayMillis requires.
            consecutiveFailures =
                if (consecutiveFailures != Int.MAX_VALUE) consecutiveFailures + 1 else Int.MAX_VALUE
            scheduleRetryLocked(attemptId, reason)
        }
    }

    /**
     * Idempotent and final. Every public suspend method returns early afterwards, and the Closed
     * event carries a null id when no attempt was current.
     */
    suspend fun stop() {
        mutex.withLock {
            if (stopped) return
            val closingAttemptId = currentAttemptId
            stopped = true
            invalidatePendingWorkLocked()
            mutableState.value = RealtimeConnectionState.Stopped(availability)
            telemetry.recordSafely(
                RealtimeTelemetryEvent.Closed(
                    connectionAttemptId = closingAttemptId,
                    trigger = RealtimeCloseTrigger.Lifecycle
                )
            )
            ownerJob.cancel()
        }
    }

    /**
     * Replaces any scheduled retry with a new attempt; isReconnect stays true until a connection
     * or account change resets the failures.
     */
    private fun startAttemptLocked() {
        retryJob?.cancel()
        retryJob = null
        retryGeneration += 1L
        // Attempt ids wrap back to 1 after Long.MAX_VALUE.
        val attemptId = if (nextAttemptId != Long.MAX_VALUE) nextAttemptId + 1L else 1L
        nextAttemptId = attemptId
        currentAttemptId = attemptId
        mutableState.value = RealtimeConnectionState.Connecting(
            attemptId = attemptId,
            consecutiveFailures = consecutiveFailures,
            availability = availability
        )
        telemetry.recordSafely(
            RealtimeTelemetryEvent.ConnectionAttempt(
                connectionAttemptId = attemptId,
                isReconnect = consecutiveFailures > 0
            )
        )
        // Both jobs are lazy and are stored before either starts, so both references exist before
        // either coroutine runs.
        val job = controllerScope.launch(start = CoroutineStart.LAZY) {
            try {
                connect(attemptId)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                reportDisconnected(
                    attemptId,
                    error.message ?: "connection attempt failed"
                )
            }
        }
        attemptJob = job
        val timeoutJob = controllerScope.launch(start = CoroutineStart.LAZY) {
            // Fires only if the attempt neither connected nor failed in time, because those paths
            // cancel it.
            clock.delay(connectionAttemptTimeoutMillis)
            reportDisconnected(
                attemptId,
                "connection attempt timed out after ${connectionAttemptTimeoutMillis}ms"
            )
        }
        attemptTimeoutJob = timeoutJob
        job.start()
        timeoutJob.start()
    }

    /**
     * Runs after consecutiveFailures has been incremented, and publishes RetryScheduled with the
     * backoff delay for that count.
     */
    private fun scheduleRetryLocked(
        previousAttemptId: Long,
        reason: String
    ) {
        val failureCount = consecutiveFailures
        val delayMillis = backoffPolicy.delayMillis(
            consecutiveFailures = failureCount,
            randomValue = random()
        )
        // Keeps retryAtMillis from wrapping when the clock or the delay is near Long.MAX_VALUE.
        val nextRetryAtMillis = clock.nowMillis().saturatedPlus(delayMillis)
        retryGeneration += 1L
        val generation = retryGeneration
        mutableState.value = RealtimeConnectionState.RetryScheduled(
            previousAttemptId = previousAttemptId,
            consecutiveFailures = failureCount,
            delayMillis = delayMillis,
            retryAtMillis = nextRetryAtMillis,
            reason = reason,
            availability = availability
        )
        telemetry.recordSafely(
            RealtimeTelemetryEvent.ReconnectScheduled(
                connectionAttemptId = previousAttemptId,
                consecutiveFailures = failureCount,
                delayMillis = delayMillis,
                failureKind = realtimeFailureKind(reason),
                requestId = realtimeConnectionRequestId(previousAttemptId)
            )
        )
        val job = controllerScope.launch(start = CoroutineStart.LAZY) {
            clock.delay(delayMillis)
            mutex.withLock {
                // Stop, a newer generation, lost availability or an attempt already in flight
                // during the delay each cancel this retry.
                if (!stopped &&
                    retryGeneration == generation &&
                    availability.canAttemptConnection &&
                    currentAttemptId == null
                ) {
                    // Cleared first because startAttemptLocked cancels retryJob, which would
                    // otherwise be this running job.
                    retryJob = null
                    startAttemptLocked()
                }
            }
        }
        retryJob = job
        job.start()
    }

    /**
     * Clears the current attempt so late reports are ignored, then cancels every job. It publishes
     * no state, and each caller sets one afterwards.
     */
    private fun invalidatePendingWorkLocked() {
        retryGeneration += 1L
        currentAttemptId = null
        attemptJob?.cancel()
        attemptTimeoutJob?.cancel()
        retryJob?.cancel()
        attemptJob = null
        attemptTimeoutJob = null
        retryJob = null
    }

    companion object {
        const val DEFAULT_CONNECTION_ATTEMPT_TIMEOUT_MILLIS: Long = 30_000L
    }
}
