package com.elroren.feature.extension

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken

internal suspend fun attachOperationAndRun(
    execution: ActionExecutionContract,
    operationId: String,
    block: suspend () -> Unit,
    token: ActionToken,
) {
    // Attaching the operation is best effort; the block runs either way.
    try {
        execution.attachOperation(token, operationId)
    } catch (e: Exception) {
    }
    // Only failures from attachOperation are swallowed; anything block throws still reaches the
    // caller.
    block()
}
