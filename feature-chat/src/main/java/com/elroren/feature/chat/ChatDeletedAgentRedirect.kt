/*
 * Works out whether an open chat route points at a conversation whose agent was deleted, and to
 * which agent the app should redirect. The check can be run again later to confirm that an earlier
 * result still holds.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationStatus
import com.elroren.domain.conversation.ConversationSummary

internal const val DeletedAgentRedirectDelayMillis = 400L
internal const val DeletedAgentToastText = "Agent \u5df2\u5220\u9664"

/**
 * A target is produced only for a non-Project session with a non-blank agent id, whose
 * conversation id equals the route id and whose status is Deleted.
 */
internal fun deletedAgentRedirectTarget(
    routeSessionId: String,
    conversation: ConversationSummary?,
    sessionType: ChatSessionType,
): DeletedAgentRedirectTarget? {
    val agentId = conversation?.agentId?.takeIf { it.isNotBlank() } ?: return null
    return if (
        conversation.id.value == routeSessionId &&
        conversation.status == ConversationStatus.Deleted &&
        sessionType != ChatSessionType.Project
    ) {
        DeletedAgentRedirectTarget(sessionId = routeSessionId, agentId = agentId)
    } else {
        null
    }
}

/**
 * Recomputes the target from the current inputs and compares it with ==, so any change in route,
 * conversation or session type turns the result false.
 */
internal fun isDeletedAgentRedirectStillCurrent(
    target: DeletedAgentRedirectTarget,
    routeSessionId: String,
    conversation: ConversationSummary?,
    sessionType: ChatSessionType,
): Boolean {
    return deletedAgentRedirectTarget(
        routeSessionId = routeSessionId,
        conversation = conversation,
        sessionType = sessionType,
    ) == target
}
