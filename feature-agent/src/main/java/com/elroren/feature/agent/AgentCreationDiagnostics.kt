/*
 * Wraps an agent-creation task in an action execution and reports its phase changes to a
 * transition observer. When an execution contract is present, execute opens an action and stores
 * it as the active action for that task id. It then records the Idle-to-Creating submit
 * transition, runs the block and clears the action afterwards. attachOperation and
 * recordPhaseTransition act only while the active action matches the given task id, so calls for
 * other or finished tasks are dropped. Each recorded transition takes the next number from a
 * shared revision counter.
 */
package com.elroren.feature.agent

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

internal class AgentCreationDiagnostics(
    private val actionExecution: ActionExecutionContract?,
    private val transitionObserver: TransitionObserver,
    private val accountGenerationProvider: () -> Long,
) {
    /**
     * Starts at 0, so the first recorded transition gets revision 1 and each later record gets one
     * more.
     */
    private val revision = MutableStateFlow(0L)

    /**
     * Only one action is tracked at a time; a later execute call replaces it whatever its task id.
     */
    private var activeAction: ActiveAgentCreationAction? = null

    suspend fun execute(
        taskId: Long,
        mode: AgentCreationMode,
        businessFailed: () -> Boolean,
        block: suspend () -> Unit,
    ) {
        val execution = actionExecution
        if (execution == null) {
            // No active action is set on this path, so attachOperation and recordPhaseTransition
            // do nothing for this task.
            block()
            return
        }
        try {
            execution.execute(
                ActionDescriptor(
                    module = "agent",
                    scene = AGENT_CREATION_MACHINE_ID.toString(),
                    actionType = "create",
                    flowName = mode.name.lowercase(Locale.ROOT),
                ),
            ) { token ->
                activeAction = ActiveAgentCreationAction(
                    taskId = taskId,
                    mode = mode,
                    token = token,
                )
                // Must follow the activeAction assignment, because recordPhaseTransition returns
                // early unless the active action matches this task id.
                recordPhaseTransition(
                    taskId = taskId,
                    from = AgentCreationPhase.Idle,
                    event = "submit",
                    to = AgentCreationPhase.Creating,
                )
                try {
                    block()
                    // A business failure is reported to the action execution by throwing.
                    if (businessFailed()) throw AgentCreationDiagnosticFailure()
                } finally {
                    // Clears the action only if it still belongs to this task, so an action stored
                    // by another task in the meantime stays in place.
                    if (activeAction?.taskId == taskId) activeAction = null
                }
            }
        } catch (_: AgentCreationDiagnosticFailure) {
            // Only the business-failure marker is swallowed here, so callers never see it; any
            // other exception still propagates out of execute.
            Unit
        }
    }

    fun attachOperation(
        taskId: Long,
        operationId: String,
    ) {
        val execution = actionExecution ?: return
        // Returns when there is no action or it belongs to another task.
        val action = activeAction?.takeIf { it.taskId == taskId } ?: return
        try {
            // Swaps in the token returned for the operation, so later transitions take
            // operation_attached from that token's operationId. If the call throws, the previous
            // token stays.
            activeAction = action.copy(
                token = execution.attachOperation(action.token, operationId),
            )
        } catch (_: Exception) {
            // Failures while attaching the operation are ignored.
        }
    }

    fun recordPhaseTransition(
        taskId: Long,
        from: AgentCreationPhase,
        event: String,
        to: AgentCreationPhase,
    ) {
        // Transitions for a task without a matching active action are dropped silently.
        val action = activeAction?.takeIf { it.taskId == taskId } ?: return
        try {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = AGENT_CREATION_MACHINE_ID,
                    machineVersion = AGENT_CREATION_MACHINE_VERSION,
                    actionId = action.token.actionId,
                    fromState = from.name.lowercase(Locale.ROOT),
                    event = event,
                    toState = to.name.lowercase(Locale.ROOT),
                    outcome = TransitionOutcome.APPLIED,
                    stateRevision = nextRevision(),
                    requestGeneration = taskId,
                    accountGeneration = accountGenerationProvider(),
                    flags = mapOf(
                        "mode" to action.mode.name.lowercase(Locale.ROOT),
                        "operation_attached" to (action.token.operationId != null).toString(),
                    ),
                ),
            )
        } catch (_: Exception) {
            // Failures while recording the transition are ignored.
        }
    }

    /**
     * Compare-and-set loop: if the value is 4, it tries to set 5 and returns 5. If another caller
     * changed the value first, it rereads and tries again.
     */
    private fun nextRevision(): Long {
        while (true) {
            val current = revision.value
            if (revision.compareAndSet(current, current + 1L)) return current + 1L
        }
    }

    private data class ActiveAgentCreationAction(
        val taskId: Long,
        val mode: AgentCreationMode,
        val token: ActionToken,
    )

    /**
     * Private marker, so only failures raised by execute itself are caught there.
     */
    private class AgentCreationDiagnosticFailure : Exception()

    private companion object {
        const val AGENT_CREATION_MACHINE_ID = "agent_creation"
        const val AGENT_CREATION_MACHINE_VERSION = 1
    }
}
