/*
 * Reports each state change of a cold-start home redirect machine to an observer as a transition
 * descriptor. Each transition call increments the revision, uses the previous state as fromState,
 * and stores nextState before reporting.
 */
package com.elroren.launcher

import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

import java.util.concurrent.CancellationException

internal class ColdStartHomeRedirectDiagnostics(
    private val observer: TransitionObserver,
) {
    /**
     * Starts as idle, so the first descriptor reports fromState idle.
     */
    private var state = "idle"
    private var revision = 0L

    fun transition(
        event: String,
        nextState: String,
        accountGeneration: Long,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
    ) {
        // Incremented before the descriptor is built, so the first descriptor carries revision 1.
        revision += 1
        val descriptor = TransitionDescriptor(
            machineId = "cold_start_home_redirect",
            machineVersion = 3,
            actionId = null,
            fromState = state,
            event = event,
            toState = nextState,
            outcome = outcome,
            stateRevision = revision,
            requestGeneration = null,
            accountGeneration = accountGeneration,
            flags = emptyMap(),
        )
        // Updated before recording, so a failing observer still leaves the machine in nextState.
        state = nextState
        // Reporting failures must not break the transition; cancellation still propagates.
        try {
            observer.record(descriptor)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            println("{\"event\":\"transition_report_failed\",\"machine_id\":\"cold_start_home_redirect\"}")
        }
    }
}
