/*
 * Creates a child conversation under a workspace and records it in the home conversation list.
 * Each call resolves an agent id, then claims the workspace id in a mutex-guarded set so that only
 * one creation per workspace runs at a time on this instance. It asks the device repository to
 * create the child, then registers its session id and name with the home conversation repository.
 * A failed registration triggers a non-forced snapshot refresh and is reported together with
 * whether that refresh succeeded, and a claimed id is released in every case.
 */
package com.elroren.domain.conversation

import com.elroren.domain.device.CreatedWorkspaceChild
import com.elroren.domain.device.DeviceRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CreateWorkspaceChildUseCase(
    private val deviceRepository: DeviceRepository,
    private val homeConversationRepository: HomeConversationRepository,
    private val issueReporter: WorkspaceChildCreationIssueReporter =
        WorkspaceChildCreationIssueReporter.None,
    private val fallbackAgentIdsProvider: suspend () -> Result<List<String>> = {
        Result.success(emptyList())
    }
) {

    // Workspace ids with a creation in flight; this set is read and changed only inside
    // creationMutex and is shared by all calls on this instance.
    private val creatingWorkspaceIds = mutableSetOf<String>()
    private val creationMutex = Mutex()

    suspend operator fun invoke(
        workspaceId: String,
        sessionSubType: ConversationSessionSubType? = null,
        botId: String? = null,
        fallbackAgentIds: List<String> = emptyList(),
        onCreated: (CreatedWorkspaceChild) -> Unit = {}
    ): Result<CreatedWorkspaceChild> {
        // An id such as "  " trims to empty and fails here, before any agent lookup or claim.
        val normalizedWorkspaceId = workspaceId.trim().ifEmpty { null }
            ?: return Result.failure(IllegalArgumentException("Workspace 信息异常"))

        // The agent is resolved before the claim, so this early return never leaves an id in the
        // set.
        val agentId = resolveWorkspaceChildCreationAgentId(
            preferredAgentId = botId,
            fallbackAgentIds = fallbackAgentIds,
            fallbackAgentIdsProvider = fallbackAgentIdsProvider
        ).getOrElse { throwable -> return Result.failure(throwable) }

        // A second call for a workspace that is already being created fails at once instead of
        // waiting.
        if (!acquire(normalizedWorkspaceId)) {
            return Result.failure(IllegalStateException("正在创建对话，请稍后"))
        }

        // The finally block releases the claim even when a cancellation is rethrown below.
        return try {
            val createResult = deviceRepository.createWorkspaceChild(
                workspaceId = normalizedWorkspaceId,
                agentId = agentId,
                sessionSubType = sessionSubType ?: ConversationSessionSubType.Common
            )
            // Cancellation is never swallowed into a Result.
            val createFailure = createResult.exceptionOrNull()
            if (createFailure is CancellationException) throw createFailure

            // onSuccess hands back createResult unchanged, so the caller still gets the created
            // child when registration fails; that failure is only reported.
            createResult.onSuccess { createdWorkspace ->
                onCreated(createdWorkspace)
                // A null or blank name counts as missing, and registration is then skipped as a
                // failure.
                val createdConversationName = createdWorkspace.name?.trim()?.ifEmpty { null }
                val registerResult = if (createdConversationName == null) {
                    Result.failure(IllegalStateException("创建结果缺少对话名称"))
                } else {
                    homeConversationRepository.registerCreatedWorkspaceChild(
                        normalizedWorkspaceId,
                        SessionId(createdWorkspace.sessionId),
                        createdConversationName
                    )
                }
                val registerError = registerResult.exceptionOrNull()
                if (registerError is CancellationException) throw registerError

                // Recovered is true only when the refresh returned success.
                registerResult.onFailure { registerFailure ->
                    val refreshResult = homeConversationRepository
                        .refreshHomeConversationSnapshot(force = false)
                    val refreshFailure = refreshResult.exceptionOrNull()
                    if (refreshFailure is CancellationException) throw refreshFailure

                    issueReporter.report(
                        WorkspaceChildCreationIssue(
                            stage = WorkspaceChildCreationIssueStage.SnapshotSync,
                            cause = checkNotNull(registerFailure),
                            recovered = refreshFailure == null
                        )
                    )
                }
            }
        } finally {
            release(normalizedWorkspaceId)
        }
    }

    // Set.add returns false when the id is already present, which is what makes acquire refuse a
    // duplicate.
    private suspend fun acquire(workspaceId: String): Boolean = creationMutex.withLock {
        creatingWorkspaceIds.add(workspaceId)
    }

    private suspend fun release(workspaceId: String) {
        creationMutex.withLock {
            creatingWorkspaceIds.remove(workspaceId)
        }
    }
}

/**
 * The preferred id when it is not blank, else the first non-blank given fallback, else the first
 * non-blank id the provider yields; a provider failure is passed on.
 */
internal suspend fun resolveWorkspaceChildCreationAgentId(
    preferredAgentId: String?,
    fallbackAgentIds: List<String>,
    fallbackAgentIdsProvider: suspend () -> Result<List<String>>,
): Result<String> {
    // For example, a preferred id of " " with fallbacks [" ", "a1 "] skips both blanks and yields
    // "a1", and the provider is never called.
    preferredAgentId?.trim()?.takeIf { it.isNotEmpty() }?.let { return Result.success(it) }
    fallbackAgentIds.firstNotNullOfOrNull { it.trim().takeIf(String::isNotEmpty) }
        ?.let { return Result.success(it) }
    // The provider is called only when neither the preferred id nor any given fallback is usable.
    val provided = fallbackAgentIdsProvider().getOrElse { return Result.failure(it) }
    return provided.firstNotNullOfOrNull { it.trim().takeIf(String::isNotEmpty) }
        ?.let { Result.success(it) }
        ?: Result.failure(IllegalStateException("未找到可用的智能体"))
}
