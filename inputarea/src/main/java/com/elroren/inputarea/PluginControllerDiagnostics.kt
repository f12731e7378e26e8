/*
 * Wraps plugin controller work in optional action tracking and reports each state transition to an
 * observer with an increasing revision number. When an ActionExecutionContract is supplied,
 * executeAction runs its block inside that contract and stores the action id, so record calls made
 * during the block are tagged with it. Without a contract, the block simply runs. State names and
 * flags come from the supplied functions, so the class stays generic over TState.
 */
package com.elroren.inputarea

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.flow.MutableStateFlow

public class PluginControllerDiagnostics<TState>(
    private val machineId: String,
    private val stateName: (TState) -> String,
    private val flags: (TState) -> Map<String, String> = { emptyMap() },
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0 },
) {
    private val revision = MutableStateFlow(0L)
    // Set only while an executeAction block runs and cleared in finally, so transitions recorded
    // outside an action carry a null actionId.
    private var activeActionId: String? = null

    public suspend fun <T> executeAction(
        actionType: String,
        flowName: String? = null,
        operationId: String? = null,
        block: suspend () -> T,
    ): T {
        // Without a contract there is no token, so activeActionId is not set for this block.
        val actions = actionExecution ?: return block()
        return actions.execute(
            descriptor = ActionDescriptor(
                module = "input_area",
                scene = machineId,
                actionType = actionType,
                flowName = flowName,
            ),
        ) { token ->
            activeActionId = token.actionId
            // Attaching the operation is best effort; failures are ignored.
            if (operationId != null) {
                runCatching { actions.attachOperation(token, operationId) }
            }
            try {
                block()
            } finally {
                activeActionId = null
            }
        }
    }

    public fun record(
        before: TState,
        event: String,
        after: TState,
        requestGeneration: Long? = null,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
    ) {
        // Failures from the observer, the state-name and flag functions or the account provider
        // are swallowed, so diagnostics cannot break the transition being recorded.
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = machineId,
                    machineVersion = 1,
                    actionId = activeActionId,
                    fromState = stateName(before),
                    event = event,
                    toState = stateName(after),
                    outcome = outcome,
                    stateRevision = nextRevision(),
                    requestGeneration = requestGeneration,
                    accountGeneration = accountGenerationProvider(),
                    flags = flags(after),
                ),
            )
        }
    }

    private fun nextRevision(): Long {
        while (true) {
            val current = revision.value
            val next = current + 1
            // The compare-and-set retry keeps revisions unique under concurrent record calls:
            // starting from 0, the first call gets 1 and the next gets 2.
            if (revision.compareAndSet(current, next)) return next
        }
    }
}
