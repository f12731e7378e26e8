/*
 * Wraps UI actions in runtime stability tracking. executeClassified starts a coordinator action
 * from the descriptor and runs the block inside the handle's coroutine context, passing a token
 * that carries the action id. It then finishes the action with a result taken from the classified
 * outcome or from the exception that was thrown. execute delegates to it and treats every returned
 * value as success, and attachOperation binds an operation id to a token's action. If tracking
 * cannot start, the block still runs untracked under a fresh id.
 */
package com.elroren.launcher

import com.elroren.runtime.stability.StabilityActionCoordinator
import com.elroren.runtime.stability.StabilityActionHandle
import com.elroren.runtime.stability.StabilityActionResult
import com.elroren.runtime.stability.StabilityActionSpec
import com.elroren.runtime.stability.newStabilityId
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

/**
 * Connects the shared UI action contract to the runtime action transaction model.
 */
internal class CozeStabilityActionBridge(
    private val coordinator: StabilityActionCoordinator,
) : ActionExecutionContract {
    override suspend fun <T> execute(
        descriptor: ActionDescriptor,
        block: suspend (ActionToken) -> T,
    ): T = executeClassified(descriptor, outcomeOf = { ActionExecutionOutcome.SUCCESS }, block = block)

    override suspend fun <T> executeClassified(
        descriptor: ActionDescriptor,
        outcomeOf: (T) -> ActionExecutionOutcome,
        block: suspend (ActionToken) -> T,
    ): T {
        val handle = startOrNull(descriptor)
        // When tracking could not start, the token gets a fresh id from newStabilityId, so the
        // block always sees an id even though the coordinator never records it.
        val token = ActionToken(actionId = handle?.actionId ?: newStabilityId())
        try {
            val result =
                withContext(handle?.contextElement ?: kotlin.coroutines.EmptyCoroutineContext) {
                    block(token)
                }
            val classified =
                try {
                    // A classifier that throws marks the action FAILURE; the block's result is
                    // still returned to the caller.
                    outcomeOf(result)
                } catch (_: Exception) {
                    ActionExecutionOutcome.FAILURE
                }
            handle?.let { coordinator.finish(it, classified.toStabilityResult()) }
            return result
        } catch (throwable: CancellationException) {
            handle?.let { coordinator.finish(it, StabilityActionResult.CANCELLED) }
            throw throwable
        } catch (throwable: Exception) {
            handle?.let { coordinator.finish(it, StabilityActionResult.FAILURE, throwable) }
            throw throwable
        }
    }

    override fun attachOperation(
        token: ActionToken,
        operationId: String,
    ): ActionToken {
        // A blank operation id returns the token unchanged and never reaches the coordinator.
        val canonicalOperationId = operationId.takeIf { it.isNotBlank() } ?: return token
        return try {
            // A snapshot from the coordinator supplies both ids; if it returns null or throws, the
            // operation id is just copied onto the existing token.
            coordinator.attachOperation(token.actionId, canonicalOperationId)
                ?.let { snapshot ->
                    ActionToken(actionId = snapshot.actionId, operationId = snapshot.operationId)
                } ?: token.copy(operationId = canonicalOperationId)
        } catch (_: Exception) {
            token.copy(operationId = canonicalOperationId)
        }
    }

    private fun startOrNull(descriptor: ActionDescriptor): StabilityActionHandle? =
        try {
            coordinator.start(
                StabilityActionSpec(
                    module = descriptor.module,
                    scene = descriptor.scene,
                    actionType = descriptor.actionType,
                    flowName = descriptor.flowName,
                ),
            )
        } catch (_: Exception) {
            // A failure to start tracking is ignored so the action still runs.
            null
        }

    private fun ActionExecutionOutcome.toStabilityResult(): StabilityActionResult =
        when (this) {
            ActionExecutionOutcome.SUCCESS -> StabilityActionResult.SUCCESS
            ActionExecutionOutcome.FAILURE -> StabilityActionResult.FAILURE
            ActionExecutionOutcome.ABANDONED -> StabilityActionResult.ABANDONED
        }
}
