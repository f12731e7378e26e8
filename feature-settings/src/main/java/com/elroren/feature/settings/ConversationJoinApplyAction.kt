/*
 * Applies an approve or reject decision on a project or workspace join request, optionally routing
 * it through an action execution contract. Without a contract, execute calls the handler directly.
 * With one, the handler runs inside the contract's block and its own Result is recorded, so errors
 * the wrapper raises after the handler ran do not replace that outcome. Cancellation is always
 * rethrown, and other errors come back as Result.failure.
 */
package com.elroren.feature.settings

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectCollaborationTarget
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken

import java.util.concurrent.CancellationException

class ConversationJoinApplyAction(
    private val handleJoinApply: suspend (ProjectCollaborationTarget, String, Boolean) -> Result<Unit>,
    private val actionExecution: ActionExecutionContract?
) {
    /**
     * Adapts a DeviceRepository into the handler lambda by forwarding to handleProjectJoinApply.
     */
    constructor(
        repository: DeviceRepository,
        actionExecution: ActionExecutionContract?
    ) : this({ collaboration, applyId, approve ->
        repository.handleProjectJoinApply(collaboration, applyId, approve)
    }, actionExecution)

    suspend fun execute(
        target: ProjectCollaborationTarget,
        applyId: String,
        approved: Boolean
    ): Result<Unit> {
        val execution = actionExecution
            ?: return invokeHandler(target, applyId, approved)
        // Holds the handler's own outcome. When a failed handler's getOrThrow makes the wrapper
        // throw, the catch returns this failure rather than the wrapper's error.
        var businessResult: Result<Unit>? = null
        // Tells a wrapper failure before the block from one after it. Once the block has started,
        // the handler is not rerun.
        var blockStarted = false
        return try {
            execution.execute(
                ActionDescriptor(
                    module = "settings",
                    scene = "conversation_settings",
                    actionType = if (approved) "approve_join_apply" else "reject_join_apply",
                    flowName = "project_join_requests"
                )
            ) { token ->
                blockStarted = true
                val operationId = when (target) {
                    is ProjectCollaborationTarget.Project -> target.projectId
                    is ProjectCollaborationTarget.Workspace -> target.workspaceId
                }
                attachOperationBestEffort(execution, token, operationId)
                invokeHandler(target, applyId, approved)
                    .also { businessResult = it }
                    .getOrThrow()
            }
            // If the wrapper returns normally without running the block, success is reported.
            businessResult ?: Result.success(Unit)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            businessResult?.let { return it }
            // The execution wrapper failed before running the block, so run the handler directly.
            if (!blockStarted) {
                return invokeHandler(target, applyId, approved)
            }
            // The block started but the handler produced no result, so the wrapper's error is
            // returned.
            Result.failure(error)
        }
    }

    private suspend fun invokeHandler(
        target: ProjectCollaborationTarget,
        applyId: String,
        approved: Boolean
    ): Result<Unit> {
        // Thrown errors become failures and returned failures pass through, but cancellation is
        // rethrown in both cases.
        val result = runCatching {
            handleJoinApply(target, applyId, approved)
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            Result.failure(error)
        }
        return result.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    /**
     * Returns the token from attachOperation, or the given token if that call throws anything
     * except cancellation.
     */
    private fun attachOperationBestEffort(
        execution: ActionExecutionContract,
        token: ActionToken,
        operationId: String
    ): ActionToken = runCatching {
        execution.attachOperation(token, operationId)
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }.getOrDefault(token)
}
