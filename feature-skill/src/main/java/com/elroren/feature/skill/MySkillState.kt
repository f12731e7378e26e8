/*
 * Works out which session a skill action should target, and refreshes a skill's detail after it is
 * enabled. A candidate session id is trimmed and must be non-blank. If it is not usable, the
 * agent's main session is loaded through a caller-supplied loader, and that result is checked the
 * same way. The conversation overloads pass their session and agent ids into this path. Enable
 * mutations are delegated to the controller, with a refresh that fetches the detail or marks the
 * current one enabled locally.
 */
package com.elroren.feature.skill

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.domain.skill.SkillDetail

private const val AgentPageSize = 20

/**
 * Gives the agent only when the list holds exactly one item and no page is left. One item with
 * hasMore true gives null, because a later page could add more agents.
 */
fun SkillAgentPagingState.soleAgentForDirectSkillAction(): SkillAgentBinding? =
    items.singleOrNull()?.takeUnless { hasMore }

/**
 * The id is trimmed before the check, so " abc " becomes "abc", while null or " " gives null.
 */
fun validSkillSessionId(sessionId: String?): String? = sessionId?.trim()?.takeIf { it.isNotBlank() }

/**
 * Only the first conversation that matches this agent counts. If its session is blank, the result
 * is null even when a later match has a valid session.
 */
fun SkillAgentBinding.resolveSessionId(conversations: List<Conversation>): String? =
    conversations.firstOrNull { it.agentId == id }?.sessionId?.let(::validSkillSessionId)

suspend fun resolveSkillSessionId(
    preferredSessionId: String?,
    agentId: String?,
    loadMainSessionId: suspend (String) -> Result<String>,
): Result<String> {
    // A valid preferred session returns at once, and the loader is never called.
    validSkillSessionId(preferredSessionId)?.let { return Result.success(it) }
    // A null or blank agent id fails here, before any load.
    val safeAgentId = agentId?.trim()?.takeIf { it.isNotBlank() }
        ?: return Result.failure(IllegalStateException("Agent 会话信息缺失"))
    // mapCatching turns a blank loaded id into a failure through error(). A failure from the
    // loader passes through unchanged.
    return loadMainSessionId(safeAgentId).mapCatching { response ->
        validSkillSessionId(response) ?: error("未找到当前 Agent 会话")
    }
}

// Named apart on the JVM from the two-argument form below, which has the same signature there.
@JvmName("resolveConversationSkillSessionId")
suspend fun Conversation.resolveSkillSessionId(loadMainSessionId: suspend (String) -> Result<String>): Result<String> =
    resolveSkillSessionId(preferredSessionId = sessionId, agentId = agentId, loadMainSessionId = loadMainSessionId)

suspend fun SkillEnableMutationController.mutateDetailState(
    detail: SkillDetail,
    request: SkillEnableRequest,
    continuation: SkillActivationContinuation? = null,
    refreshDetail: suspend (SkillDetail) -> SkillDetail,
): SkillEnableMutationResult<SkillDetail> = mutate(detail, request, continuation) { refreshDetail(detail) }

suspend fun refreshSkillDetailAfterEnable(
    current: SkillDetail,
    fetchDetail: suspend (String) -> Result<SkillDetail>,
): SkillDetail {
    // Without a fresh detail, fall back to the current one marked as enabled locally.
    if (current.productId.isBlank()) return current.copy(enabled = true, installed = true)
    // A failed fetch falls back exactly as a blank product id does.
    return fetchDetail(current.productId).getOrElse { current.copy(enabled = true, installed = true) }
}

/** For an agent's conversation: its own session when valid, else the agent's main session. */
suspend fun resolveSkillSessionId(
    conversation: Conversation,
    getMainSessionId: suspend (String) -> Result<String>,
): Result<String> = resolveSkillSessionId(conversation.sessionId, conversation.agentId, getMainSessionId)
