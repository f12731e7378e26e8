/*
 * Creates a workspace child and reports the outcome as a Result. When action execution is
 * available, the creation runs inside a described action, and the new child's session id is
 * attached to that action's token. Chat-header creations first look up the first personal agent id
 * to use as the bot.
 */
@file:JvmName("CozeWorkspaceChildCreationKt")

package com.elroren.launcher

import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.device.CreatedWorkspaceChild
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import java.util.concurrent.CancellationException

internal suspend fun CozeProductionRepositories.createWorkspaceChild(
    workspaceId: String,
    sessionSubType: ConversationSessionSubType? = null,
    source: WorkspaceChildCreationSource,
): Result<CreatedWorkspaceChild> =
    try {
        // The property is copied into a local val so that the null check also smart-casts it
        // inside the lambda.
        val actionExecution = actionExecution
        // The elvis fallback runs creation untracked when actionExecution is null or when execute
        // returns null.
        val child = actionExecution?.execute(
            descriptor = ActionDescriptor(
                module = "workspace",
                scene = "child_creation",
                actionType = "create",
                flowName = source.flowName,
            ),
        ) { token ->
            createWorkspaceChildExecute(source, workspaceId, sessionSubType) { child ->
                actionExecution.attachOperation(token, child.sessionId)
            }
        } ?: createWorkspaceChildExecute(source, workspaceId, sessionSubType)
        Result.success(child)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

private suspend fun CozeProductionRepositories.createWorkspaceChildExecute(
    source: WorkspaceChildCreationSource,
    workspaceId: String,
    sessionSubType: ConversationSessionSubType?,
    onCreated: (CreatedWorkspaceChild) -> Unit = {},
): CreatedWorkspaceChild {
    val botId =
        when (source) {
            // A failure to fetch the agent id is thrown here and surfaces as the Result failure.
            WorkspaceChildCreationSource.ChatHeader ->
                conversationRepository.getFirstPersonalAgentId().getOrThrow()
            // Home creations pass no bot id.
            WorkspaceChildCreationSource.Home -> null
        }
    return createWorkspaceChildUseCase(
        workspaceId = workspaceId,
        sessionSubType = sessionSubType,
        botId = botId,
        onCreated = onCreated,
    ).getOrThrow()
}
