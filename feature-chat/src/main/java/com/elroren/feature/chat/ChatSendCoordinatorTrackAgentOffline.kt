/*
 * Sends one chat_agent_offline event with the notice's agent id, session id and owner flag as
 * strings.
 */
package com.elroren.feature.chat

internal suspend fun trackAgentOffline(tracker: ChatEventTracker, notice: ChatAgentOfflineNotice) {
    tracker.track(
        "chat_agent_offline",
        mapOf(
            "agent_id" to notice.agentId,
            "session_id" to notice.sessionId,
            "is_owner" to notice.isOwner.toString()
        )
    )
}
