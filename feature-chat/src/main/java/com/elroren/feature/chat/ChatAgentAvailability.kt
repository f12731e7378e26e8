/*
 * Decides whether a chat should show an offline notice for its agent. It takes the agent id from
 * the conversation. For Project, Video and Code conversations without one, it uses the first agent
 * of the project collaboration instead. It then loads that agent's profile from the repository and
 * passes it to chatAgentOfflineNotice, which builds a notice only for Offline or Error profiles. A
 * missing repository, a blank id or a failed lookup returns null instead of throwing.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.device.DeviceRepository

const val ChatAgentOfflineMessage = "当前 Agent 已掉线，请重新连接"

suspend fun resolveChatAgentOfflineNotice(
    conversation: ConversationSummary?,
    routeSessionId: String,
    currentUserId: String,
    deviceRepository: DeviceRepository?
): ChatAgentOfflineNotice? {
    // Without a repository no lookup can happen, so there is no notice rather than an error.
    val repository = deviceRepository ?: return null
    val directAgentId = conversation?.agentId.orEmpty().trim()
    // Without a direct agent, project-like conversations fall back to the first collaborating agent.
    val lookupAgentId = directAgentId.ifBlank {
        val projectOrCodeId = conversation
            ?.takeIf {
                it.kind == ConversationKind.Project ||
                    it.kind == ConversationKind.Video ||
                    it.kind == ConversationKind.Code
            }
            ?.id
            ?.value
            .orEmpty()
            .trim()

        projectOrCodeId
            .takeIf(String::isNotBlank)
            ?.let { conversationId ->
                repository.getProjectCollaboration(conversationId)
                    .getOrNull()
                    ?.agents
                    ?.firstOrNull()
                    ?.id
                    .orEmpty()
                    .trim()
            }
    }
    // The id is null for other conversation kinds or a blank conversation id. It is blank when the
    // collaboration load fails or lists no agents.
    if (lookupAgentId.isNullOrBlank()) return null

    // A failed profile load becomes null through getOrNull, so lookup errors never produce a
    // notice.
    return repository.getAgentProfile(lookupAgentId)
        .getOrNull()
        ?.let { profile ->
            chatAgentOfflineNotice(
                profile = profile,
                routeSessionId = routeSessionId,
                currentUserId = currentUserId
            )
        }
}

fun chatAgentOfflineNotice(
    profile: AgentProfile,
    routeSessionId: String,
    currentUserId: String
): ChatAgentOfflineNotice? {
    // Only Offline and Error count as unavailable; every other status returns null.
    if (profile.status != AgentProfileStatus.Offline && profile.status != AgentProfileStatus.Error) return null

    // isOwner needs a non-blank ownerId, so a profile with no owner never matches, even when
    // currentUserId is also blank.
    return ChatAgentOfflineNotice(
        agentId = profile.id,
        sessionId = routeSessionId,
        isOwner = profile.ownerId.isNotBlank() && profile.ownerId == currentUserId
    )
}
