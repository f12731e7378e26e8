/*
 * Wraps a raw realtime gateway so that a RealtimeConnectionController decides when to connect,
 * based on app recovery state, account-session availability and the transport's own connection
 * callbacks. start and ensureConnected mark a connection as wanted and push the current
 * availability to the controller. The controller's connect lambda starts the transport under the
 * lifecycle lock and records which attempt and source generation belong together. Transport
 * callbacks reach the controller through applyConnectionEvent only when they match that record.
 * updateAccountSession closes the session, retires it on the transport and then reopens it, and
 * destroy stops the controller before destroying the delegate.
 */
package com.elroren.runtime.realtime

import com.elroren.runtime.CozeRuntimeException
import com.elroren.runtime.appstate.CozeAppRecoveryState
import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.time.CoroutineRuntimeClock
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Decorator that gives a raw transport a consumer-owned recovery lifecycle.
 *
 * Destroy is terminal and idempotent.
 */
class ManagedRealtimeGateway(
    private val delegate: RealtimeGateway,
    recoveryState: StateFlow<CozeAppRecoveryState>,
    isAccountAvailable: () -> Boolean,
    scope: CoroutineScope,
    currentTimeMillis: () -> Long,
    delay: suspend (Long) -> Unit,
    random: () -> Double,
    backoffPolicy: RealtimeBackoffPolicy,
    private val telemetry: RealtimeTelemetry = NoopRealtimeTelemetry,
    connectionAttemptTimeoutMillis: Long = 30_000L,
) : RealtimeGateway, RealtimeGatewayAccountSessionBinding {
    /**
     * Links a controller attempt id to the transport source generation it started, so later
     * callbacks can be matched against both.
     */
    data class ExpectedConnection(
        val attemptId: Long,
        val sourceGeneration: Long,
    )

    /**
     * Construction throws IllegalArgumentException when the delegate exposes no connection source.
     */
    private val connectionSource = requireNotNull(delegate.connectionEvents) {
        "Managed realtime gateway requires authoritative connection callbacks"
    }
    /**
     * The delegate must also implement RealtimeGatewayAccountSessionTransport, or construction
     * throws.
     */
    private val accountSessionTransport = requireNotNull(delegate as? RealtimeGatewayAccountSessionTransport) {
        "Managed realtime gateway requires account-session retirement"
    }
    /**
     * ownerJob has no parent, so it replaces the caller's Job in ownerScope; the completion hook
     * in init links the two lifetimes instead.
     */
    private val ownerJob = SupervisorJob()
    private val ownerScope = CoroutineScope(scope.coroutineContext + ownerJob)
    /**
     * Stays false until start or ensureConnected, and until then recovery updates are only cached.
     */
    private val connectionRequested = MutableStateFlow(false)
    private val destroyed = MutableStateFlow(false)
    /**
     * Holds what the caller last asked for, while accountSessionAvailable holds what is usable now
     * and drops to false while a session is being retired.
     */
    private val accountSessionRequested = MutableStateFlow(isAccountAvailable())
    private val accountSessionAvailable = MutableStateFlow(accountSessionRequested.value)
    /**
     * Written by the recovery collector and read whenever availability is rebuilt.
     */
    private var latestRecoveryState = recoveryState.value
    /**
     * Null when no attempt has started the transport, or after an account update has invalidated
     * the current generation.
     */
    private val expectedConnection = MutableStateFlow<ExpectedConnection?>(null)
    private val accountSessionUpdateMutex = Mutex()
    private val delegateLifecycleMutex = Mutex()
    private val sendRequestMutex = Mutex()
    /**
     * Guarded by sendRequestMutex.
     */
    private var sendRequestSequence = 0L
    internal val controller = RealtimeConnectionController(
        scope = ownerScope,
        clock = CoroutineRuntimeClock(currentTimeMillis, delay),
        random = random,
        backoffPolicy = backoffPolicy,
        telemetry = telemetry,
        connectionAttemptTimeoutMillis = connectionAttemptTimeoutMillis,
        connect = { attemptId ->
            // Serialize concurrent transport starts so their generations cannot reverse.
            delegateLifecycleMutex.withLock {
                // If the gateway is destroyed or the session is closed, nothing starts and
                // expectedConnection stays unset, so this attempt ignores every later event.
                if (!destroyed.value && accountSessionAvailable.value) {
                    // Remember which source generation belongs to this attempt.
                    connectionSource.initiateConnection { sourceGeneration ->
                        expectedConnection.value = ExpectedConnection(attemptId, sourceGeneration)
                    }
                }
            }
        },
    )

    /**
     * Forwards transport connection events to the controller on the owner scope.
     */
    private val connectionListener = RealtimeGatewayConnectionListener { event ->
        ownerScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // UNDISPATCHED runs the event on the callback thread until its first suspension, which
            // keeps the order of events from one thread.
            applyConnectionEvent(event)
        }
    }
    /**
     * Every inbound message on any service is recorded as succeeded, tagged with the current
     * attempt.
     */
    private val messageTelemetryListener = RealtimeEventListener { event ->
        telemetry.recordSafely(
            RealtimeTelemetryEvent.Message(
                connectionAttemptId = currentAttemptId(),
                direction = RealtimeMessageDirection.Inbound,
                serviceId = event.serviceId,
                succeeded = true,
            ),
        )
    }
    /**
     * Lets destroy detach from the caller scope's Job.
     */
    private var parentCompletionHandle: DisposableHandle? = null

    init {
        // Attached before the recovery collector starts, so events from a connect started by that
        // collector are not missed.
        connectionSource.addConnectionListener(connectionListener)
        // Failing to attach inbound message telemetry is ignored.
        runCatching { delegate.addListener(-1, messageTelemetryListener) }
        // A StateFlow delivers its current value at once, so the cached state is refreshed
        // immediately.
        ownerScope.launch(start = CoroutineStart.UNDISPATCHED) {
            recoveryState.collect { state ->
                latestRecoveryState = state
                // Availability is forwarded only after a connection has been requested.
                if (connectionRequested.value) {
                    controller.updateAvailability(state.toAvailability())
                }
            }
        }
        // When the caller's scope has no Job, only an explicit destroy call ends the gateway.
        parentCompletionHandle = scope.coroutineContext[Job]?.invokeOnCompletion { destroy() }
    }

    override val connectionEvents: RealtimeGatewayConnectionSource
        get() = connectionSource

    /**
     * Reports the controller's view, not the delegate's.
     */
    override val connectionState: StateFlow<RealtimeConnectionState>
        get() = controller.state

    override fun start() {
        requestConnection()
    }

    override fun ensureConnected() {
        requestConnection()
    }

    /**
     * Closes the session, retires it on the transport and reopens it only when it is still
     * requested afterwards.
     */
    override suspend fun updateAccountSession(isAccountAvailable: Boolean) {
        if (destroyed.value) return
        accountSessionRequested.value = isAccountAvailable
        // Any credential update first blocks socket startup and old-generation acceptance.
        accountSessionAvailable.value = false
        // Drops the generation record so callbacks from the old socket can no longer reach the
        // controller.
        expectedConnection.value = null
        // Runs before taking the lock, so the controller sees isAccountAvailable false even while
        // another update holds the lock.
        controller.updateAccountSession(latestRecoveryState.toAvailability())
        // Serializes overlapping updates; the closing steps repeat here because an earlier holder
        // may have reopened the session in the meantime.
        accountSessionUpdateMutex.withLock {
            if (destroyed.value) return
            accountSessionAvailable.value = false
            expectedConnection.value = null
            controller.updateAccountSession(latestRecoveryState.toAvailability())
            delegateLifecycleMutex.withLock {
                // The lifecycle lock keeps retirement from interleaving with a transport start in
                // connect.
                if (!destroyed.value) accountSessionTransport.retireAccountSession()
            }
            // Reads the request after retiring, so the latest call wins: if a true call is still
            // retiring when a false call arrives, the true call finds the request false and leaves
            // the session closed.
            if (!destroyed.value && accountSessionRequested.value) {
                accountSessionAvailable.value = true
                controller.updateAccountSession(latestRecoveryState.toAvailability())
            }
        }
    }

    override suspend fun send(serviceId: Int, payload: String, payloadType: String): Result<Unit> {
        val requestId = nextSendRequestId()
        // A closed session yields a failure Result instead of a thrown exception, and the delegate
        // is not called.
        val result: Result<Unit> = if (!accountSessionAvailable.value) {
            Result.failure(accountSessionUnavailableException(requestId))
        } else {
            try {
                delegate.send(serviceId, payload, payloadType)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A thrown exception records only an Error event and then propagates, with no
                // Message event.
                val metadata = realtimeErrorMetadata(e, requestId)
                telemetry.recordSafely(
                    RealtimeTelemetryEvent.Error(
                        currentAttemptId(),
                        RealtimeOperation.Send,
                        metadata.category.toRealtimeFailureKind(),
                        metadata.platformCode,
                        metadata.requestId,
                    ),
                )
                throw e
            }
        }
        // Returned results, whether successful or failed, record a Message event.
        telemetry.recordSafely(
            RealtimeTelemetryEvent.Message(
                connectionAttemptId = currentAttemptId(),
                direction = RealtimeMessageDirection.Outbound,
                serviceId = serviceId,
                succeeded = result.isSuccess,
                requestId = requestId,
            ),
        )
        // A failed result also records an Error event with the same request id.
        result.exceptionOrNull()?.let { error ->
            val metadata = realtimeErrorMetadata(error, requestId)
            telemetry.recordSafely(
                RealtimeTelemetryEvent.Error(
                    currentAttemptId(),
                    RealtimeOperation.Send,
                    metadata.category.toRealtimeFailureKind(),
                    metadata.platformCode,
                    metadata.requestId,
                ),
            )
        }
        return result
    }

    override fun addListener(serviceId: Int, listener: RealtimeEventListener) {
        delegate.addListener(serviceId, listener)
    }

    override fun removeListener(serviceId: Int, listener: RealtimeEventListener) {
        delegate.removeListener(serviceId, listener)
    }

    override fun destroy() {
        // Only the first call gets past this point; later calls return at once.
        if (!destroyed.compareAndSet(false, true)) return
        parentCompletionHandle?.dispose()
        parentCompletionHandle = null
        // No new transport callbacks are forwarded after this.
        connectionSource.removeConnectionListener(connectionListener)
        runCatching { delegate.removeListener(-1, messageTelemetryListener) }
        // Stop the controller first, then destroy the delegate under the lifecycle lock.
        ownerScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Stopping first prevents a fresh connect from racing with delegate.destroy.
            controller.stop()
            delegateLifecycleMutex.withLock {
                // The lock waits for any transport start or retirement still in progress.
                delegate.destroy()
            }
            // Cancels the recovery collector and any pending event handlers.
            ownerJob.cancel()
        }
    }

    /**
     * A scheduled retry reports its previous attempt, so telemetry stays tied to the last real
     * connection.
     */
    private fun currentAttemptId(): Long? = when (val current = controller.state.value) {
        is RealtimeConnectionState.Connecting -> current.attemptId
        is RealtimeConnectionState.Connected -> current.attemptId
        is RealtimeConnectionState.RetryScheduled -> current.previousAttemptId
        is RealtimeConnectionState.Stopped,
        is RealtimeConnectionState.WaitingForAvailability,
        -> null
    }

    /**
     * Hands out sequential send request ids, wrapping back to 1 after [Long.MAX_VALUE].
     */
    private suspend fun nextSendRequestId(): String = sendRequestMutex.withLock {
        // The first id is "realtime-send-1", and after Long.MAX_VALUE the sequence wraps back to
        // 1, skipping 0.
        sendRequestSequence =
            if (sendRequestSequence == Long.MAX_VALUE) 1 else sendRequestSequence + 1
        "realtime-send-$sendRequestSequence"
    }

    private fun requestConnection() {
        if (destroyed.value) return
        connectionRequested.value = true
        // Availability is pushed at once, so the controller does not wait for the next recovery
        // change.
        ownerScope.launch(start = CoroutineStart.UNDISPATCHED) {
            controller.updateAvailability(latestRecoveryState.toAvailability())
        }
    }

    internal suspend fun applyConnectionEvent(event: RealtimeGatewayConnectionEvent) {
        // Events are ignored unless the controller is Connecting or Connected.
        val activeAttemptId = when (val current = controller.state.value) {
            is RealtimeConnectionState.Connecting -> current.attemptId
            is RealtimeConnectionState.Connected -> current.attemptId
            else -> return
        }
        // Nothing is acted on when no transport start was recorded for the current attempt.
        val expected = expectedConnection.value ?: return
        // A missed callback or stale attempt must not revive/tear down a superseded source.
        if (expected.attemptId != activeAttemptId ||
            expected.sourceGeneration != event.sourceGeneration
        ) return
        when (event) {
            is RealtimeGatewayConnectionEvent.Connected ->
                controller.reportConnected(activeAttemptId)

            is RealtimeGatewayConnectionEvent.Disconnected ->
                controller.reportDisconnected(
                    activeAttemptId,
                    event.reason.ifBlank { "realtime transport disconnected" },
                )
        }
    }

    /**
     * An inactive host reports both foreground and network as false; account availability comes
     * from the gateway's own flag, not from the recovery state.
     */
    private fun CozeAppRecoveryState.toAvailability(): RealtimeRecoveryAvailability =
        RealtimeRecoveryAvailability(
            isForeground = isHostActive && isForeground,
            isNetworkAvailable = isHostActive && isNetworkAvailable,
            isAccountAvailable = accountSessionAvailable.value,
        )

    /**
     * Carries the send request id so the failure can be matched to its telemetry.
     */
    private fun accountSessionUnavailableException(requestId: String): CozeRuntimeException =
        CozeRuntimeException(
            code = "REALTIME_ACCOUNT_UNAVAILABLE",
            message = "Realtime account session is unavailable",
            category = RuntimeErrorCategory.Unavailable,
            requestId = requestId,
        )
}
