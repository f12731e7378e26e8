package com.elroren.feature.agent

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import java.util.concurrent.CancellationException

private const val CLOUD_COMPUTER_READY_MAX_ATTEMPTS = 200
private const val CLOUD_COMPUTER_READY_POLL_INTERVAL_MILLIS = 3_000L

/**
 * Runs create at most once: directly when there is no tracker, otherwise inside the classified
 * action, or directly if the tracker fails before the block starts.
 */
internal suspend fun executeAgentComputerPurchaseAction(
    actionExecution: ActionExecutionContract?,
    create: suspend () -> Result<String?>,
): Result<String?> = if (actionExecution == null) {
    create()
} else {
    var blockStarted = false
    var businessResult: Result<String?>? = null
    try {
        actionExecution.executeClassified(
            descriptor = ActionDescriptor(
                scope = "agent",
                name = "agent_computer_purchase",
                method = "create",
                targetType = "agent_computer",
            ),
            classifyOutcome = { result ->
                if (result.isSuccess) {
                    ActionExecutionOutcome.SUCCESS
                } else {
                    ActionExecutionOutcome.FAILURE
                }
            },
        ) { token ->
            blockStarted = true
            val result = create()
            businessResult = result
            // Only a non-blank operation id is attached to the token. A null or failed result
            // attaches nothing.
            result.getOrNull()?.takeIf { operationId -> operationId.isNotBlank() }?.let { operationId ->
                actionExecution.attachOperation(token, operationId)
            }
            result
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        // Create already finished, so its result wins over an error thrown later by the wrapper.
        businessResult?.let { return@executeAgentComputerPurchaseAction it }
        if (blockStarted) Result.failure(error) else create()
    }
}
