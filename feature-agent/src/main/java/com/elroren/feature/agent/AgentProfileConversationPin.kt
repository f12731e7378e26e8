/*
 * Copies session, pin and avatar data from the agent's private conversation onto its profile,
 * returning a new profile.
 */
package com.elroren.feature.agent

import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.device.AgentProfile

fun AgentProfile.reconcileConversationPin(
    conversations: List<ConversationSummary>
): AgentProfile {
    // Takes the first private conversation whose agentId equals this profile's id; if none
    // matches, the profile is returned unchanged.
    val conversation = conversations.firstOrNull { conversation ->
        conversation.agentId == id && conversation.sessionType == ConversationSessionType.Private
    } ?: return this

    // A non-blank profile avatar is kept; otherwise the conversation's avatar is used, or an empty
    // string if that is null.
    return copy(
        conversationSessionId = conversation.id.value,
        conversationPinned = conversation.isPinned,
        avatarUrl = avatarUrl.ifBlank { conversation.avatarUrl.orEmpty() }
    )
}
