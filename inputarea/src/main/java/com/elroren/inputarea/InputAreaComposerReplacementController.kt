/*
 * Decides which of several callers may replace the input area's composer: each acquire queues a
 * claim, and the oldest claim still held is made active through transitions while the others wait.
 * Callers get a lease whose release queues that claim's removal. acquire, release and dispose only
 * enqueue commands, and a coroutine started on the first command applies them in order, so claims
 * and activeClaim change only inside that loop. After each command, reconcile compares the wanted
 * claim with the active one and deactivates before it activates. Each step is reported to the
 * transition observer, and handler failures are caught so the loop keeps running.
 */
package com.elroren.inputarea

import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Acquire, release and dispose are serialized through one channel consumer on
 * InputAreaUiDispatcher. The claims list is only mutated there, and at most one claim is active.
 */
internal class InputAreaComposerReplacementController(
    private val transitions: ComposerReplacementTransitions,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L },
    private val reportError: (String, Throwable) -> Unit = { _, _ -> },
) : ComposerReplacementController {
    // Used only through nextValue, so the first claim gets id 1; the id is also sent as
    // requestGeneration in every descriptor about that claim.
    private val nextClaimId = MutableStateFlow(0L)
    private val stateRevision = MutableStateFlow(0L)
    // Kept in acquire order, which is how reconcile picks the oldest waiting claim when the active
    // one goes away.
    private val claims = mutableListOf<ComposerReplacementClaim>()
    private var activeClaim: ComposerReplacementClaim? = null
    // Stays null until the first command, so a controller that is never used starts no coroutine.
    private var commandChannel: Channel<Command>? = null
    private var disposed = false

    override fun acquire(options: ComposerReplacementOptions): ComposerReplacementLease {
        // After dispose, callers still get a lease, but releasing it does nothing and no command
        // is queued.
        if (disposed) {
            return ComposerReplacementLease {}
        }
        val claim = ComposerReplacementClaim(
            id = nextClaimId.nextValue(),
            options = options,
        )
        val entryReleased = MutableStateFlow(false)
        send(Command.Acquire(claim))
        return ComposerReplacementLease {
            // compareAndSet lets only the first call through, so releasing a lease twice queues
            // one Release.
            if (!entryReleased.compareAndSet(expect = false, update = true)) return@ComposerReplacementLease
            if (disposed) return@ComposerReplacementLease
            send(Command.Release(claim))
        }
    }

    fun dispose() {
        if (disposed) return
        disposed = true
        // With no channel, no claim was ever queued and nothing is left to deactivate.
        val channel = commandChannel ?: return
        // The channel is unbounded, so trySend fails only once the channel is closed.
        if (channel.trySend(Command.Dispose).isFailure) {
            reportTransitionError(
                IllegalStateException("Composer replacement command channel is closed."),
            )
        }
    }

    private fun send(command: Command) {
        // The first send creates the channel and its consumer; later sends reuse it.
        val channel = commandChannel ?: createActor().also { commandChannel = it }
        if (channel.trySend(command).isFailure) {
            reportTransitionError(
                IllegalStateException("Composer replacement command was rejected."),
            )
        }
    }

    private fun createActor(): Channel<Command> {
        val channel = Channel<Command>(capacity = Channel.UNLIMITED)
        val scope = CoroutineScope(
            SupervisorJob() + InputAreaUiDispatcher,
        )
        // UNDISPATCHED runs the loop on the calling thread until its first suspension, so the
        // consumer waits on the channel before createActor returns.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                for (command in channel) {
                    try {
                        handle(command)
                    } catch (error: CancellationException) {
                        // Cancellation is rethrown so that it ends the loop instead of being
                        // counted as a rejected command.
                        throw error
                    } catch (error: Throwable) {
                        // The state is unchanged on both sides because the failed command was not
                        // fully applied; the loop then goes on to the next command.
                        recordTransition(
                            event = command.eventName,
                            fromState = currentStateName(),
                            toState = currentStateName(),
                            outcome = TransitionOutcome.REJECTED_INVALID,
                            requestGeneration = command.claimId,
                        )
                        reportTransitionError(error)
                    }
                }
            } finally {
                // Runs once the channel is closed and drained, or the loop throws, so the scope
                // does not outlive its only coroutine.
                scope.cancel()
            }
        }
        return channel
    }

    private suspend fun handle(command: Command) {
        when (command) {
            is Command.Acquire -> {
                claims += command.claim
                // Recorded before reconcile, so fromState and toState show the state before the
                // new claim can take effect.
                recordTransition(
                    event = "acquire",
                    fromState = currentStateName(),
                    toState = currentStateName(),
                    outcome = TransitionOutcome.APPLIED,
                    requestGeneration = command.claim.id,
                )
                reconcile()
            }
            is Command.Release -> {
                // remove returns false when the claim is already gone, for example after Dispose
                // cleared the list, and then the release is recorded as stale.
                val removed = claims.remove(command.claim)
                recordTransition(
                    event = "release",
                    fromState = currentStateName(),
                    toState = currentStateName(),
                    outcome = if (removed) {
                        TransitionOutcome.APPLIED
                    } else {
                        TransitionOutcome.IGNORED_STALE
                    },
                    requestGeneration = command.claim.id,
                )
                reconcile()
            }
            Command.Dispose -> {
                // Read before the list is cleared; activeClaim is still set here, so the state
                // name is the one from before dispose.
                val state = currentStateName()
                claims.clear()
                recordTransition(
                    event = "dispose",
                    fromState = state,
                    toState = state,
                    outcome = TransitionOutcome.APPLIED,
                    requestGeneration = activeClaim?.id,
                )
                // With the list empty, reconcile deactivates any active claim before the channel
                // is closed.
                reconcile()
                // Closing ends the for loop once buffered commands are handled, which then cancels
                // the scope.
                commandChannel?.close()
            }
        }
    }

    private suspend fun reconcile() {
        val previous = activeClaim
        // The active claim keeps its place while it is still held; otherwise the oldest claim
        // wins. With claims [A, B] and A active, releasing A gives next = B, so A is deactivated
        // and then B is activated.
        val next = previous?.takeIf { it in claims } ?: claims.firstOrNull()
        if (previous == next) return

        if (previous != null) {
            transitions.deactivate(previous.options.rendererId)
            // Cleared between the two calls, so the deactivate record shows no active claim, and a
            // throwing activate leaves the controller idle.
            activeClaim = null
            recordTransition(
                event = "deactivate",
                fromState = ActiveState,
                toState = IdleState,
                outcome = TransitionOutcome.APPLIED,
                requestGeneration = previous.id,
            )
        }
        if (next != null) {
            transitions.activate(next.options)
            activeClaim = next
            recordTransition(
                event = "activate",
                fromState = IdleState,
                toState = ActiveState,
                outcome = TransitionOutcome.APPLIED,
                requestGeneration = next.id,
            )
        }
    }

    private fun recordTransition(
        event: String,
        fromState: String,
        toState: String,
        outcome: TransitionOutcome,
        requestGeneration: Long?,
    ) {
        try {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = MachineId,
                    machineVersion = MachineVersion,
                    actionId = null,
                    fromState = fromState,
                    event = event,
                    toState = toState,
                    outcome = outcome,
                    stateRevision = stateRevision.nextValue(),
                    requestGeneration = requestGeneration,
                    accountGeneration = accountGenerationProvider(),
                    flags = mapOf(
                        "active" to (activeClaim != null).toString(),
                        "waiting_count" to waitingCountBucket(),
                        "blocks_draft_submit" to
                            (activeClaim?.options?.blocksDraftSubmit == true).toString(),
                    ),
                ),
            )
        } catch (_: Throwable) {
            // Observer failures are ignored.
        }
    }

    private fun reportTransitionError(error: Throwable) {
        try {
            reportError("composer-replacement-transition-error", error)
        } catch (_: Throwable) {
            // Reporter failures are ignored.
        }
    }

    private fun currentStateName(): String =
        if (activeClaim == null) IdleState else ActiveState

    private fun waitingCountBucket(): String =
        when ((claims.size - if (activeClaim == null) 0 else 1).coerceAtLeast(0)) {
            0 -> "0"
            1 -> "1"
            2 -> "2"
            else -> "3_plus"
        }

    // Release carries the claim object itself, and claims.remove uses the claim's equality to find
    // it.
    private sealed interface Command {
        data class Acquire(val claim: ComposerReplacementClaim) : Command
        data class Release(val claim: ComposerReplacementClaim) : Command
        data object Dispose : Command
    }

    private val Command.eventName: String
        get() = when (this) {
            is Command.Acquire -> "acquire"
            is Command.Release -> "release"
            Command.Dispose -> "dispose"
        }

    private val Command.claimId: Long?
        get() = when (this) {
            is Command.Acquire -> claim.id
            is Command.Release -> claim.id
            // Read when the failure is recorded, so it names the claim that was active at that
            // moment.
            Command.Dispose -> activeClaim?.id
        }

    // These constants identify this state machine and its state names in every
    // TransitionDescriptor.
    private companion object {
        const val IdleState = "idle"
        const val ActiveState = "active"
        const val MachineId = "input_area_composer_replacement"
        const val MachineVersion = 1
    }
}

/**
 * Counts up by one and returns the new value, so claim ids and state revisions start at 1.
 */
private fun kotlinx.coroutines.flow.MutableStateFlow<Long>.nextValue(): Long = updateAndGet { it + 1 }
