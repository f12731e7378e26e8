/*
 * Removes a project member, or cancels the invite if the member is still pending, and can wrap
 * that call in an action execution for diagnostics. Without an execution contract, the repository
 * call runs directly. With one, the call runs inside the execution block, with the project id
 * attached as the operation. If the wrapper throws, the repository's own result is returned when
 * there is one. Cancellation is rethrown as an exception instead of being returned as a failed
 * Result.
 */
package com.elroren.feature.settings

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectCollaborationTarget
import com.elroren.domain.device.ProjectMember
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException

class ProjectMemberRemovalAction internal constructor(
    private val removeMember: suspend (ProjectCollaborationTarget, ProjectMember) -> Result<Unit>,
    private val cancelInvite: suspend (ProjectCollaborationTarget, ProjectMember) -> Result<Unit>,
    private val actionExecution: ActionExecutionContract?,
) {
    constructor(
        repository: DeviceRepository,
        actionExecution: ActionExecutionContract?,
    ) : this(
        removeMember = repository::removeProjectMember,
        cancelInvite = repository::cancelProjectInvite,
        actionExecution = actionExecution,
    )

    suspend fun execute(
        target: ProjectCollaborationTarget,
        member: ProjectMember,
    ): Result<Unit> {
        // A member that fails this check gets a failure without any repository call or execution
        // record.
        if (!canRemoveProjectMember(true, member)) {
            return Result.failure(IllegalArgumentException("Project member cannot be removed"))
        }
        val execution = actionExecution ?: return invokeRemoval(target, member)
        // blockStarted shows whether the removal has run, and businessResult keeps its real
        // outcome so a wrapper error cannot hide it.
        var blockStarted = false
        var businessResult: Result<Unit>? = null
        try {
            execution.execute(
                ActionDescriptor(
                    "settings",
                    "project_members",
                    if (member.pending) "cancel_invite" else "remove_member",
                    "member_management",
                ),
            ) { actionToken ->
                blockStarted = true
                // If attaching the operation fails, the failure is ignored so that diagnostics
                // never stop the removal.
                attachOperationBestEffort(
                    execution = execution,
                    token = actionToken,
                    operationId = target.projectId,
                )
                val removal = invokeRemoval(target, member)
                businessResult = removal
                // Rethrow a failed removal so the action execution records it as failed.
                removal.getOrThrow()
            }
        } catch (completed: CancellationException) {
            throw completed
        } catch (error: Throwable) {
            // A finished removal's own result wins, so the failure rethrown by getOrThrow comes
            // back as the original failed Result.
            businessResult?.let { completed -> return completed }
            // The wrapper failed before running the block, so the removal runs once directly and
            // is never run twice.
            if (!blockStarted) return invokeRemoval(target, member)
            return Result.failure(error)
        }
        // A null here means the execution returned without running the block, and that is reported
        // as success.
        return businessResult ?: Result.success(Unit)
    }

    private suspend fun invokeRemoval(
        target: ProjectCollaborationTarget,
        member: ProjectMember,
    ): Result<Unit> =
        try {
            val result = if (member.pending) {
                cancelInvite(target, member)
            } else {
                removeMember(target, member)
            }
            val failure = result.exceptionOrNull()
            // A failed Result that carries a cancellation is rethrown, so it is not treated as an
            // ordinary failure.
            if (failure is CancellationException) throw failure
            result
        } catch (completed: CancellationException) {
            throw completed
        } catch (error: Throwable) {
            Result.failure(error)
        }

    private fun attachOperationBestEffort(
        execution: ActionExecutionContract,
        token: ActionToken,
        operationId: String,
    ): ActionToken =
        try {
            execution.attachOperation(token, operationId)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (_: Throwable) {
            // If attaching fails, the original token is returned unchanged.
            token
        }
}
