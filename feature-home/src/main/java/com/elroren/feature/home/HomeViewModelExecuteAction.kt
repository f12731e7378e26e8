/*
 * Runs one home operation under an action token. It first tries to attach the operation id to the
 * token, then runs the operation and turns a failed Result into a thrown exception.
 */
package com.elroren.feature.home

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException

internal class HomeViewModelExecuteAction(
    private val execution: ActionExecutionContract,
    private val operationId: String,
    private val operation: suspend () -> Result<Unit>,
) {
    suspend operator fun invoke(token: ActionToken) {
        try {
            execution.attachOperation(token, operationId)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the best-effort catch below does not swallow coroutine
            // cancellation.
            throw e
        } catch (e: Throwable) {
            // Attaching the operation id is best-effort; the operation still runs.
        }
        // getOrThrow rethrows the failure held in the Result out of invoke.
        operation().getOrThrow()
    }
}
