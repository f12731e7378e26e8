/*
 * Reports each state-machine transition for any state type S to a TransitionObserver. Supplied
 * lambdas turn a state into a name and a flag map. The instance keeps a revision counter across
 * calls, so one instance should serve one machine for its revisions to stay sequential.
 */
package com.elroren.feature.agent

import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

internal class NewAgentTransitionDiagnostics<S>(
    private val machineId: String,
    private val machineVersion: Int,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L },
    private val stateName: S.() -> String,
    private val flags: S.() -> Map<String, String>,
) {
    // Counts applied transitions and starts at 0, so the first applied record reports revision 1.
    // Records with any other outcome reuse the current revision.
    private var revision = 0L

    fun record(
        from: S,
        event: String,
        to: S,
        actionId: String? = null,
        requestGeneration: Long? = null,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
    ) {
        // Diagnostics must never break the state machine, so failures are ignored.
        try {
            // The increment happens before the observer is called, so the revision still advances
            // if building the descriptor or the observer throws.
            if (outcome == TransitionOutcome.APPLIED) revision += 1
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = machineId,
                    machineVersion = machineVersion,
                    actionId = actionId,
                    fromState = from.stateName(),
                    event = event,
                    toState = to.stateName(),
                    outcome = outcome,
                    stateRevision = revision,
                    requestGeneration = requestGeneration,
                    accountGeneration = accountGenerationProvider.invoke(),
                    flags = to.flags(),
                ),
            )
        } catch (e: Exception) {
        }
    }
}
