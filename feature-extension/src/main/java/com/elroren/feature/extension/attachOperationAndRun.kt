package com.elroren.feature.extension

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken

/**
 * Only a failing attachOperation is swallowed; exceptions thrown by block still reach the caller.
 */
internal suspend inline fun attachOperationAndRun(
    token: ActionToken,
    execution: ActionExecutionContract,
    operationId: String,
    block: suspend () -> Unit,
) {
    // Attaching the operation is best effort; the action still runs if it fails.
    try {
        execution.attachOperation(token, operationId)
    } catch (e: Exception) {
    }
    block()
}
