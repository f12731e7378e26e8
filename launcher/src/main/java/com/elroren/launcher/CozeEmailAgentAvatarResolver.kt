/*
 * Picks the avatar URL for the opened conversation's agent. It tries that conversation first, then
 * the route conversation, then the route agent profile, and returns the first non-blank trimmed
 * value.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.device.AgentProfile

internal fun resolveCozeEmailAgentAvatarUrl(
    openedConversation: ConversationSummary?,
    routeConversation: ConversationSummary?,
    routeAgentProfile: AgentProfile?,
): String {
    val agentId = openedConversation?.agentId?.trim().orEmpty()
    // Without an agent id the result is empty, even if avatars exist.
    if (agentId.isEmpty()) return ""

    val openedAvatarUrl = openedConversation?.avatarUrl.normalizedAvatarUrl()
    if (openedAvatarUrl.isNotBlank()) return openedAvatarUrl

    // Route sources count only when their trimmed agent id equals agentId.
    val routeConversationAvatarUrl = routeConversation
        ?.takeIf { it.agentId?.trim() == agentId }
        ?.avatarUrl
        .normalizedAvatarUrl()
    if (routeConversationAvatarUrl.isNotBlank()) return routeConversationAvatarUrl

    return routeAgentProfile
        ?.takeIf { it.id.trim() == agentId }
        ?.avatarUrl
        .normalizedAvatarUrl()
}

private fun String?.normalizedAvatarUrl(): String = this.orEmpty().trim()
