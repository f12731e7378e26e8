/*
 * Attaches operationId to the action token, then runs the action through
 * ScheduleDetailStore.executeActionBestEffortRunOnce with the given mutex, the shared completion
 * holder, the start callback and the block.
 */
package com.elroren.feature.schedule

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex

internal suspend fun executeActionBestEffortBlock(
    execution: ActionExecutionContract,
    operationId: String,
    gate: Mutex,
    completion: Ref.ObjectRef<CompletableDeferred<ScheduleDetailStore.BusinessOutcome>?>,
    onStarted: suspend (ActionToken?) -> Unit,
    block: suspend () -> Unit,
    token: ActionToken
): Unit {
    // Attaching the operation is best effort; a failure must not stop the action.
    try {
        execution.attachOperation(token, operationId)
    } catch (error: Exception) {
    }
    // This runs even when attachment threw, so an unattached token still executes; gate is passed
    // as mutateGate and completion as current.
    ScheduleDetailStore.executeActionBestEffortRunOnce(
        mutateGate = gate,
        current = completion,
        onStarted = onStarted,
        block = block,
        token = token
    )
}
