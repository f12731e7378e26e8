package com.elroren.data.listening

import com.elroren.api.claw.CozeAgentAgentDetailInfo
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.listening.ListeningMinuteShareTarget
import com.elroren.domain.listening.ListeningMinuteShareTargetKind

/**
 * Deleted agents and blank agent ids give null. The id prefix keeps agent and project targets from
 * clashing.
 */
internal fun CozeAgentAgentDetailInfo.toShareTarget(): ListeningMinuteShareTarget? {
    if (isDeleted == true) return null
    val sourceAgentId = agentId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return ListeningMinuteShareTarget(
        id = "agent-$sourceAgentId",
        kind = ListeningMinuteShareTargetKind.Agent,
        displayName = agentName?.trim().orEmpty().ifBlank { "未命名 Agent" },
        subtitle = description?.trim().orEmpty().ifBlank { "Agent" },
        avatarUrl = icon?.trim()?.takeIf { it.isNotEmpty() },
        sourceAgentId = sourceAgentId,
        sourceConversationId = mainSessionId?.trim().orEmpty(),
    )
}

/**
 * Only project conversations with a non-blank session id become targets, and the session id
 * doubles as the conversation id.
 */
internal fun Conversation.toProjectShareTarget(): ListeningMinuteShareTarget? {
    if (kind != ConversationKind.Project) return null
    val sessionId = sessionId.trim().takeIf { it.isNotEmpty() } ?: return null
    return ListeningMinuteShareTarget(
        id = "project-$sessionId",
        kind = ListeningMinuteShareTargetKind.Project,
        displayName = title.trim().ifBlank { "未命名项目" },
        subtitle = preview.trim().ifBlank { "项目群聊" },
        avatarUrl = avatarUrl.trim().takeIf { it.isNotEmpty() },
        sourceConversationId = sessionId,
    )
}
