/*
 * Attaches an operation id to an action token, then runs the action block with the token's
 * actionId.
 */
package com.elroren.feature.chat

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException

internal suspend fun ChatExecutionEnvironmentCoordinator.runActionWithOperation(
    execution: ActionExecutionContract,
    operationId: String,
    token: ActionToken,
    block: suspend (String) -> Unit,
) {
    try {
        execution.attachOperation(
            token = token,
            operationId = operationId,
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Attaching the operation is best-effort; the action still runs.
    }
    // Runs even when attaching failed, but not after cancellation, which is rethrown above.
    block(token.actionId)
}
